/*
 * Runs a bottom-sheet screen for buying points. Without a stored user ID it sends the user to
 * login and closes. The user picks WeChat or Alipay, which sets payWithWechat and swaps the row
 * icons, then types an amount and taps pay. btnTvPay calls requestPurchase. A WeChat order in the
 * server's reply goes to the WeChat SDK through sendWeChatPay. WeChat's result arrives as an RxBus
 * "wx_pay_notification" event. On success refreshScores stores the new point figures, returns the
 * total to the caller and finishes.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.bean.user.PurchaseScoresBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SoftKeyBoardListener;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.functions.Action1;

public class PurchaseScoreActivity extends AppBaseSlideFragmentActivity {
    private static final String TAG = "PurchaseScoreActivity";
    /**
     * Self-reference used as the Context inside anonymous listeners and subscribers.
     */
    private PurchaseScoreActivity activity;
    private String userId;
    /**
     * Kept so the keyboard listener can re-pad and re-anchor the same window each time the
     * keyboard appears or hides.
     */
    Window window;

    EditText amountInput;
    TextView hintText;

    ImageView wechatChoice;
    ImageView alipayChoice;

    private IWXAPI wxApi;
    /**
     * The chosen pay method. It starts as WeChat, is changed by the two pay rows and is read by
     * btnTvPay.
     */
    private boolean payWithWechat = true;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        userId = SpUserHelper.getSpUserHelper(activity).getUserId();
        // With no stored user the screen opens login and finishes; the return skips all view and
        // SDK setup.
        if (TextUtils.isEmpty(userId)) {
            startActivity(UserLoginActivity.class);
            finish();
            return;
        }

        window = getWindow();

        // Zero padding, full width and bottom gravity make the activity sit as a sheet along the
        // bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        amountInput = (EditText) findViewById(R.id.etContext);
        hintText = (TextView) findViewById(R.id.tvContext);

        alipayChoice = (ImageView) findViewById(R.id.ivAlipayChoice);
        wechatChoice = (ImageView) findViewById(R.id.ivWechatChoice);


        amountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setCursorVisible(true);
                hintText.setVisibility(View.GONE);
            }
        });

        // wxApi must exist before sendWeChatPay runs; it is registered with the same app ID that
        // each PayReq carries.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Subscribes before any payment can start, so a result event cannot arrive before the
        // listener exists.
        registerPayResultListener();

        // Paints the starting icons so they match the default WeChat choice.
        initSwipeBack();

        RelativeLayout rlAntPay = (RelativeLayout) findViewById(R.id.rlAlipay);
        rlAntPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay rows only change the choice; payment starts from the tvPay button.
                payWithWechat = false;
                initSwipeBack();
            }
        });

        RelativeLayout rlWeChat = (RelativeLayout) findViewById(R.id.rlWechat);
        rlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWithWechat = true;
                initSwipeBack();
            }
        });

        RelativeLayout rlClose = (RelativeLayout) findViewById(R.id.rlClose);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        setupSoftKeyBoardListener();
    }

    /**
     * Gives the chosen method the selected icon and the other method the default icon, so exactly
     * one row looks selected.
     */
    private void initSwipeBack() {
        if (payWithWechat) {
            wechatChoice.setImageResource(R.mipmap.ic_pay_selected);
            alipayChoice.setImageResource(R.mipmap.ic_pay_default);
        } else {
            alipayChoice.setImageResource(R.mipmap.ic_pay_selected);
            wechatChoice.setImageResource(R.mipmap.ic_pay_default);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no view consumed, such as a tap on empty space around the input, hides
        // the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void setupSoftKeyBoardListener() {
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Bottom padding equal to the keyboard height lifts the bottom-anchored sheet
                // above the keyboard; for example, a 700 px keyboard gives 700 px of padding.
                window.getDecorView().setPadding(0, 0, 0, height);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.gravity = Gravity.BOTTOM;
                window.setAttributes(wl);
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides, the padding becomes the navigation bar height rather
                // than the zero set in onCreate.
                window.getDecorView().setPadding(0, 0, 0, SizeHelper.getNavigationBarHeight(activity));
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.gravity = Gravity.BOTTOM;
                window.setAttributes(wl);
            }
        });
    }

    /**
     * Sends the user ID, the amount text and the pay type ("WECHAT_PAY" or "ALIPAY") to the
     * server; a network error shows the no-connection toast.
     */
    private void requestPurchase(String amount, String payType) {
        ApiUtils.purchaseScores(userId, amount, payType)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onCompleted() {}

                    @Override
                    protected void _onNext(Object o) {
                        handlePurchaseResult((PurchaseScoresBean) o);
                    }

                    @Override
                    protected void _onError(String msg) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    protected void handlePurchaseResult(PurchaseScoresBean result) {
                        if (result != null) {
                            if (result.code == 200 && result.data != null) {
                                // Only a WeChat order in the reply starts a payment; a reply
                                // without one shows the failure toast.
                                if (result.data.weChatResult != null) {
                                    sendWeChatPay(result.data.weChatResult);
                                } else {
                                    ToastUtil.showToast(activity, R.string.purchase_failure);
                                }
                            }
                        } else {
                            ToastUtil.showToast(activity, R.string.purchase_failure);
                        }
                    }
                });
    }

    /**
     * Called after WeChat reports success. It fetches the current points, saves points and
     * pointsTotal to preferences, returns pointsTotal to the caller under "extra_data" and then
     * closes.
     */
    private void refreshScores() {
        ApiUtils.obtainScores(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onCompleted() {}

                    @Override
                    protected void _onNext(Object o) {
                        handleScoresResult((ObtainScoresBean) o);
                    }

                    @Override
                    protected void _onError(String msg) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    protected void handleScoresResult(ObtainScoresBean result) {
                        if (result != null) {
                            if (result.code == 200 && result.data != null) {
                                SpUserHelper.getSpUserHelper(activity).saveScore(result.data.points);
                                SpUserHelper.getSpUserHelper(activity).saveTotalScore(result.data.pointsTotal);
                                // UserScoresActivity reads this extra as a string when it handles
                                // REQUEST_PURCHASE.
                                setResult(Activity.RESULT_OK, new Intent().putExtra("extra_data", result.data.pointsTotal));
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(activity, R.string.load_data_failure);
                        }
                    }
                });
    }

    @OnClick(R.id.tvPay)
    public void btnTvPay(View view) {
        String input = amountInput.getText().toString();
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(userId)) {
            ToastUtil.showToast(activity, R.string.h_purchase_price);
            return;
        }

        if (payWithWechat) {
            requestPurchase(input, "WECHAT_PAY");
        } else {
            requestPurchase(input, "ALIPAY");
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_purchase_scores;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    private void registerPayResultListener() {
        // The event payload must be an Integer status code, because the cast in call unboxes it.
        Observable<Object> wx_pay = RxBus.getInstance().register("wx_pay_notification");
        // Held in the screen's subscription, so the listener ends when the screen is destroyed.
        subscription = RxBus.getInstance().OnEventMainThread(wx_pay, new Action1<Object>() {
            @Override
            public void call(Object o) {
                switch ((int) o) {
                    case 0:
                        // success.
                        ToastUtil.showToast(activity, R.string.purchase_success);
                        refreshScores();
                        break;
                    // Case -1 has no statements of its own and falls through to -2, so failure and
                    // cancel share the failure toast; any other code does nothing.
                    case -1:
                        // failure
                    case -2:
                        // cancel
                        ToastUtil.showToast(activity, R.string.purchase_failure);
                }
            }
        });
    }

    /**
     * Copies the server's order fields one for one into the WeChat request; the app ID matches the
     * one registered in onCreate.
     */
    private void sendWeChatPay(PurchaseScoresBean.Data.WeChatResult result) {
        PayReq req = new PayReq();
        req.appId  = "YOUR_WECHAT_APP_ID";
        req.partnerId = result.partnerid;
        req.prepayId = result.prepayid;
        req.packageValue = result.apackage;
        req.nonceStr = result.noncestr;
        req.timeStamp = result.timestamp;
        req.sign = result.sign;
        wxApi.sendReq(req);
    }
}
