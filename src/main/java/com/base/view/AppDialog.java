/*
 * A title-less dialog that touches outside cannot cancel, whose window is sized when content is
 * set. Views are registered for clicks by id after setContentView and kept in a SparseArray, and
 * their clicks go to one AppDialogOnClickListener. The back key cancels the dialog only when the
 * caller asks for that.
 */
package com.base.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AppDialog extends Dialog implements View.OnClickListener {
	private final SparseArray<View> boundViews = new SparseArray<View>();
	private AppDialogOnClickListener clickListener;
	private OnBackPressedClickListener backPressedListener;
	private OnInitWindowAttributeCallBack initWindowCallBack;
	private boolean callSuperOnBackPressed;
	public static final int AlignExperience = 300;

	public AppDialog(Context context) {
		super(context);
		// Each constructor ends here, before any content is set, because the no-title feature must
		// be requested before setContentView.
		initDialog();
	}

	public AppDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	public AppDialog(Context context, int theme, OnInitWindowAttributeCallBack callBack) {
		super(context, theme);
		initWindowCallBack = callBack;
		initDialog();
	}

	public AppDialog(Context context, OnInitWindowAttributeCallBack callBack) {
		super(context);
		initWindowCallBack = callBack;
		initDialog();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		Window window = getWindow();
		// A supplied callback replaces the default sizing entirely. Otherwise the width becomes
		// 80% of the screen, so 1080 px gives 864 px, and the height is unchanged.
		if (initWindowCallBack != null)
			initWindowCallBack.onInitWindow(window, dm);
		else {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (dm.widthPixels * 0.8);
			window.setAttributes(lp);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Routing through the View overload gives layout-resource content the same window sizing.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	private void initDialog() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	public AppDialog appendBindViewId(int viewId) {
		if (boundViews.get(viewId) == null) {
			// The lookup searches the content view, so this must come after setContentView; an id
			// that is already bound is skipped.
			View itemView = findViewById(viewId);
			itemView.setOnClickListener(this);
			boundViews.put(viewId, itemView);
		}
		return this;
	}

	public View obtainViewById(int viewId) {
		return boundViews != null && boundViews.size() > 0 ? boundViews.get(viewId, null) : null;
	}

	@Override
	public void onClick(View v) {
		// Only views registered through appendBindViewId reach the listener.
		if (clickListener != null && boundViews.get(v.getId()) != null)
			clickListener.onClick(v);
	}

	public void setOnBackPressedClickListener(OnBackPressedClickListener listener) {
		backPressedListener = listener;
	}

	public void setOnBackPressedClickListener(OnBackPressedClickListener listener, boolean isSuperBackPressedClick) {
		backPressedListener = listener;
		callSuperOnBackPressed = isSuperBackPressedClick;
	}

	public void setAppDialogOnClickListener(AppDialogOnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onBackPressed() {
		// With the flag false, the default cancel is skipped and back only notifies the listener.
		if (callSuperOnBackPressed)
			super.onBackPressed();
		if (backPressedListener != null)
			backPressedListener.onBackPressed();
	}

	public interface OnInitWindowAttributeCallBack {
		public void onInitWindow(final Window window, DisplayMetrics dm);
	}

	public interface OnBackPressedClickListener {
		public void onBackPressed();
	}

	public interface AppDialogOnClickListener extends View.OnClickListener {
	}
}
