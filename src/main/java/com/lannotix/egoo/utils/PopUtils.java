/*
 * Builds and shows the app's modal PopupWindow dialogs over a given parent view, one static method
 * per dialog layout, and reports button taps back through PopClickListener. Most methods share one
 * pattern: they store the caller's Activity in the static activity field, inflate and show a
 * window, fill its views from the arguments, dim the host window with backgroundAlpha(0.5f), and
 * register a dismiss listener that restores alpha 1 and clears activity. Both scoreLess overloads
 * and displayCountDown share the static popWindow slot rather than a local window. payChoice, its
 * row handlers and updatePayChoice communicate through the static PAY_WAY string.
 * display2SecKillResult starts a rotation animator or a fireworks subscription in static fields,
 * and its dismiss listener stops them.
 */
package com.lannotix.egoo.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.type.DialogCouponDiscountAdapter;
import com.lannotix.egoo.bean.CheckVersionBean;
import com.lannotix.egoo.bean.coupon.CouponGenerateBean;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.bomb.FireworkView;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * PopupWindow 工具
 */
public class PopUtils {

    /**
     * Log tag used by the fireworks subscriber in showFireworks.
     */
    public static final String TAG = PopUtils.class.getSimpleName();

    /**
     * A single window shared by both scoreLess overloads and displayCountDown. Their dismiss
     * listeners set it back to null while it still holds their window, so the next call builds a
     * fresh one.
     */
    private static PopupWindow popWindow = null;

    /**
     * Host activity used by backgroundAlpha, loadCouponImage and loadAvatar. Most show methods set
     * it first, and their dismiss listeners restore alpha and then null it. If a second popup is
     * opened while one is showing, the field points at the newest caller, and the first dismissal
     * clears it for both, so later backgroundAlpha calls do nothing.
     */
    private static Activity activity = null;
    /**
     * Rotation animator created by startRotation for the failure layout in display2SecKillResult.
     * That popup's dismiss listener cancels it and resets it to null.
     */
    private static ObjectAnimator animator;
    /**
     * Interval subscription created by showFireworks for the success layout. There is one slot, so
     * a second fireworks run replaces the reference. The seckill dismiss listener unsubscribes
     * whatever it holds.
     */
    private static Subscription subscription;

    /**
     * Value of couponSale's displayType that selects a centred window at 90% of the device width.
     * couponSale also compares showCurrentPrice against this same value.
     */
    public static final int INPUT_CENTER = 1;
    /**
     * Layout choice for couponSale. The code only tests for INPUT_CENTER, so this value, and any
     * other value besides INPUT_CENTER, produces the full-width bottom sheet.
     */
    public static final int INPUT_BOTTOM = 2;

    /**
     * Payment way currently chosen in payChoice. It is static and public, so it keeps its last
     * value after the popup closes. payChoice resets it to "POINTS_PAY", the row handlers
     * overwrite it, updatePayChoice reads it to draw the ticks, and the pay button hands it to
     * confirmClick.
     */
    public static String PAY_WAY = "POINTS_PAY"; // 默认使用积分支付

    /**
     * Passed to confirmClick by generateCoupon's buy button, so one listener can tell it apart
     * from the sell button.
     */
    public static final String COUPON_BUY = "COUPON_BUY";
    /**
     * Passed to confirmClick by generateCoupon's sell button.
     */
    public static final String COUPON_SALE = "COUPON_SALE";

    /**
     * pop 回调
     */
    public interface PopClickListener {
        /**
         * Receives the dialog's result. Depending on the method, that is the typed text, a date
         * string, a payment way, a button tag, or null or GlobalConfig.Default.NULL when there is
         * nothing to pass.
         */
        void confirmClick(String input);

        /**
         * Called only by the close buttons that the individual methods wire to it. Several dialogs
         * dismiss on close without calling it.
         */
        void cancelClick();
    }

    /**
     * Full-width bottom sheet with a title, body text and a custom confirm label, held in the
     * shared popWindow. Close calls cancelClick and confirm calls confirmClick, each after
     * dismissing. The window is returned so the caller can dismiss it itself.
     */
    public static PopupWindow scoreLess(Activity activity, View parentView, String title, String context, String
            confirmText, PopClickListener listener) {
        PopUtils.activity = activity;
        // Inflated with the application context, so theme attributes in the layout resolve against
        // the application's theme rather than the activity's.
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_score_less, null, false);
        // A new window goes into the slot when the slot is empty or when the window it holds is
        // still showing.
        if (popWindow == null || popWindow.isShowing()) {
            popWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
        }
        // Fixes this call's window, so its click handlers and dismiss listener act on it even
        // after another call has put a different window into popWindow.
        final PopupWindow window = popWindow;
        // With focusable false, the window takes no key events, so keys such as back go to the
        // activity instead of to this popup.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setAnimationStyle(R.style.PopBottomInBottomOutAnim);
        popWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        TextView tvContext = (TextView) popupWindow_view.findViewById(R.id.tvContext);
        tvConfirm.setText(confirmText);
        tvTitle.setText(title);
        tvContext.setText(context);

        // Dims the activity stored just above. The popup is a separate window, so it stays at full
        // opacity.
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                // Nothing is typed in this layout, so confirm passes the GlobalConfig.Default.NULL
                // constant.
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                // Clears the slot only if it still holds this window, so dismissing an older popup
                // does not drop a newer popup's reference.
                if (popWindow == window) {
                    popWindow = null;
                }
                // Cleared after alpha is restored. backgroundAlpha needs the activity, so these
                // two steps must stay in this order.
                PopUtils.activity = null;
            }
        });
        return popWindow;
    }

    /**
     * Centred two-button dialog sized to 90% of the device width, with a title, body text and
     * confirm label. Both buttons dismiss before notifying the listener, and confirm passes null.
     */
    public static void display2BtnCircle(Activity activity, View parentView, String title, String context, String
            confirmText, PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_display_2btn_circle, null, false);
        // Width is the device width times 0.9, truncated to an int. For example, 1080 px gives 972
        // px. Height wraps the content.
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity)
                * 0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        // Focusable, so this window takes focus and key input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        TextView tvContext = (TextView) popupWindow_view.findViewById(R.id.tvContext);
        tvConfirm.setText(confirmText);
        tvContext.setText(context);
        tvTitle.setText(title);
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                listener.confirmClick(null);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Coupon sale price prompt. displayType places it centred or at the bottom, and
     * showCurrentPrice controls whether the current sale price row is shown. Confirm with text
     * passes the text and closes. Confirm with an empty field passes null and leaves the dialog
     * open.
     */
    public static void couponSale(Activity
                                          activity, View parentView, String title, String currentPrice, int
                                          showCurrentPrice, int
                                          displayType, PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_sale_coupon, null, false);
        // Assigned in two branches, so it cannot be final. finalPopupWindow below is the copy the
        // listeners capture.
        PopupWindow popupWindow;
        if (displayType == INPUT_CENTER) {
            popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) * 0.9),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        } else {
            popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopBottomInBottomOutAnim);
            // Each setSoftInputMode call replaces the previous mode, so the window ends with
            // SOFT_INPUT_ADJUST_RESIZE. That lets the sheet be resized above the keyboard.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // These flags are set after the window is already shown. The update() call that follows
        // applies the changed focusable flag to the visible window, which the EditText needs to
        // receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        final RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        final TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        final TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);

        final EditText etContext = (EditText) popupWindow_view.findViewById(R.id.etContext);
        final TextView tvContext = (TextView) popupWindow_view.findViewById(R.id.tvContext);
        tvTitle.setText(title);
        final LinearLayout llCurSoltPrice = (LinearLayout) popupWindow_view.findViewById(R.id.llCurSoltPrice);
        final TextView tvCurSoltPrice = (TextView) popupWindow_view.findViewById(R.id.tvCurSoltPrice);
        final TextView tvCurSoltPriceDes = (TextView) popupWindow_view.findViewById(R.id.tvCurSoltPriceDes);
        // Uses the INPUT_CENTER value as a show flag. For example, 1 shows the row with
        // currentPrice, while 2 or any other value hides it.
        if (showCurrentPrice == INPUT_CENTER) {
            tvCurSoltPriceDes.setText("当前售出价格");
            llCurSoltPrice.setVisibility(View.VISIBLE);
            tvCurSoltPrice.setText(currentPrice);
        } else {
            llCurSoltPrice.setVisibility(View.GONE);
        }
        // The first tap on the field shows the cursor and hides the tvContext view next to it.
        etContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContext.setCursorVisible(true);
                tvContext.setVisibility(View.GONE);
            }
        });

        backgroundAlpha(0.5f);
        final PopupWindow finalPopupWindow = popupWindow;
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalPopupWindow != null && finalPopupWindow.isShowing()) {
                    finalPopupWindow.dismiss();
                }
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm handler. A non-empty input is sent to the listener and then closes the
                // window. An empty input sends null and keeps the window open, so the caller can
                // react while the user is still editing.
                String input = etContext.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    listener.confirmClick(input);
                    if (finalPopupWindow != null && finalPopupWindow.isShowing()) {
                        finalPopupWindow.dismiss();
                    }
                } else {
                    listener.confirmClick(null);
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Centred coupon result card at 90% of the device width, filled from data when data is
     * non-null. Buy and sell each dismiss and then send COUPON_BUY or COUPON_SALE, and close sends
     * cancelClick. The window is returned to the caller.
     */
    public static PopupWindow generateCoupon(Activity activity, View
            parentView, final CouponGenerateBean.Data.Success data, PopClickListener listener) {
        PopUtils.activity = activity;
        // Unlike most methods here, this one inflates with the activity itself, so the layout uses
        // the activity's theme.
        View popupWindow_view = LayoutInflater.from(PopUtils.activity).inflate(R.layout
                .pop_create_coupon, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInRightBottomOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();

        ImageView ivClose = popupWindow_view.findViewById(R.id.ivClose);

        TextView tvBuyNow = popupWindow_view.findViewById(R.id.tvBuyNow);
        TextView tvSellout = popupWindow_view.findViewById(R.id.tvSellout);
        TextView tvProductName = popupWindow_view.findViewById(R.id.tvProductName);
        TextView tvCouponDiscount = popupWindow_view.findViewById(R.id.tvCouponDiscount);
        DotTextView tvDiscountPrice = popupWindow_view.findViewById(R.id.tvDiscountPrice);
        TextView tvDiscount = popupWindow_view.findViewById(R.id.tvDiscount);
        ImageView ivProductImage = popupWindow_view.findViewById(R.id.ivProductImage);

        // With null data, the card keeps the texts and image defined in its layout. With data,
        // couponIns and couponIns.item must be non-null, because they are dereferenced below.
        if (data != null) {
            tvCouponDiscount.setText(data.couponIns.couponInsRate);
            // The font is loaded from the app's assets once for each of the two text views that
            // use it.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf");
            tvCouponDiscount.setTypeface(typeface);

            Typeface typeface2 = Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf");
            tvDiscount.setTypeface(typeface2);

            tvProductName.setText(data.title);

            // The price text is the R.string.yuan prefix followed by couponIns.price. It goes to
            // DotTextView together with the size value 14.
            tvDiscountPrice.setTextSize(PopUtils.activity.getString(R.string.yuan) + data.couponIns.price, 14);

            // loadCouponImage reads the static activity as its Glide context, so it only works
            // after the assignment at the top of this method.
            loadCouponImage(ivProductImage, data.couponIns.item.image);
        }

        backgroundAlpha(0.5f);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                listener.cancelClick();
            }
        });
        tvBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                listener.confirmClick(COUPON_BUY);
            }
        });
        tvSellout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                listener.confirmClick(COUPON_SALE);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
        return popupWindow;
    }

    /**
     * Centred update prompt at 80% of the device width and full parent height, showing
     * data.content and the formatted version name. data and data.status must be non-null. A status
     * of "MUST" hides the close icon and keeps the prompt open after the update button is tapped.
     */
    public static PopupWindow checkVersion(Activity activity, View
            parentView, final CheckVersionBean.Data.Version data, PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_check_version, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.8), LinearLayout
                .LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = popupWindow_view.findViewById(R.id.ivClose);
        TextView tvVersionContent = popupWindow_view.findViewById(R.id.tvVersionContent);
        TextView tvCurrentVersion = popupWindow_view.findViewById(R.id.tvCurrentVersion);
        ImageView ivBtnCheckVersion = popupWindow_view.findViewById(R.id.ivBtnCheckVersion);
        RelativeLayout rlCheckVersionContains = popupWindow_view.findViewById(R.id.rlCheckVersionContains);

        // The empty listener makes the container clickable, so taps inside the card are consumed
        // by it and not passed on to the views behind it.
        rlCheckVersionContains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvVersionContent.setText(data.content);
        // The version name is inserted into the s_current_version format string.
        tvCurrentVersion.setText(String.format(activity.getString(R.string.s_current_version), data.versionName));

        backgroundAlpha(0.5f);
        // data.status is dereferenced here, so a null status throws a NullPointerException. Only
        // the exact string "MUST" hides the close icon.
        if (data.status.equals("MUST")) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                listener.cancelClick();
            }
        });
        ivBtnCheckVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update, the prompt stays on screen after the update button notifies
                // the listener. With no close icon, the user cannot leave it.
                if (!data.status.equals("MUST")) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                listener.confirmClick(null);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
        return popupWindow;
    }


    /**
     * Loads imageUrl into the coupon image with 6 dp rounded corners on all four sides, converted
     * to px with SizeHelper using the static activity. The same drawable is the placeholder and
     * the error image.
     */
    private static void loadCouponImage(ImageView ivProductImage, String imageUrl) {
        // 圆角
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(
                        new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6), GlideRoundedCornersTransform
                                .CornerType.ALL))
                .placeholder(R.drawable.imageview_bg).error(R.drawable.imageview_bg);
        GlideUtils.load(activity, imageUrl, ivProductImage, requestOptions);
    }

    /**
     * 秒杀结果显示
     */
    public static void display2SecKillResult(final Activity activity, View parentView, String title, int result,
                                             PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = null;
        if (result == 1) {
            popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                    .pop_seckill_result_success, null, false);
            TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            // The view looked up here is R.id.tvSeckillPick. The tvSeckillRank view wired below
            // the window creation is a different view.
            TextView tvSeckillRank = (TextView) popupWindow_view.findViewById(R.id.tvSeckillPick);
            tvSeckillRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens UserOrdersActivity with "WAIT_PAY" under the key "extra_data". This
                    // popup stays open behind it.
                    Intent intent = new Intent(activity, UserOrdersActivity.class);
                    intent.putExtra("extra_data", "WAIT_PAY");
                    activity.startActivity(intent);
                }
            });
            // 烟花效果
            FireworkView fireworkView = popupWindow_view.findViewById(R.id.fireworkView);
            // Starts the repeating fireworks timer. It runs until this popup's dismiss listener
            // unsubscribes it.
            showFireworks(activity, fireworkView);
        } else {
            popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                    .pop_seckill_result_failure, null, false);
            ImageView ivLightBg = (ImageView) popupWindow_view.findViewById(R.id.ivLightBg);
            // The rotation runs until the dismiss listener cancels it or its repeats run out.
            startRotation(ivLightBg);
        }
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        // Looked up in whichever layout was inflated. If a layout lacked either id, findViewById
        // would return null and the setOnClickListener calls below would throw.
        TextView tvSeckillRank = (TextView) popupWindow_view.findViewById(R.id.tvSeckillRank);
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        tvSeckillRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the listener without dismissing, so the caller decides whether to close
                // the result.
                listener.confirmClick(null);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
                // Each effect is stopped and its field nulled, so the next seckill popup starts
                // clean. Both checks matter because only one of the two effects exists for a given
                // result.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                if (subscription != null) {
                    subscription.unsubscribe();
                    subscription = null;
                }
            }
        });
    }

    /**
     * Full-screen sign-in reward with a close icon only. contentText is parsed as HTML, so markup
     * in it is rendered as styled text.
     */
    public static void signInSuccess1(Activity activity, View parentView, String contentText) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_signin_success1, null, false);
        TextView tvTitle = popupWindow_view.findViewById(R.id.tvTitle);
        tvTitle.setText(Html.fromHtml(contentText));
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Full-screen seckill code prompt. The title is formatted with code when code is non-empty,
     * and the field is prefilled with defaultCode when that is non-empty. Confirm with text passes
     * it on and closes. Confirm with an empty field passes GlobalConfig.Default.NULL and stays
     * open.
     */
    public static void secKillHelp(Activity activity, View parentView, String code, String defaultCode, PopClickListener
            listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_seckill_help, null, false);
        TextView tvCodeTitle = (TextView) popupWindow_view.findViewById(R.id.tvCodeTitle);
        ImageView ivCodeConfirm = (ImageView) popupWindow_view.findViewById(R.id.ivCodeConfirm);
        final EditText etCodeInput = (EditText) popupWindow_view.findViewById(R.id.etCodeInput);
        if (!TextUtils.isEmpty(code)) {
            tvCodeTitle.setText(String.format(PopUtils.activity.getString(R.string.s_seckill_code), code));
        }
        if (!TextUtils.isEmpty(defaultCode)) {
            etCodeInput.setText(defaultCode);
        }
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable so that the EditText in the popup can take focus and receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        ivCodeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查填写的口令
                String code = etCodeInput.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    listener.confirmClick(code);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    listener.confirmClick(GlobalConfig.Default.NULL);
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Full-screen sign-in reward with a fixed layout. Its only control is a close icon.
     */
    public static void signInSuccess7(Activity activity, View parentView) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_signin_success7, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Centred list of TopCatBean.Data rows rendered by DialogCouponDiscountAdapter, with selectId
     * passed to the adapter. The method takes no listener, and the window is returned so the
     * caller can dismiss it.
     */
    public static PopupWindow exchangeDiscount(Activity activity, View parentView, List<TopCatBean.Data> data, String
            selectId) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_type_exchange, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        RecyclerView recyclerView = (RecyclerView) popupWindow_view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PopUtils.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Turns off nested scrolling for the list inside the popup.
        recyclerView.setNestedScrollingEnabled(false);
        DialogCouponDiscountAdapter discountAdapter = new DialogCouponDiscountAdapter(PopUtils.activity, R.layout
                .layout_exchange_discount, data, selectId);
        recyclerView.setAdapter(discountAdapter);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
        return popupWindow;
    }

    /**
     * Like exchangeDiscount, plus a header for one category found by childCatId and an exchange
     * button. The exchange button calls confirmClick without closing. The window is returned.
     */
    public static PopupWindow exchangeOneDiscount(Activity activity, View
            parentView, List<TopCatBean.Data> data, String selectId, String childCatId, PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_type_one_exchange, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        LinearLayout llOneExchange = (LinearLayout) popupWindow_view.findViewById(R.id.llOneExchange);
        TextView tvCatName = (TextView) popupWindow_view.findViewById(R.id.tvCatName);
        TextView tvCatDes = (TextView) popupWindow_view.findViewById(R.id.tvCatDes);
        TextView tvExchange = (TextView) popupWindow_view.findViewById(R.id.tvExchange);
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });


        // setExchangeVisibility
        if (!TextUtils.isEmpty(childCatId)) {
            llOneExchange.setVisibility(View.VISIBLE);
            int index = -1;
            // A linear scan that stops at the first match. For example, with ids "a","b","b" and
            // childCatId "b", index becomes 1, so that entry's alias and description are shown.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).id.equals(childCatId)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                tvCatName.setText(data.get(index).alias);
                tvCatDes.setText(data.get(index).description);
            } else {
                llOneExchange.setVisibility(View.GONE);
            }
        } else {
            llOneExchange.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = (RecyclerView) popupWindow_view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PopUtils.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        DialogCouponDiscountAdapter discountAdapter = new DialogCouponDiscountAdapter(PopUtils.activity, R.layout
                .layout_exchange_discount, data, selectId);
        recyclerView.setAdapter(discountAdapter);
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
        return popupWindow;
    }

    /**
     * Centred "score too low" prompt held in the shared popWindow, like the five-argument overload
     * but with a fixed layout. Its close icon only dismisses. The buy icon dismisses and then
     * calls confirmClick.
     */
    public static PopupWindow scoreLess(Activity activity, View parentView, PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_score_less_buy, null, false);
        // As in the other overload, the slot gets a new window when it is empty or its window is
        // showing.
        if (popWindow == null || popWindow.isShowing()) {
            popWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
        }
        final PopupWindow window = popWindow;
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popWindow.update();
        ImageView ivClose = popupWindow_view.findViewById(R.id.ivClose);
        ImageView ivBuyScore = popupWindow_view.findViewById(R.id.ivBuyScore);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        ivBuyScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });
        backgroundAlpha(0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                // Same guard as the other shared-slot listeners: only the window still in the slot
                // is released.
                if (popWindow == window) {
                    popWindow = null;
                }
                PopUtils.activity = null;
            }
        });
        return popWindow;
    }

    /**
     * Full-screen notice showing title, with a close icon only. It takes no listener.
     */
    public static void powerLess(Activity activity, View parentView, String title) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_power_less, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Centred tip card at 90% of the device width showing context. The underlined tip link
     * notifies the listener and then closes. The "know" button only closes.
     */
    public static void playGameTip(Activity activity, View parentView, String context, final PopClickListener
            listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_play_game_tip, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        TextView tvKnow = (TextView) popupWindow_view.findViewById(R.id.tvKnow);
        TextView tvContext = (TextView) popupWindow_view.findViewById(R.id.tvContext);
        tvContext.setText(context);
        TextView tvTip = (TextView) popupWindow_view.findViewById(R.id.tvTip);
        // ORs UNDERLINE_TEXT_FLAG into the existing paint flags, so the flags already set stay in
        // place.
        tvTip.getPaint().setFlags(tvTip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmClick(GlobalConfig.Default.NULL);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Full-screen permission warning with title and body. The obtain-permission button notifies
     * the listener but leaves the popup open, so the returned window is how the caller closes it.
     */
    public static PopupWindow warnPermission(final Activity activity, View parentView, String title, String context,
                                             final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_warn_permission, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        TextView tvContext = (TextView) popupWindow_view.findViewById(R.id.tvContext);
        TextView tvObtainPermission = (TextView) popupWindow_view.findViewById(R.id.tvObtainPermission);
        tvTitle.setText(title);
        tvContext.setText(context);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tvObtainPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
        return popupWindow;
    }

    /**
     * Full-screen warning with title and body text. It has only a close icon and no listener.
     */
    public static void warnText(Activity activity, View parentView, String title, String context) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_warn_text, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        TextView tvContext = (TextView) popupWindow_view.findViewById(R.id.tvContext);
        tvTitle.setText(title);
        tvContext.setText(context);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }


    /**
     * Full-screen warning with a custom confirm label. Close only dismisses. Confirm notifies the
     * listener first and then dismisses, so the listener runs while the window and the stored
     * activity are still in place.
     */
    public static void warnConfirm(Activity activity, View parentView, String title, String context, String
            confirmText, PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout
                .pop_warn_confirm, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        ImageView ivClose = (ImageView) popupWindow_view.findViewById(R.id.ivClose);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        TextView tvContext = (TextView) popupWindow_view.findViewById(R.id.tvContext);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        tvTitle.setText(title);
        tvContext.setText(context);
        tvConfirm.setText(confirmText);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirmClick(GlobalConfig.Default.NULL);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Picks six random launch points, then fires a burst of fireworks on each timer tick. Because
     * random.nextInt needs a positive bound, the device must be wider than 100 px and taller than
     * 200 px. For example, on a 1080 x 1920 screen, x is in 0..979 and y is in 0..1719.
     */
    private static void showFireworks(Activity activity, final FireworkView fireworkView) {
        final Random random = new Random();
        final List<FireworkPoint> points = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            int posX = random.nextInt(SizeHelper.getDeviceWidth(activity) - 100);
            int posY = random.nextInt(SizeHelper.getDeviceHeight(activity) - 200);
            FireworkPoint p = new FireworkPoint(posX, posY);
            points.add(p);
        }
        // The first tick comes after 100 ms and later ticks every 3500 ms. interval emits on a
        // background scheduler, so observeOn moves delivery to the main thread before the view is
        // touched.
        subscription = Observable.interval(100, 3500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.d(TAG, "onNext" + aLong);
                        // The burst size is a random index 0..5 raised to at least 3. For example,
                        // 1 becomes 3 and 5 stays 5, so each tick launches 3 to 5 fireworks.
                        int burst = random.nextInt(points.size());
                        if (burst < 3) {
                            burst = 3;
                        }
                        for (int index = 0; index < burst; index++) {
                            // Points are chosen with replacement, so one burst may launch from the
                            // same point more than once.
                            int id = random.nextInt(points.size());
                            fireworkView.lunchFireWork(points.get(id).posX, points.get(id).posY, 0, 0, 0);
                        }
                    }
                });
    }

    /**
     * Shows an image in the shared popWindow. It never sets PopUtils.activity and never dims, so
     * the backdrop is left as it is. A showing countdown window is reused; otherwise a new window
     * is created, and the dismiss listener releases it.
     */
    public static PopupWindow displayCountDown(Activity activity, View parentView, int imageId) {
        // A fresh view is inflated every call, but the reuse branch below replaces it with the
        // showing window's own view.
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_countdown, null,
                false);
        // A showing countdown window is reused and the new image is set on its own view. Otherwise
        // a new window is created.
        if (popWindow != null && popWindow.isShowing()
                && popWindow.getContentView().findViewById(R.id.ivCountDown) != null) {
            // The presence of ivCountDown identifies the showing window as a countdown window and
            // not a scoreLess window.
            popupWindow_view = popWindow.getContentView();
        } else {
            popWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams
                    .WRAP_CONTENT);
        }
        final PopupWindow window = popWindow;
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        // For a reused window that is already showing, showAtLocation returns without showing it
        // again, so the visible change is the new image.
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popWindow.update();
        ImageView ivCountDown = (ImageView) popupWindow_view.findViewById(R.id.ivCountDown);
        ivCountDown.setImageResource(imageId);
        // Each call replaces the dismiss listener. On reuse, the new listener captures the same
        // window, so the slot is still released.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popWindow == window) {
                    popWindow = null;
                }
            }
        });
        return popWindow;
    }

    /**
     * Centred single-field editor at 90% of the device width with a title and hint. Both buttons
     * dismiss first. Confirm passes the raw text, which may be an empty string.
     */
    public static void updateText(Activity activity, View parentView, String title, String
            hint, final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_update_text, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        final EditText etContext = (EditText) popupWindow_view.findViewById(R.id.etContext);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        etContext.setHint(hint);
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String input = etContext.getText().toString();
                listener.confirmClick(input);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Centred help prompt showing another user's nick and a round avatar loaded from headImg.
     * Close calls cancelClick, and confirm calls confirmClick with GlobalConfig.Default.NULL.
     */
    public static void helpOther(Activity activity, View parentView, String nick, String headImg, final
    PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_help_other, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        TextView tvNick = (TextView) popupWindow_view.findViewById(R.id.tvNick);
        ImageView ivUserPortrait = (ImageView) popupWindow_view.findViewById(R.id.ivUserPortrait);
        tvNick.setText(nick);
        loadAvatar(ivUserPortrait, headImg);
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Loads url cropped to a circle, with ic_head as the placeholder and the error image. The
     * static activity serves as the Glide context.
     */
    private static void loadAvatar(ImageView imageView, String url) {
        RequestOptions requestOptions = new RequestOptions().circleCrop().placeholder(R.mipmap.ic_head).error(R
                .mipmap.ic_head);
        GlideUtils.load(activity, url, imageView, requestOptions);
    }

    /**
     * Centred prompt showing title, used to start payment password setup. It is not focusable.
     * Confirm passes null after dismissing.
     */
    public static void payPwdSet(Activity activity, View parentView, String title, final
    PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_pay_pwd_set, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.confirmClick(null);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Centred yes/no prompt at 90% of the device width. Each button dismisses and then calls its
     * matching listener method.
     */
    public static void confirm(Activity activity, View parentView, String title, final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_confirm, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Same flow as confirm, but narrower at 80% of the device width and with its own layout.
     */
    public static void inviteConfirm(Activity activity, View
            parentView, final String title, final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_invite_confirm,
                null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.8), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Centred date picker starting at year, month and day. month uses DatePicker's zero-based
     * index, so 0 is the first month. Confirm sends a zero-padded year-month-day string.
     */
    public static void updateDate(Activity activity, View
            parentView, int year, int month, int day, final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_update_date, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        DatePicker datePicker = popupWindow_view.findViewById(R.id.datePicker);
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        // The change listener is empty. The chosen values are read from the picker only when
        // confirm is tapped.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // These locals shadow the parameters and hold the picker's current values.
                int year = datePicker.getYear();
                // getMonth is zero-based, so 1 is added. For example, index 2 becomes month 3.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                String date = "";
                // Single-digit month and day values get a leading zero. Month 3 with day 5 is
                // written "-03-05", and month 11 with day 12 is written "-11-12".
                if (month < 10) {
                    if (day < 10) {
                        // 月小于 10 日 小于 10
                        date = year + "-0" + month + "-0" + day;
                    } else {
                        // 月小于 10 日 不小于 10
                        date = year + "-0" + month + "-" + day;
                    }
                } else {
                    if (day < 10) {
                        // 月不小于 10 日 小于 10
                        date = year + "-" + month + "-0" + day;
                    } else {
                        // 月不小于 10 日 不小于 10
                        date = year + "-" + month + "-" + day;
                    }
                }
                listener.confirmClick(date);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Centred cash-out status card showing cashStatus and cashDate. Both buttons dismiss the card.
     */
    public static void cashOpt(Activity activity, View parentView, String cashStatus, final String
            cashDate, final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_cash_opt, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        TextView tvCashStatus = (TextView) popupWindow_view.findViewById(R.id.tvCashStatus);
        TextView tvCashDate = (TextView) popupWindow_view.findViewById(R.id.tvCashDate);
        TextView tvCashLog = (TextView) popupWindow_view.findViewById(R.id.tvCashLog);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        tvCashStatus.setText(cashStatus);
        tvCashDate.setText(cashDate);
        backgroundAlpha(0.5f);
        // The confirm button reports through cancelClick, and the log button below reports through
        // confirmClick(null).
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvCashLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.confirmClick(null);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    public static void cancelCollection(Activity activity, View
            parentView, String title, String confirmText, final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(activity.getApplication()).inflate(R.layout.pop_cancel_collection,
                null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, (int) (SizeHelper.getDeviceWidth(activity) *
                0.9), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        TextView tvConfirm = (TextView) popupWindow_view.findViewById(R.id.tvConfirm);
        TextView tvTitle = (TextView) popupWindow_view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvConfirm.setText(confirmText);
        backgroundAlpha(0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.confirmClick(GlobalConfig.Default.NULL);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
    }

    /**
     * Bottom payment sheet with three ways: WeChat, Alipay and points. Points is selected on every
     * open. A balance hint appears when points may not cover score. Pay blocks a points payment
     * the stored balance cannot cover, and otherwise sends PAY_WAY and closes. The window is
     * returned.
     */
    public static PopupWindow payChoice(final Activity activity, View parentView, String price, final String
            score, String discount, final PopClickListener listener) {
        // Reset on every open, so a choice left over from an earlier sheet does not carry into
        // this one.
        PAY_WAY = "POINTS_PAY";
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout.pop_pay_choice,
                null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopBottomInBottomOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
        backgroundAlpha(0.5f);


        RelativeLayout rlClose = (RelativeLayout) popupWindow_view.findViewById(R.id.rlClose);
        final RelativeLayout rlWechat = (RelativeLayout) popupWindow_view.findViewById(R.id.rlWechat);
        final RelativeLayout rlAlipay = (RelativeLayout) popupWindow_view.findViewById(R.id.rlAlipay);
        final RelativeLayout rlScores = (RelativeLayout) popupWindow_view.findViewById(R.id.rlScores);
        TextView tvPay = (TextView) popupWindow_view.findViewById(R.id.tvPay);


        final ImageView ivWechatChoice = (ImageView) popupWindow_view.findViewById(R.id.ivWechatChoice);
        final ImageView ivAlipayChoice = (ImageView) popupWindow_view.findViewById(R.id.ivAlipayChoice);
        final ImageView ivScoresChoice = (ImageView) popupWindow_view.findViewById(R.id.ivScoresChoice);
        // 更新选择
        updatePayChoice(ivWechatChoice, ivAlipayChoice, ivScoresChoice);

        final TextView tvScoreLess = (TextView) popupWindow_view.findViewById(R.id.tvScoreLess);
        final TextView tvYuanScore = (TextView) popupWindow_view.findViewById(R.id.tvYuanScore);
        // The stored total score string from the user preferences, compared below against score.
        String currentScore = SpUserHelper.getSpUserHelper(activity).getTotalScore();
        // The balance hint changes only when the stored total score, the price and score are all
        // non-empty. Otherwise both hint lines keep their layout state. currentScore and score are
        // parsed with Double.valueOf, so they must be numeric strings. A balance at or above score
        // shows the discount line filled with discount and score.
        if (!TextUtils.isEmpty(currentScore) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(score)) {
            if (Double.valueOf(currentScore) >= Double.valueOf(score)) {
                tvScoreLess.setVisibility(View.GONE);
                tvYuanScore.setVisibility(View.VISIBLE);
                tvYuanScore.setText(String.format(PopUtils.activity.getString(R.string.s_yuan_score_half), discount,
                        score));
            } else {
                tvYuanScore.setVisibility(View.GONE);
                String text = String.format(activity.getString(R.string.s_lose_score_purchase), currentScore);
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R
                        .color
                        .c_F42121));
                // The red colour and the underline cover the last three characters of the
                // formatted text. The text must therefore be at least three characters long. For
                // example, a 20-character text styles indices 17 to 19.
                spannableString.setSpan(foregroundColorSpan, spannableString.length() - 3, spannableString.length(),
                        Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableString.setSpan(underlineSpan, spannableString.length() - 3, spannableString.length(),
                        Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                tvScoreLess.setVisibility(View.VISIBLE);
                tvScoreLess.setText(spannableString);
                // The low-balance hint opens UserScoresActivity and closes the sheet without
                // notifying the listener.
                tvScoreLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 前往赚话豆
                        activity.startActivity(new Intent(activity, UserScoresActivity.class));
                        popupWindow.dismiss();
                    }
                });
            }
        }

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.cancelClick();
            }
        });
        rlWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets the static choice and redraws all three ticks from it.
                PAY_WAY = "WECHAT_PAY";
                updatePayChoice(ivWechatChoice, ivAlipayChoice, ivScoresChoice);
            }
        });

        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAY_WAY = "ALIPAY";
                updatePayChoice(ivWechatChoice, ivAlipayChoice, ivScoresChoice);
            }
        });

        rlScores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAY_WAY = "POINTS_PAY";
                updatePayChoice(ivWechatChoice, ivAlipayChoice, ivScoresChoice);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is re-read at pay time. If the stored score and score are both
                // present and the balance is lower, a toast is shown and the sheet stays open. For
                // example, "80" against "100" is blocked. If either value is empty, the check is
                // skipped.
                if (PAY_WAY.equals("POINTS_PAY")) {
                    // 检查积分余额
                    String currentScore = SpUserHelper.getSpUserHelper(activity).getTotalScore();
                    if (!TextUtils.isEmpty(currentScore) && !TextUtils.isEmpty(score)) {
                        if (Double.valueOf(currentScore) < Double.valueOf(score)) {
                            ToastUtil.showToast(activity, R.string.score_less);
                            return;
                        }
                    }
                }
                // The listener receives "WECHAT_PAY", "ALIPAY" or "POINTS_PAY" before the sheet is
                // dismissed.
                listener.confirmClick(PAY_WAY);
                popupWindow.dismiss();

            }
        });
        return popupWindow;
    }

    /**
     * Bottom sheet with two labelled options. The option whose text equals currentSex is shown in
     * red. Tapping an option sends its text and closes. Cancel only closes.
     */
    public static void sex(final Activity activity, View parentView, String first, String second, String
            currentSex, final PopClickListener listener) {
        PopUtils.activity = activity;
        View popupWindow_view = LayoutInflater.from(PopUtils.activity.getApplication()).inflate(R.layout.pop_sex, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopBottomInBottomOutAnim);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
        backgroundAlpha(0.5f);
        final TextView tv1 = (TextView) popupWindow_view.findViewById(R.id.tv1);
        final TextView tv2 = (TextView) popupWindow_view.findViewById(R.id.tv2);
        TextView tvCancel = (TextView) popupWindow_view.findViewById(R.id.tvCancel);
        tv1.setText(first);
        tv2.setText(second);
        // 默认
        if (tv1.getText().toString().equals(currentSex)) {
            tv1.setTextColor(ContextCompat.getColor(PopUtils.activity, R.color.c_F42121));
            tv2.setTextColor(ContextCompat.getColor(PopUtils.activity, R.color.c_333333));
        } else {
            tv1.setTextColor(ContextCompat.getColor(PopUtils.activity, R.color.c_333333));
            tv2.setTextColor(ContextCompat.getColor(PopUtils.activity, R.color.c_F42121));
        }
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sex = tv1.getText().toString();
                listener.confirmClick(sex);
                popupWindow.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sex = tv2.getText().toString();
                listener.confirmClick(sex);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                PopUtils.activity = null;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    // 更新选择
    private static void updatePayChoice(ImageView ivWechatChoice, ImageView ivAlipayChoice, ImageView ivScoresChoice) {
        // Exactly one of the three icons shows as selected for each of the three known values. Any
        // other PAY_WAY value leaves all three icons unchanged.
        if (PAY_WAY.equals("WECHAT_PAY")) {
            ivWechatChoice.setImageResource(R.mipmap.ic_pay_selected);
            ivAlipayChoice.setImageResource(R.mipmap.ic_pay_default);
            ivScoresChoice.setImageResource(R.mipmap.ic_pay_default);
        } else if (PAY_WAY.equals("ALIPAY")) {
            ivAlipayChoice.setImageResource(R.mipmap.ic_pay_selected);
            ivWechatChoice.setImageResource(R.mipmap.ic_pay_default);
            ivScoresChoice.setImageResource(R.mipmap.ic_pay_default);
        } else if (PAY_WAY.equals("POINTS_PAY")) {
            ivScoresChoice.setImageResource(R.mipmap.ic_pay_selected);
            ivAlipayChoice.setImageResource(R.mipmap.ic_pay_default);
            ivWechatChoice.setImageResource(R.mipmap.ic_pay_default);
        }
    }

    /**
     * Sets the alpha of the whole activity window, which dims everything behind the popup. The
     * popup itself is a separate window and is not affected. The call does nothing once activity
     * has been cleared.
     */
    public static void backgroundAlpha(float bgAlpha) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Rotates the view from 0 to 360 degrees at a linear speed, 3.6 s per turn. The first run plus
     * 1000 repeats makes 1001 turns, about 3604 s, unless the dismiss listener cancels it first.
     */
    private static void startRotation(View view) {
        animator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(1000);
        animator.setDuration(3600);
        animator.start();
    }

    /**
     * One random launch position in pixels, chosen once per showFireworks call and reused on every
     * tick.
     */
    static class FireworkPoint {
        public FireworkPoint(int x, int y) {
            this.posX = x;
            this.posY = y;
        }

        public int posX;
        public int posY;
    }
}
