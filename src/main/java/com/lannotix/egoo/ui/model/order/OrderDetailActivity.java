/*
 * Shows one order fetched by the id passed in the launch intent and lets the user pay for it,
 * cancel it, confirm a pick-up, copy its number or open its product page. The load starts in
 * initDatas, and each successful response fills orderDetail and the views through bindOrderDetail.
 * Pay, cancel and pick-up requests all reload the detail on success and post "notify_order_pay" on
 * RxBus. WeChat payment finishes outside the screen, and its outcome returns only through the
 * "wx_pay_notification" bus event. A per-minute countdown runs while an order with an address is
 * still waiting for payment, and it cancels the order silently when the time runs out.
 */
package com.lannotix.egoo.ui.model.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.order.OrderDetailBean;
import com.lannotix.egoo.bean.order.OrderOptBean;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;
import com.lannotix.egoo.ui.model.user.consignee.OrderConsigneeAddActivity;
import com.lannotix.egoo.utils.DateUtils;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 订单详情
 */
public class OrderDetailActivity extends AppBaseSlideFragmentActivity {
    private static final String logTag = OrderDetailActivity.class.getSimpleName();
    @BindView(R.id.rlDisplayAddress)
    RelativeLayout rlDisplayAddress;
    @BindView(R.id.elOrderDetail)
    EmptyLayout elOrderDetail;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvOrderTimeOut)
    TextView tvOrderTimeOut;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.tvOrderPayTime)
    TextView tvOrderPayTime;
    @BindView(R.id.ivOrderImage)
    ImageView ivOrderImage;
    @BindView(R.id.tvOrderProTitle)
    TextView tvOrderProTitle;
    @BindView(R.id.tvOrderSpecDetail)
    TextView tvOrderSpecDetail;
    @BindView(R.id.tvOrderProPrice)
    TextView tvOrderProPrice;
    @BindView(R.id.tvOrderProSum)
    TextView tvOrderProSum;
    @BindView(R.id.tvOrderConsigneeName)
    TextView tvOrderConsigneeName;
    @BindView(R.id.tvOrderConsigneePhone)
    TextView tvOrderConsigneePhone;
    @BindView(R.id.tvOrderConsigneeAddress)
    TextView tvOrderConsigneeAddress;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderCreateTime)
    TextView tvOrderCreateTime;
    @BindView(R.id.tvOrderPayPrice)
    TextView tvOrderPayPrice;
    @BindView(R.id.tvOrderProDiscountRate)
    TextView tvOrderProDiscountRate;
    @BindView(R.id.ivAddAddress)
    ImageView ivAddAddress;
    @BindView(R.id.tvAddAddress)
    TextView tvAddAddress;
    @BindView(R.id.tvOrderPay)
    TextView tvOrderPay;
    @BindView(R.id.tvOrderCancel)
    TextView tvOrderCancel;
    /**
     * Order id read from the intent extra "extra_data"; each request in this class uses it, so it
     * must be non-empty, which initDatas checks before loading.
     */
    private String orderId;
    /**
     * Request code for the consignee picker; onActivityResult handles only results that carry this
     * code.
     */
    private static final int REQUEST_CODE_CONSIGNEE = 10;
    /**
     * Amount shown as the order payment, kept from the last bound detail and passed to the pay
     * popup and the WeChat payment request.
     */
    private String orderPayment;
    /**
     * Alias of this activity, set in initViews, used as the Context in the anonymous listeners and
     * subscribers below.
     */
    private OrderDetailActivity activity;

    private IWXAPI wxApi;
    /**
     * Coupon instance id from the last loaded detail, sent with the cancel request; it stays null
     * until the first successful load.
     */
    private String couponId;
    /**
     * Last detail that arrived with code 200 and non-null data; it stays null until then, and
     * click handlers check it before reading its fields.
     */
    private OrderDetailBean.Data orderDetail;
    /**
     * Subscription to the WeChat pay result event; it is released in onDestroy.
     */
    private Subscription wxPaySubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops later bus events from reaching a destroyed activity and its views.
        if (wxPaySubscription != null) wxPaySubscription.unsubscribe();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.order_detail));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The WeChat API is set up before the id check, so sendWeChatPayRequest finds wxApi
        // non-null whenever a detail could have loaded.
        if (getIntent() != null) {
            registerWxApi();
            orderId = getIntent().getStringExtra("extra_data");
            if (!TextUtils.isEmpty(orderId)) {
                elOrderDetail.showLoading();
                loadOrderDetail();
            } else {
                // With no order id nothing can be loaded, so the screen shows a toast and closes
                // right away.
                ToastUtil.showToast(activity, R.string.load_data_failure);
                finish();
            }
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
            finish();
        }
    }

    private void registerWxApi() {
        // The API is created with GlobalConfig.Default.NULL as its app id, and the app id is then
        // set by the separate registerApp call.
        wxApi = WXAPIFactory.createWXAPI(activity, GlobalConfig.Default.NULL);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Subscribing here ties the pay result listener to the same setup that creates wxApi.
        subscribeWxPayResult();
    }

    @OnClick(R.id.rlProductIn)
    public void btnRlProductIn(View view) {
        // The product link depends on the order source: "2" opens the coupon product page with the
        // item number and coupon id, "3" opens the normal product page, and any other source does
        // nothing.
        if (orderDetail != null && orderDetail.source != null) {
            final String source = orderDetail.source.value;
            if ("2".equals(source)) {
                Intent intent = new Intent(activity, CouponProductDetailActivity.class);
                intent.putExtra("product_item_id", orderDetail.itemNo);
                intent.putExtra("coupon_ins_no", orderDetail.couponId);
                startActivity(intent);
            } else if ("3".equals(source)) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("extra_data", orderDetail.itemNo);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // The loading view is hidden on completion and not in _onNext, so a reply that fails the
        // code check still removes the spinner but leaves the views unfilled.
        ApiUtils.getOrderDetail(orderId)
                .subscribe(new ApiSubscriber<OrderDetailBean>() {
                    @Override
                    protected void _onNext(OrderDetailBean response) {
                        handleDetail(response);
                    }

                    @Override
                    protected void _onCompleted() {
                        elOrderDetail.hide();
                    }

                    @Override
                    protected void _onError(String message) {
                        // The error view has a retry click that shows loading again and repeats
                        // this same request.
                        elOrderDetail.showError(R.string.no_wifi, R.mipmap.ic_no_wifi,
                                true, new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        elOrderDetail.showLoading();
                                        loadOrderDetail();
                                    }
                                });
                    }

                    protected void handleDetail(OrderDetailBean response) {
                        // Only code 200 with non-null data counts as a result; any other reply is
                        // dropped without a message.
                        if (response != null && response.code == 200 && response.data != null) {
                            orderDetail = response.data;
                            bindOrderDetail(orderDetail);
                            // couponId is stored after binding, and cancelOrder reads it later.
                            couponId = response.data.couponId;
                        }
                    }
                })
        ;
    }

    /**
     * 显示订单详情
     * @param data
     */
    private void bindOrderDetail(final OrderDetailBean.Data data) {
        /********************************** 首部：状态 ********************************/
        tvOrderTimeOut.setVisibility(View.GONE); // 待支付倒计时
        // Status "5" means waiting for payment. For such orders the pay and cancel buttons show,
        // and the order is either a pick-up or a timed payment. The pick-up case needs source "1"
        // and an empty address.
        if (data.orderStatus != null) {
            /**
             * 订单状态 5 待支付
             */
            tvOrderStatus.setText(data.orderStatus.desc);
            if ("5".equals(data.orderStatus.value)) {
                tvOrderPay.setVisibility(View.VISIBLE);
                tvOrderCancel.setVisibility(View.VISIBLE);
                /**
                 * 来源为 1 且地址为空时为待提货
                 */
                if (TextUtils.isEmpty(data.address)
                        && data.source!= null && data.source.value.equals("1")) {
                    // In pick-up mode the pay button is relabeled as pick, and btnTvOrderPay sends
                    // these orders to confirmPickUp.
                    tvOrderPay.setText(getString(R.string.pick));

                    tvOrderStatus.setText(getString(R.string.waiting_pick));
                    rlDisplayAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openConsigneeAddActivity();
                        }
                    });
                    // The user's first saved consignee fills the address area, so a pick-up can be
                    // confirmed without picking an address.
                    loadDefaultConsignee();
                } else {
                    tvOrderTimeOut.setVisibility(View.VISIBLE);
                    // residualTime is taken as seconds and turned into milliseconds; for example
                    // 1800 gives 1,800,000 ms, a thirty minute countdown.
                    startCountdown(data.residualTime * 1000L); // 待支付倒计时
                    // An empty listener replaces any pick-up listener set by an earlier bind,
                    // since this method runs again after every reload.
                    rlDisplayAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            } else {
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                // Any other status stops a countdown left running from a previous bind, so a paid
                // or cancelled order does not trigger an auto-cancel.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }

            /**
             * 支付时间：订单状态为 5 或 25 时不显示
             */
            if ("25".equals(data.orderStatus.value)
                    || "5".equals(data.orderStatus.value)) {
                // Statuses "5" and "25" hide the payment time; all other statuses show
                // paymentDate.
                tvOrderPayTime.setVisibility(View.GONE);
            } else {
                tvOrderPayTime.setVisibility(View.VISIBLE);
                tvOrderPayTime.setText(String.format(getString(R.string.s_order_paytime), data.paymentDate));
            }
        }
        /********************************** 商品 ********************************/
        tvOrderProTitle.setText(data.itemName);
        loadOrderImage(ivOrderImage, data.itemImage);
        // The quantity is always shown as 1; the detail has no count field that this code reads.
        tvOrderProSum.setText(String.format(getString(R.string.s_num), "1")); // 数量
        tvOrderProPrice.setText(getString(R.string.yuan) + data.price);

        /********************************** 尾部 ********************************/
        tvOrderNo.setText(String.format(getString(R.string.s_order_no), data.orderId));
        tvOrderCreateTime.setText(String.format(getString(R.string.s_order_createtime), data.purchaseDate));
        //商品规格细节
        String specDetail = data.specDetail;
        if (!TextUtils.isEmpty(specDetail)) {
            tvOrderSpecDetail.setText(specDetail);
        }

        // The same payment value is shown here and is later passed as the amount in payment
        // requests.
        orderPayment = data.payment;
        tvOrderPayPrice.setText(getString(R.string.yuan) + data.payment);
        // A server address hides the add-address prompt. With no address the prompt shows instead,
        // and both its text and icon open the consignee picker.
        if (!TextUtils.isEmpty(data.address)) {
            rlDisplayAddress.setVisibility(View.VISIBLE);
            tvAddAddress.setVisibility(View.GONE);

            tvOrderConsigneeAddress.setText(data.address);
            tvOrderConsigneeName.setText(data.receiverName);
            tvOrderConsigneePhone.setText(data.phone);
        } else {
            rlDisplayAddress.setVisibility(View.GONE);
            tvAddAddress.setVisibility(View.VISIBLE);
            tvAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openConsigneeAddActivity();
                }
            });
            ivAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openConsigneeAddActivity();
                }
            });
        }

        /**
         * 折扣
         */
        if (!TextUtils.isEmpty(data.couponInsRate)) {
            // The rate text gets the discount suffix and a font loaded from the app assets on each
            // bind.
            tvOrderProDiscountRate.setText(data.couponInsRate + getString(R.string.discount));
            tvOrderProDiscountRate.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/discount_font.ttf"));
        } else {
            // With no rate the discount view is hidden.
            tvOrderProDiscountRate.setVisibility(View.GONE);
        }

        /**
         * 订单号复制
         */
        tvOrderNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboardManager
                        = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip holds the raw orderId, without the label text the view shows.
                ClipData clipData = ClipData.newPlainText("label", data.orderId);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.showToast(activity, R.string.copy_success);
                // Returning false means the long press is not reported as consumed.
                return false;
            }
        });
    }

    private void openConsigneeAddActivity() {
        Intent intent = new Intent(activity, OrderConsigneeAddActivity.class);
        // The chosen consignee comes back in onActivityResult under REQUEST_CODE_CONSIGNEE.
        startActivityForResult(intent, REQUEST_CODE_CONSIGNEE);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    /**
     * 订单支付
     */
    @OnClick(R.id.tvOrderPay)
    public void btnTvOrderPay(View view) {
        // The check reads the view and not orderDetail, so an address from the detail, the default
        // consignee or the picker all count.
        String address = tvOrderConsigneeAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(activity, R.string.p_add_consignee_address);
            return;
        }
        if (orderDetail != null) {
            // Pick-up orders (empty server address, source "1") skip the payment choice and
            // confirm the pick-up with the address on screen.
            if (TextUtils.isEmpty(orderDetail.address) && orderDetail.source != null && "1".equals(orderDetail.source.value)) {
                confirmPickUp(orderDetail.orderId);
                return;
            }
        }
        // The popup receives the payment amount plus the detail's points and money. WECHAT_PAY
        // goes to requestPayment, and POINTS_PAY goes to payByOneMoneyBuy with money and points.
        PopUtils.payChoice(activity, findViewById(R.id.llOrderDetailContains), orderPayment, orderDetail.points, orderDetail.money, new PopUtils.PopClickListener() {
            @Override
            public void confirmClick(String pay_type) {
                if ("WECHAT_PAY".equals(pay_type)) {
                    requestPayment(pay_type, orderPayment);
                } else if ("ALIPAY".equals(pay_type)) {

                } else if ("POINTS_PAY".equals(pay_type)) {
                    payByOneMoneyBuy(orderDetail.money, orderDetail.points);
                }
            }
            @Override
            public void cancelClick() {
            }
        });
    }

    /**
     * 订单取消
     */
    @OnClick(R.id.tvOrderCancel)
    public void btnTvOrderCancel(View view) {
        // A manual cancel passes false so failures show toasts; the countdown passes true.
        cancelOrder(false);
    }

    private void cancelOrder(final boolean isAuto) {
        // The coupon id goes along with the order id; it is null if no detail has loaded yet.
        ApiUtils.cancelOrder(orderId, couponId)
                .subscribe(new ApiSubscriber<RespCommon>() {
                    @Override
                    protected void _onNext(RespCommon response) {
                        handleCancelResult(response);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        if (!isAuto) {
                            ToastUtil.showToast(activity, getString(R.string.no_wifi));
                        }
                    }

                    protected void handleCancelResult(RespCommon response) {
                        if (response != null && response.code == 200) {
                            // After a successful cancel the detail reloads, so the new status
                            // hides the pay and cancel buttons and stops the countdown.
                            loadOrderDetail(); // 刷新
                            // 优惠券
                            if (orderDetail != null && orderDetail.source != null && "2".equals(orderDetail.source.value)){
                                // Only coupon orders (source "2") show a long success toast; other
                                // sources cancel without one.
                                Toast.makeText(activity, R.string.order_cancel_success, Toast.LENGTH_LONG).show();
                            }
                            // Other screens listening on "notify_order_pay" learn that the order
                            // changed; the same event follows successful pay and pick-up.
                            RxBus.getInstance().post("notify_order_pay", 1);
                        } else {
                            if (!isAuto) {
                                ToastUtil.showToast(activity, R.string.order_cancel_failure);
                            }
                        }
                    }
                });
    }

    /**
     * 订单支付
     */
    private void requestPayment(final String payType, String data) {
        // The stored user id, order id, amount and pay type go to the payment endpoint.
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        ApiUtils.payment(userId, orderId, data, payType)
                .subscribe(new ApiSubscriber<OrderOptBean>() {
                    @Override
                    protected void _onNext(OrderOptBean response) {
                        handlePaymentResult(response);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    protected void handlePaymentResult(OrderOptBean response) {
                        // Code 200 acts by pay type, and code 204 maps a status to a message. Any
                        // other code with a non-null reply shows nothing.
                        if (response != null) {
                            if (response.code == 200) {
                                if ("WECHAT_PAY".equals(payType)) {
                                    if (response.data != null
                                            && response.data.weChatResult != null) {
                                        // The server's prepay fields go straight to WeChat;
                                        // success is known only later, through
                                        // subscribeWxPayResult.
                                        sendWeChatPayRequest(response.data.weChatResult);
                                    } else {
                                        ToastUtil.showToast(activity, R.string.pay_failure);
                                    }
                                } else if ("ALIPAY".equals(payType)) {
                                    // TODO 支付宝支付
                                } else if ("POINTS_PAY".equals(payType)) {
                                    // 积分购买
                                    loadOrderDetail(); // 刷新
                                    // In the points branch response.data is read without a null
                                    // check, and the returned points are saved as the user's
                                    // score.
                                    SpUserHelper.getSpUserHelper(OrderDetailActivity.this).saveScore(response.data.points);
                                    ToastUtil.showToast(activity, R.string.pay_success);
                                    RxBus.getInstance().post("notify_order_pay", 1);
                                }
                            } else if (response.code == 204) {
                                if (response.data != null) {
                                    int status = response.data.status;
                                    // For code 204, status -1007 shows the repeat-payment message,
                                    // -1008 shows out of stock, and any other status or missing
                                    // data shows a generic failure.
                                    if (-1007 == status) {
                                        ToastUtil.showToast(activity, R.string.pay_repeat);
                                    } else if (-1008 == status) {
                                        ToastUtil.showToast(activity, R.string.out_of_stock);
                                    } else {
                                        ToastUtil.showToast(activity, R.string.pay_failure);
                                    }
                                } else {
                                    ToastUtil.showToast(activity, R.string.pay_failure);
                                }
                            }
                        } else {
                            ToastUtil.showToast(activity, R.string.pay_failure);
                        }
                    }
                })
                ;
    }

    /**
     * 积分 + 金额支付
     */
    private void payByOneMoneyBuy(String money, String points) {
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // The order id, user id, points and money go to the points-plus-money endpoint, with the
        // arguments in that order.
        ApiUtils.oneMoneyBuy(orderId, userId, points, money)
                .subscribe(new ApiSubscriber<OrderOptBean>() {
                    @Override
                    protected void _onNext(OrderOptBean response) {
                        handlePaymentResult(response);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    protected void handlePaymentResult(OrderOptBean response) {
                        if (response != null) {
                            // A successful points-plus-money request still returns WeChat prepay
                            // data for the cash part, so the flow ends in the WeChat client like
                            // requestPayment.
                            if (response.code == 200) {
                                if (response.data != null
                                        && response.data.weChatResult != null) {
                                    sendWeChatPayRequest(response.data.weChatResult);
                                } else {
                                    ToastUtil.showToast(activity, R.string.pay_failure);
                                }
                            }  else if (response.code == 204) {
                                if (response.data != null) {
                                    int status = response.data.status;
                                    if (-1007 == status) {
                                        ToastUtil.showToast(activity, R.string.pay_repeat);
                                    } else if (-1008 == status) {
                                        ToastUtil.showToast(activity, R.string.out_of_stock);
                                    } else {
                                        ToastUtil.showToast(activity, R.string.pay_failure);
                                    }
                                } else {
                                    ToastUtil.showToast(activity, R.string.pay_failure);
                                }
                            }
                        } else {
                            ToastUtil.showToast(activity, R.string.pay_failure);
                        }
                    }
                })
        ;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent from the picker is used if its extra has
        // the right type.
        if (requestCode == REQUEST_CODE_CONSIGNEE && data != null) {
            Serializable serializableExtra = data.getSerializableExtra("extra_data");
            if (serializableExtra == null) {
                return;
            }
            // Extras of any other Serializable type are ignored, so only a UserConsigneeBean.Data
            // updates the views.
            if (!(serializableExtra instanceof UserConsigneeBean.Data)) return;

            UserConsigneeBean.Data consigneeBean = (UserConsigneeBean.Data) serializableExtra;

            String province = consigneeBean.province;
            String city = consigneeBean.city;
            String area = consigneeBean.area;
            String street = consigneeBean.street;
            String detailAddress = consigneeBean.detailAddress;

            rlDisplayAddress.setVisibility(View.VISIBLE);
            tvAddAddress.setVisibility(View.GONE);
            // The parts are joined with no separator; for example "A"+"B"+"C"+"D"+"E" shows as
            // "ABCDE". Only the views change, and the stored orderDetail keeps its empty address.
            tvOrderConsigneeAddress.setText(province + city + area + street + detailAddress);
            tvOrderConsigneeName.setText(consigneeBean.realname);
            tvOrderConsigneePhone.setText(consigneeBean.telphone);
        }
    }

    private void subscribeWxPayResult() {
        Observable<Object> register = RxBus.getInstance().register("wx_pay_notification");
        wxPaySubscription = RxBus.getInstance().OnEventMainThread(register, new Action1<Object>() {
            @Override
            public void call(Object data) {
                // The event payload must be an Integer for this cast. 0 is success, -1 and -2 show
                // failure, and any other value is ignored.
                int result = (int) data;
                switch (result) {
                    case 0:
                        // Success reloads the detail so the new status shows, and notifies other
                        // screens.
                        loadOrderDetail(); // 刷新
                        ToastUtil.showToast(activity, R.string.pay_success);
                        RxBus.getInstance().post("notify_order_pay", 1);
                        break;

                    case -1:
                        ToastUtil.showToast(activity, R.string.pay_failure);
                        break;

                    case -2:
                        ToastUtil.showToast(activity, R.string.pay_failure);
                        break;
                }
            }
        });
    }

    private void sendWeChatPayRequest(OrderOptBean.Data.WeChatResult wechatResult) {
        // Every field except appId is copied as-is from the server reply, so the server has
        // already computed the signature over these values.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wechatResult.partnerid;//商家向财付通申请的商家id
        request.prepayId = wechatResult.prepayid;     //预支付订单
        request.packageValue = wechatResult.apackage;//商家根据财付通文档填写的数据和签名
        request.nonceStr = wechatResult.noncestr;    //随机串，防重发
        request.timeStamp = wechatResult.timestamp;     //时间戳，防重发
        request.sign = wechatResult.sign; //商家根据微信开放平台文档对数据做的签名
        // sendReq hands the request to the WeChat client; this method returns nothing about the
        // payment outcome.
        wxApi.sendReq(request);
    }

    /**
     * 待支付倒计时
     */
    private void startCountdown(final long millis) {
        // An older countdown is stopped first, so repeated binds of a pending order never run two
        // timers at once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The interval fires at once and then once a minute, so the remaining time shows
        // immediately and then steps down by whole minutes.
        subscription = Observable
                .interval(0, 1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object aLong) {
                        return isWithinCountdown((Long) aLong);
                    }

                    public Boolean isWithinCountdown(Long l) {
                        // Tick l stands for l minutes elapsed. With millis 1,800,000, ticks 0 to
                        // 29 pass (0 to 1,740,000 ms), and tick 30 gives 1,800,000, which is not
                        // less, so the order is cancelled.
                        if (l * 60 * 1000 < millis) {
                            return true;
                        }
                        // Called with isAuto true so failure toasts stay silent. The interval
                        // keeps running, so every later tick also reaches this line until a reload
                        // with another status (bindOrderDetail) or onDestroy unsubscribes it.
                        cancelOrder(true);
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object aLong) {
                        showRemaining((Long) aLong);
                    }

                    public void showRemaining(Long l) {
                        LogUtils.d(logTag, "onNext" + l);
                        // The remaining time is millis minus the elapsed minutes; for example tick
                        // 29 of a 1,800,000 ms countdown shows 60,000 ms formatted by getTime2HM.
                        tvOrderTimeOut.setText("剩" + DateUtils.getTime2HM(millis - l * 60 * 1000) + "订单自动取消");
                    }
                })
        ;
    }

    /**
     * 加载默认收件信息
     */
    private void loadDefaultConsignee() {
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // The consignee list is requested only for pick-up orders; failures are ignored, so the
        // add-address prompt stays visible.
        ApiUtils.obtainConsignees(userId)
                .subscribe(new ApiSubscriber<UserConsigneeBean>() {
                    @Override
                    protected void _onNext(UserConsigneeBean response) {
                        handleConsignees(response);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {

                    }

                    protected void handleConsignees(UserConsigneeBean consigneesBean) {
                        if (consigneesBean != null && consigneesBean.data != null) {
                            List<UserConsigneeBean.Data> consignees = consigneesBean.data;
                            if (consignees == null) return;

                            // The first entry of the list is used; an empty list leaves the views
                            // unchanged.
                            if (consignees.size() > 0){
                                // 获取第 0 项
                                UserConsigneeBean.Data data = consignees.get(0);

                                String province = data.province;
                                String city = data.city;
                                String area = data.area;
                                String street = data.street;
                                String detailAddress = data.detailAddress;

                                rlDisplayAddress.setVisibility(View.VISIBLE);
                                tvAddAddress.setVisibility(View.GONE);
                                // The address is built the same way as in onActivityResult, by
                                // joining the parts with no separator.
                                tvOrderConsigneeAddress.setText(province + city + area + street + detailAddress);
                                tvOrderConsigneeName.setText(data.realname);
                                tvOrderConsigneePhone.setText(data.telphone);
                            }
                        }
                    }
                })
        ;
    }

    /**
     * 确认提货
     */
    private void confirmPickUp(final String orderNo) {
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // The consignee details are read from the views, so what the screen shows is sent: the
        // default consignee or one picked by the user.
        String address = tvOrderConsigneeAddress.getText().toString();
        String phone = tvOrderConsigneePhone.getText().toString();
        String username = tvOrderConsigneeName.getText().toString();
        ApiUtils.getGoods(orderNo, userId, address, phone, username)
                .subscribe(new ApiSubscriber<RespCommon>(){
                    @Override
                    protected void _onNext(RespCommon response) {
                        handlePickResult(response);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    protected void handlePickResult(RespCommon response) {
                        // A null reply or any code other than 200 counts as failure, and nothing
                        // is refreshed.
                        if (response == null || response.code != 200) {
                            ToastUtil.showToast(activity, R.string.pick_failure);
                            return;
                        }

                        // On success the detail reloads, the user sees a confirmation and other
                        // screens are notified.
                        loadOrderDetail(); // 刷新
                        ToastUtil.showToast(activity, R.string.pick_success);
                        RxBus.getInstance().post("notify_order_pay", 1);
                    }
                })
                ;
    }

    // 订单图片
    private void loadOrderImage(ImageView traImageView, String imageUrl) {
        // The image gets 6dp rounded corners on all four corners and uses the same drawable as
        // placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(
                        (int) SizeHelper.dp2px(activity, 6f),
                        GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(activity, imageUrl, traImageView,requestOptions);
    }
}
