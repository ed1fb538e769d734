/*
 * Shows a prize dialog about a discounted product, with a confirm button and a close area. Setters
 * only store text and listeners in fields. onCreate inflates the layout and copies those fields
 * into the views once, so values must be set before the dialog is first shown. Showing plays an
 * entrance animation on the window content. Every dismiss runs an exit animation, and that
 * animation's end listener performs the real dismissal. Each click target calls its listener and
 * then dismisses, but only when that listener was set.
 */
package com.lannotix.egoo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.refactor.lib.colordialog.AnimationLoader;
import cn.refactor.lib.colordialog.util.DisplayUtil;

import com.lannotix.egoo.R;
import com.base.util.LogUtils;

/**
 * 中奖弹窗
 */
@SuppressWarnings("ALL")
public class WinCoupnDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private static final String TAG = WinCoupnDialog.class.getSimpleName();
    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmButton;
    private RelativeLayout closeLayout;

    private TextView productNameView;

    private TextView marketPriceView;

    private TextView discountPriceView;
    private TextView discountView;

    /**
     * Both animation sets are loaded once per instance in the constructor; the exit set carries
     * the listener that completes dismissal.
     */
    private AnimationSet inAnimation;
    private AnimationSet outAnimation;

    private View contentView;

    private CharSequence titleText;
    private CharSequence productName;
    private CharSequence marketPrice;
    private CharSequence discountPrice;
    private CharSequence productDiscount;

    private CharSequence positiveText;

    /**
     * Read by both showing and dismissing; nothing in this class sets it to false.
     */
    private boolean animated = true;
    private OnPositiveListener positiveListener;
    private OnNegativeListener negativeListener;

    public WinCoupnDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    public WinCoupnDialog(Context context, int themeResId) {
        super(context, R.style.color_dialog);
        this.context = context;
        LogUtils.d(TAG,"Construtor");
        // The animations and the exit listener are ready from construction, before onCreate runs.
        initAnimations();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stored here; initViews copies it into the title view, so a title set after onCreate
        // does not appear.
        this.titleText = title;
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource with getText, which keeps any styling in the string.
        setTitle(getContext().getText(titleId));
    }

    private void initAnimations() {
        inAnimation = AnimationLoader.getInAnimation(getContext());
        outAnimation = AnimationLoader.getOutAnimation(getContext());
        setupAnimationListener();
    }

    public WinCoupnDialog setDialogCancelable(boolean dialogCancelable) {
        setCancelable(dialogCancelable);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG,"onCreate");
        initViews();
    }

    private void initViews() {
        View root = View.inflate(context, R.layout.pop_create_coupon, null);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog window is 85% of the screen width; a 1080-pixel screen gives 918.
        lp.width = (int) (DisplayUtil.getScreenSize(getContext()).x * 0.85);
        getWindow().setAttributes(lp);
        getWindow().setContentView(root);
        // The animations target the window's content frame rather than the inflated root.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        productNameView = (TextView) root.findViewById(R.id.tvProductName);
        discountView = (TextView) root.findViewById(R.id.tvCouponDiscount);
        marketPriceView = (TextView) root.findViewById(R.id.tvMarketPrice);
        discountPriceView = (TextView) root.findViewById(R.id.tvDiscountPrice);
        // Adds strike-through while keeping the paint's existing flags.
        marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        confirmButton = (TextView) root.findViewById(R.id.tvConfirm);
        closeLayout = (RelativeLayout) root.findViewById(R.id.rlClose);

        confirmButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // A field whose setter was never called is null here, and setText with null shows empty
        // text.
        titleView.setText(titleText);
        productNameView.setText(productName);
        discountView.setText(productDiscount);
        marketPriceView.setText(marketPrice);
        discountPriceView.setText(discountPrice);
        confirmButton.setText(positiveText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog is shown.
        playShowAnimation(animated);
    }

    @Override
    public void dismiss() {
        // Every dismiss call goes through the exit animation, so the window stays up until that
        // animation ends.
        dismissWithAnimation(animated);
    }

    private void playShowAnimation(final boolean animate) {
        if (animate) {
            contentView.startAnimation(inAnimation);
        }
    }

    private void dismissWithAnimation(final boolean animate) {
        if(animate) {
            contentView.startAnimation(outAnimation);
        } else {
            // Without animation the window closes at once through Dialog's own dismiss.
            super.dismiss();
        }
    }

    private void setupAnimationListener() {
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the content view's queue so dismissal runs after the animation
                // callback returns, not inside it.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calling dismiss here would start the exit animation again, so dismissNow
                        // goes to Dialog's dismiss instead.
                        dismissNow();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Gives the inner listener a way to reach Dialog.dismiss past this class's override.
     */
    private void dismissNow() {
        super.dismiss();
    }

    public WinCoupnDialog setTitleText(CharSequence title) {
        this.titleText = title;
        return this;
    }

    public WinCoupnDialog setTitleText(int resId) {
        // The int overloads of the text setters use getString, which drops styling. The listener
        // setters use getText, which keeps it.
        return setTitleText(getContext().getString(resId));
    }

    public WinCoupnDialog setProductName(CharSequence productName) {
        this.productName = productName;
        return this;
    }

    public WinCoupnDialog setProductName(int resId) {
        return setProductName(getContext().getString(resId));
    }

    public WinCoupnDialog setMarketPrice(CharSequence marketPrice) {
        this.marketPrice = marketPrice;
        return this;
    }

    public WinCoupnDialog setMarketPrice(int resId) {
        return setMarketPrice(getContext().getString(resId));
    }

    public WinCoupnDialog setDiscountPrice(CharSequence discountPrice) {
        this.discountPrice = discountPrice;
        return this;
    }

    public WinCoupnDialog setDiscountPrice(int resId) {
        return setDiscountPrice(getContext().getString(resId));
    }

    public WinCoupnDialog setProductDiscount(CharSequence productDiscount) {
        this.productDiscount = productDiscount;
        return this;
    }

    public WinCoupnDialog setProductDiscount(int resId) {
        return setProductDiscount(getContext().getString(resId));
    }

    public WinCoupnDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        this.positiveText = text;
        // The text becomes the confirm button label in initViews.
        this.positiveListener = listener;
        return this;
    }

    public WinCoupnDialog setPositiveListener(int resId, OnPositiveListener listener) {
        return setPositiveListener(getContext().getText(resId), listener);
    }

    public WinCoupnDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public WinCoupnDialog setNegativeListener(int resId, OnNegativeListener listener) {
        return setNegativeListener(getContext().getText(resId), listener);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvConfirm:
                // Confirm closes the dialog only when a positive listener was set. The listener
                // runs first, and then the exit animation starts whatever the animated field
                // holds.
                if (positiveListener != null) {
                    positiveListener.onClick(this);
                    dismissWithAnimation(true);
                }
                break;
            case R.id.rlClose:
                // The close area follows the same rule with the negative listener.
                if(negativeListener != null){
                    negativeListener.onClick(this);
                    dismissWithAnimation(true);
                }
                break;
        }
    }

    public interface OnPositiveListener {
        void onClick(WinCoupnDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(WinCoupnDialog dialog);
    }
}
