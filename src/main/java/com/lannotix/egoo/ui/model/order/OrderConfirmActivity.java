/*
 * Shows the order confirmation screen for one product passed in by intent, then creates the order
 * on the server. initDatas reads the product, size, coupon price, discount and coupon instance
 * number from the intent and fills the price views. For a logged-in user it also loads the saved
 * consignees and preselects the first one. The user can pick another consignee through
 * OrderConsigneeAddActivity, and that result replaces the consignee field. btnTvCreateOrder checks
 * login, consignee and product, then createOrder calls ApiUtils.createOrderV2; on success it posts
 * two coupon refresh events, opens OrderDetailActivity with the new order id and closes this
 * screen.
 */
package com.lannotix.egoo.ui.model.order;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.order.OrderGenerateBean;
import com.lannotix.egoo.bean.type.ProductDetailBean;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.consignee.OrderConsigneeAddActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.DotTextView;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.tvConsigneeDetail)
    TextView tvConsigneeDetail;
    @BindView(R.id.tvConsigneeName)
    TextView tvConsigneeName;
    @BindView(R.id.tvConsigneePhone)
    TextView tvConsigneePhone;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.ivProductImage)
    ImageView ivProductImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCouponDiscount)
    TextView tvCouponDiscount;
    @BindView(R.id.tvProductSize)
    TextView tvProductSize;
    @BindView(R.id.tvMarketPrice)
    TextView tvMarketPrice;
    @BindView(R.id.tvPay1Price)
    DotTextView tvPay1Price;
    @BindView(R.id.tvPay2Price)
    DotTextView tvPay2Price;
    @BindView(R.id.tvCouponPrice)
    DotTextView tvCouponPrice;

    /**
     * Set to this in initViews and used as the Context inside click handlers and request
     * callbacks; initDatas also uses it, so initViews must have run first.
     */
    private OrderConfirmActivity activity;
    /**
     * Request code for the consignee picker; onActivityResult handles only results that carry this
     * value.
     */
    private static final int REQUEST_CODE_CONSIGNEE = 100;
    /**
     * Product read from the intent's extra_data; initDatas closes the screen when it is missing,
     * and createOrder takes the item number and top category id from it.
     */
    private ProductDetailBean.Data productDetail;
    /**
     * Coupon instance number from the intent; it is null when that extra is absent, and the order
     * request receives it unchanged.
     */
    private String couponInsNo;
    /**
     * Delivery target; it stays null until loadConsignees or a consignee pick sets it, and
     * btnTvCreateOrder will not submit while it is null.
     */
    private UserConsigneeBean.Data consignee;
    private String extraSource;
    /**
     * Amount charged: the intent's coupon price, or the item price when that extra is empty.
     */
    private String couponPrice;
    private String productSize;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.confirm_order));
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Any missing piece of the intent payload shows a load failure toast and finishes the
        // activity.
        if (getIntent() != null) {
            productDetail = (ProductDetailBean.Data) getIntent().getSerializableExtra("extra_data");
            if (productDetail != null) {
                tvTitle.setText(productDetail.item.title);
                loadProductImage(ivProductImage, productDetail.item.mainImage);

                // The market price is the yuan string followed by the raw price text, so a price
                // of 99 shows as the yuan string then 99.
                String marketPriceStr = getString(R.string.yuan) + productDetail.item.price;
                tvMarketPrice.setText(marketPriceStr);

                productSize = getIntent().getStringExtra("product_size");
                tvProductSize.setText(productSize);

                couponPrice = getIntent().getStringExtra("coupon_price");
                // Falls back to the item price, so the pay views and the order request still get a
                // value when no coupon price was passed.
                if (TextUtils.isEmpty(couponPrice)) {
                    couponPrice = productDetail.item.price;
                }
                String discount = getIntent().getStringExtra("coupon_discount");
                couponInsNo = getIntent().getStringExtra("coupon_ins_no");
                // The discount label gets the discount suffix appended. With no discount,
                // INVISIBLE rather than GONE keeps its space in the layout.
                if (!TextUtils.isEmpty(discount)) {
                    tvCouponDiscount.setVisibility(View.VISIBLE);
                    discount = discount + getString(R.string.discount);
                    tvCouponDiscount.setText(discount);
                } else {
                    tvCouponDiscount.setVisibility(View.INVISIBLE);
                }

                // The coupon price view and both pay price views all show the same charged amount.
                String couponPriceStr = getString(R.string.yuan) + couponPrice;
                tvCouponPrice.setTextSize(couponPriceStr, 14f);
                tvPay1Price.setTextSize(couponPriceStr, 14f);
                tvPay2Price.setTextSize(couponPriceStr, 14f);

                // 设置字体
                tvPay1Price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
                tvPay2Price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
                tvCouponPrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));

                // 中划线
                tvMarketPrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
                // OR-ing in the strike-through flag keeps the paint's existing flags, so only the
                // crossing out is added to the market price.
                tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                extraSource = getIntent().getStringExtra("extra_src");
                SpUserHelper sp = SpUserHelper.getSpUserHelper(activity);
                String userId = sp.getUserId();
                // Consignees are fetched only for a logged-in user; otherwise consignee stays
                // null, and tapping the address row leads to login.
                if (!TextUtils.isEmpty(userId)) {
                    loadConsignees(userId);
                }
            } else {
                ToastUtil.showToast(activity, R.string.load_data_failure);
                finish();
            }
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
            finish();
        }
    }

    @OnClick(R.id.rlConsigneeDetail)
    public void btnRlConsigneeDetail(View view) {
        // Without a user id the login screen opens instead of the picker, so no consignee result
        // comes back to onActivityResult.
        SpUserHelper sp = SpUserHelper.getSpUserHelper(this);
        String userId = sp.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(activity, OrderConsigneeAddActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CONSIGNEE);
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.tvCreateOrder)
    public void btnTvCreateOrder(View view) {

        SpUserHelper sp = SpUserHelper.getSpUserHelper(this);
        String userId = sp.getUserId();
        // The checks run in order: login, then consignee, then product item and price. Each
        // failure returns before any request is sent.
        if (TextUtils.isEmpty(userId)) {
            startActivity(UserLoginActivity.class);
            return;
        }

        if (consignee == null) {
            ToastUtil.showToast(activity, R.string.select_consignee_address);
            return;
        }

        if (productDetail.item != null && !TextUtils.isEmpty(couponPrice)) {
            String itemNo = this.productDetail.item.itemNo;
            // The callbacks in createOrder close this dialog, either on completion or on error.
            showLoadingDialog(true, true);
            createOrder(couponPrice, itemNo, couponInsNo, productDetail.item.topCatId);
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is accepted whatever its resultCode, as long as extra_data holds a consignee.
        if (requestCode == REQUEST_CODE_CONSIGNEE) {
            if (data != null) {
                Serializable serializable = data.getSerializableExtra("extra_data");
                if (serializable != null && serializable instanceof UserConsigneeBean.Data) {
                    UserConsigneeBean.Data dataBean = (UserConsigneeBean.Data) serializable;
                    this.consignee = dataBean;
                    String province = dataBean.province;
                    String city = dataBean.city;
                    String area = dataBean.area;
                    String street = dataBean.street;
                    String detail = dataBean.detailAddress;
                    tvConsigneeName.setText(dataBean.realname);
                    tvConsigneePhone.setText(dataBean.telphone);
                    tvConsigneeDetail.setVisibility(View.VISIBLE);
                    // The address parts are joined without separators, so province A, city B, area
                    // C, street D and detail E show as ABCDE, the same string createOrder sends.
                    tvConsigneeDetail.setText(province + city + area + street + detail);
                }
            }
        }
    }

    private void loadConsignees(String userId) {
        // A load error leaves consignee unchanged, so the user must still pick one before
        // submitting.
        ApiUtils.obtainConsignees(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                UserConsigneeBean dataBean = (UserConsigneeBean) o;
                handleConsignees(dataBean);
            }

            @Override
            protected void _onCompleted() {

            }

            @Override
            protected void _onError(String message) {

            }

            protected void handleConsignees(UserConsigneeBean dataBean) {
                // Only the first saved consignee is preselected; a missing or empty list shows an
                // add-address hint and hides the detail line.
                if (dataBean != null && dataBean.data != null && dataBean.data.size() > 0) {
                    List<UserConsigneeBean.Data> datas = dataBean.data;
                    if (datas != null && datas.size() > 0) {
                        consignee = datas.get(0);
                        String province = consignee.province;
                        String city = consignee.city;
                        String area = consignee.area;
                        String street = consignee.street;
                        String detail = consignee.detailAddress;
                        tvConsigneeName.setText(consignee.realname);
                        tvConsigneePhone.setText(consignee.telphone);
                        tvConsigneeDetail.setVisibility(View.VISIBLE);
                        tvConsigneeDetail.setText(province + city + area + street + detail);
                    }
                } else {
                    tvConsigneeName.setHint(getString(R.string.add_consignee_address));
                    tvConsigneeDetail.setVisibility(View.GONE);
                }
            }
        });
    }

    private void createOrder(String price, String itemNo, String couponInsNo, String topCatId) {
        SpUserHelper sp = SpUserHelper.getSpUserHelper(this);
        String userId = sp.getUserId();
        // Built with the same concatenation shown on screen. consignee is non-null here because
        // btnTvCreateOrder returns early when it is null.
        String address = consignee.province + consignee.city + consignee.area + consignee.street + consignee.detailAddress;
        String telPhone = consignee.telphone;
        // This screen collects no buyer message, so an empty string is sent.
        String orderMessage = "";
        String source = extraSource;
        ApiUtils.createOrderV2(price, userId, itemNo, address, telPhone
                , couponInsNo, consignee.realname, orderMessage, source, productSize, topCatId)
                .subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                OrderGenerateBean bean = (OrderGenerateBean) o;
                handleOrderResult(bean);
            }

            @Override
            protected void _onCompleted() {
                // Completion and error both close the loading dialog opened in btnTvCreateOrder.
                dismissLoadingDialog();
            }

            @Override
            protected void _onError(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(activity, getString(R.string.order_generate_failure));
            }

            protected void handleOrderResult(OrderGenerateBean bean) {
                // A null body or null data counts as failure. Code 200 is success, code 204 with
                // status -1003 shows the repeat-order message, and any other case shows the
                // generic failure message.
                if (bean != null && bean.data != null) {
                    if (bean.code == 200) {
                        // Both events carry the value 1 and are posted before the detail screen
                        // opens.
                        RxBus.getInstance().post("notify_coupon_my_use", 1); // 我的优惠券刷新数据
                        RxBus.getInstance().post("notify_tab_first_coupon", 1); // 优惠券模块刷新数据

                        Intent intent = new Intent(activity, OrderDetailActivity.class);
                        // The detail screen receives only the new order id, under extra_data.
                        // finish then removes this screen, so Back from the detail screen cannot
                        // return to an order already submitted.
                        intent.putExtra("extra_data", bean.data.orderId);
                        startActivity(intent);

                        finish();
                    } else if (bean.code == 204 && bean.data.status == -1003) {
                        ToastUtil.showToast(activity, getString(R.string.order_generate_repeate));
                    } else {
                        ToastUtil.showToast(activity, getString(R.string.order_generate_failure));
                    }
                } else {
                    ToastUtil.showToast(activity, getString(R.string.order_generate_failure));
                }
            }
        });
    }

    private void loadProductImage(ImageView imageView, String url) {
        // The corner radius is 6dp converted to pixels for the device density and applied to all
        // four corners. The same background drawable shows while loading and on failure.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6f)
                        , GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(activity, url, imageView, options);
    }

}
