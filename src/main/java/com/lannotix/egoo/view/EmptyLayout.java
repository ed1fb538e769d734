/*
 * Overlays a loading, empty or error state on the layout's own content. Each show method first
 * records the current non-state children and hides them. It then stores that state's images and
 * text and calls updateState. updateState inflates the three state views, adds them once inside a
 * centered RelativeLayout container, and makes only the chosen one visible, starting or cancelling
 * the loading animation. hide makes the recorded children visible again and hides the state views,
 * but the container stays attached. Stored settings persist across calls until a later call
 * overwrites them.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;

import java.util.ArrayList;
import java.util.List;

public class EmptyLayout extends LinearLayout {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;

    private static final String TAG = "EmptyLayout";

    private Context context;
    private List<View> childViews;
    /**
     * Starting value only; it takes effect once a show method calls updateState.
     */
    private int state = TYPE_LOADING;
    private RelativeLayout container;
    /**
     * Ensures the container is added once; later state changes only toggle visibility inside it.
     */
    private boolean containerAdded;
    private LayoutInflater inflater;

    private int emptyImageRes;
    /**
     * Text resource ids are applied only when greater than 0, so the default 0 leaves the layout's
     * own text in place.
     */
    private int emptyTextRes;
    private boolean showEmptyText = true;
    private ViewGroup emptyView;

    private ViewGroup loadingView;
    private PageLoadingView loadingAnim;
    /**
     * Custom loading images are applied only when both these ids are greater than 0.
     */
    private int outImageRes;
    private int inImageRes;

    private ViewGroup errorView;
    private int errorImageRes;
    private int errorTextRes;
    private String errorText;
    private boolean showErrorText = true;
    private OnErrorClickListener errorClickListener;


    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        childViews = new ArrayList<>();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rebuilds the snapshot on every call, so content added since the previous show call is also
     * hidden. The container and state views are excluded.
     */
    private void getChildViews() {
        int childCount = getChildCount();
        if (childViews.size() > 0) {
            childViews.clear();
        }
        for (int i = 0; i < childCount; i ++) {
            View view = getChildAt(i);
            if (!isLayoutView(view)) {
                childViews.add(view);
            }
        }
    }

    private void hideChildViews() {
        for (View view : childViews) {
            if (!isLayoutView(view)) {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Compares by identity with the container and the three state views. A null view is treated as
     * a state view and skipped.
     */
    private boolean isLayoutView(View view) {
        return view == null || container == view || view == loadingView
                || view == emptyView || view == errorView;
    }

    private void showChildViews() {
        for (View view : childViews) {
            if (!isLayoutView(view)) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hides the state views only; the container itself stays visible but shows nothing.
     */
    private void hideLayouts() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * 显示错误页面
     */
    public void showError(int textResId, int imageResId, boolean showText,
                          OnErrorClickListener errorClickListener) {
        getChildViews();
        hideChildViews();

        this.errorImageRes = imageResId;
        // A non-empty errorText left by the String overload still wins, because inflateViews
        // applies the string after the resource.
        this.errorTextRes = textResId;
        this.showErrorText = showText;

        state = TYPE_ERROR;
        this.errorClickListener = errorClickListener;
        updateState();
    }

    /**
     * 显示错误页面
     */
    public void showError(String errorText, int imageResId, boolean showText,
                          OnErrorClickListener errorClickListener) {
        getChildViews();
        hideChildViews();

        this.errorImageRes = imageResId;
        // Any errorTextRes from an earlier call is also kept, but this string overrides it
        // whenever it is non-empty.
        this.errorText = errorText;
        this.showErrorText = showText;

        state = TYPE_ERROR;
        this.errorClickListener = errorClickListener;
        updateState();
    }


    public void showEmpty(int textResId, int emptyImageRes, boolean showEmptyText) {
        getChildViews();
        hideChildViews();

        this.emptyImageRes = emptyImageRes;
        this.emptyTextRes = textResId;
        this.showEmptyText = showEmptyText;

        state = TYPE_EMPTY;
        updateState();
    }

    /**
     * 显示加载中
     */
    public void showLoading(int outImageId, int inImageId) {
        getChildViews();
        hideChildViews();

        // Both ids must be greater than 0 to replace the loading images; otherwise PageLoadingView
        // keeps its current images.
        outImageRes = outImageId;
        inImageRes = inImageId;

        state = TYPE_LOADING;
        updateState();
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Reuses any images stored by an earlier showLoading(int, int) call.
        getChildViews();
        hideChildViews();

        state = TYPE_LOADING;
        updateState();
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Restores only the children captured in the most recent snapshot.
        showChildViews();
        hideLayouts();
    }

    private void updateState() {
        // Runs every time so the stored images, texts and listener are reapplied to all three
        // views, not only the chosen one.
        inflateViews();

        if (!containerAdded) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container = new RelativeLayout(getContext());
            container.setGravity(Gravity.CENTER);
            container.setLayoutParams(layoutParams);
            if (emptyView != null) {
                container.addView(emptyView);
            }
            if (loadingView != null) {
                container.addView(loadingView);
            }
            if (errorView != null) {
                container.addView(errorView);
            }
            containerAdded = true;
            container.setVisibility(VISIBLE);
            // Appended after the existing content. Because that content is GONE, the container
            // gets the space.
            addView(container);
        }

        // Every branch hides the two unused views, and the loading animation runs only in
        // TYPE_LOADING.
        switch (state) {
            case TYPE_EMPTY:
                if (emptyView != null) {
                    emptyView.setVisibility(VISIBLE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (loadingView != null) {
                    if (loadingAnim != null) {
                        loadingAnim.cancleAnim();
                    }
                    loadingView.setVisibility(GONE);
                }
                break;
            case TYPE_LOADING:
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(VISIBLE);
                    if (loadingAnim != null) {
                        loadingAnim.startAnim();
                    }
                }
                break;
            case TYPE_ERROR:
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(VISIBLE);
                }
                if (loadingView != null) {
                    if (loadingAnim != null) {
                        loadingAnim.cancleAnim();
                    }
                    loadingView.setVisibility(GONE);
                }
                break;
        }
    }

    private void inflateViews() {
        if (emptyView == null) {
            emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty, null);
        }
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tvEmpty);
        ImageView emptyImageView = (ImageView) emptyView.findViewById(R.id.ivEmpty);

        emptyImageView.setImageResource(emptyImageRes);

        if (showEmptyText) {
            emptyTextView.setVisibility(VISIBLE);
            if (emptyTextRes > 0) {
                emptyTextView.setText(context.getString(emptyTextRes));
            }
        } else {
            emptyTextView.setVisibility(GONE);
        }

        if (loadingView == null) {
            loadingView = (ViewGroup) inflater.inflate(R.layout.view_loading_anim, null);
        }
        // Looked up on each call, so loadingAnim always belongs to the current loadingView.
        loadingAnim = (PageLoadingView) loadingView.findViewById(R.id.plv);
        if (outImageRes > 0 && inImageRes > 0) {
            loadingAnim.setInImageId(inImageRes);
            loadingAnim.setOutImageId(outImageRes);
        }

        if (errorView == null) {
            errorView = (ViewGroup) inflater.inflate(R.layout.view_error, null);
        }
        TextView errorTextView = (TextView) errorView.findViewById(R.id.tvError);
        ImageView errorImageView = (ImageView) errorView.findViewById(R.id.ivError);
        TextView errorButton = (TextView) errorView.findViewById(R.id.btnError);
        errorImageView.setImageResource(errorImageRes);
        if (showErrorText) {
            errorTextView.setVisibility(VISIBLE);
            if (errorTextRes > 0) {
                errorTextView.setText(context.getString(errorTextRes));
            }
            // Applied after the resource text, so a non-empty string replaces it.
            if (!TextUtils.isEmpty(errorText)) {
                errorTextView.setText(errorText);
            }
        } else {
            errorTextView.setVisibility(GONE);
        }

        // The click reads the field when it fires, so the listener from the latest showError is
        // used.
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorClickListener != null) {
                    errorClickListener.onErrorClick();
                }
            }
        });
    }

    public interface OnErrorClickListener {
        void onErrorClick();
    }
}
