/*
 * Shows one product bought with a coupon: the product, the coupon and a random support contact are
 * requested in parallel when the screen starts, and each response fills its own part of the page.
 * The product response fills the image slider, the spec row and the detail area, and the coupon
 * response replaces the title with a discount label and fills the price views. These responses
 * share fields (productDetail, couponDiscount, productLoadFailed) that decide which one may write
 * the title or hide the loading view. Buy, chat and share read those fields and send the user to
 * login when no user id is stored.
 */
package com.lannotix.egoo.ui.model.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.ImageAdapter;
import com.lannotix.egoo.bean.RandomCustomerBean;
import com.lannotix.egoo.bean.coupon.CouponDetailBean;
import com.lannotix.egoo.bean.type.ProductDetailBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.ui.model.order.OrderConfirmActivity;
import com.lannotix.egoo.ui.model.type.DialogProductSizeFragment;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.utils.DialogProductShareFragment;
import com.lannotix.egoo.ui.model.utils.ImageViewActivity;
import com.lannotix.egoo.utils.RadiusBackgroundSpan;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public class CouponProductDetailActivity extends AppBaseSlideFragmentActivity implements BaseSliderView.OnSliderClickListener {

    @BindView(R.id.llBottomOpt)
    LinearLayout llBottomOpt;
    @BindView(R.id.rlProductSize)
    RelativeLayout rlProductSize;
    @BindView(R.id.elProductDetail)
    EmptyLayout elProductDetail;
    @BindView(R.id.tvProTitle)
    TextView tvProTitle;
    @BindView(R.id.tvProductDescription)
    TextView tvProductDescription;
    @BindView(R.id.tvProductSize)
    TextView tvProductSize;
    @BindView(R.id.sliderLayout)
    SliderLayout sliderLayout;
    @BindView(R.id.wvProDetail)
    WebView wvProDetail;
    @BindView(R.id.llWvProDetail)
    LinearLayout llWvProDetail;
    @BindView(R.id.rvProDetail)
    RecyclerView rvProDetail;
    @BindView(R.id.ivColStatus)
    ImageView ivColStatus;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tvMarketPrice)
    DotTextView tvMarketPrice;
    @BindView(R.id.tvDiscountPrice)
    DotTextView tvDiscountPrice;
    @BindView(R.id.tvSavePrice)
    TextView tvSavePrice;
    @BindView(R.id.tvPayPrice)
    DotTextView tvPayPrice;

    /**
     * Always this activity; set at the start of initDatas, before any request, because every
     * callback and click handler uses it as the Context.
     */
    private CouponProductDetailActivity context;
    /**
     * Null until a product response with code 200 arrives, and replaced by the spec selection
     * callbacks; buy, share and the spec dialog all check it first.
     */
    private ProductDetailBean.Data productDetail;
    /**
     * Slider URLs taken from item.image; kept so onStart knows whether to resume auto cycling and
     * so a slider click can pass the whole list.
     */
    private ArrayList<String> imageUrls;

    /**
     * Created on first use and then reused, so it keeps the productDetail it was first built with.
     */
    private DialogProductSizeFragment sizeDialog;
    /**
     * The spec choices below stay null until a selection callback fills them; btnTvBuyNow checks
     * them to decide whether a spec still has to be picked.
     */
    private ProductDetailBean.Data.SpecValueZh singleSpec;
    private ProductDetailBean.Data.SpecValueZh mulSpec1;
    private ProductDetailBean.Data.SpecValueZh mulSpec2;

    private String productItemId;
    private RandomCustomerBean.Data customer;
    /**
     * Coupon values stay null until loadCouponDetail succeeds; a non-null couponDiscount also
     * stops initSwipeBack from overwriting the labelled title.
     */
    private String couponPrice;
    private String couponDiscount;
    private String couponInsNo;
    /**
     * Set by a failed product request so that a later coupon completion does not hide the
     * product's retry view.
     */
    private boolean productLoadFailed;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_coupon_product_detail;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Both extras are required; if either one is missing or empty, a toast is shown and the
        // activity finishes without starting any request.
        Intent intent = getIntent();
        context = this;
        if (intent != null) {
            productItemId = intent.getStringExtra("product_item_id");
            couponInsNo = intent.getStringExtra("coupon_ins_no");

            // The product, coupon and customer requests run in parallel. Both the product and
            // coupon completions hide the loader, except that a failed product load keeps its retry view.
            if (!TextUtils.isEmpty(productItemId) && !TextUtils.isEmpty(couponInsNo)) {
                elProductDetail.showLoading();
                loadProductDetail();
                loadCouponDetail();
                loadRandomCustomer();
            } else {
                ToastUtil.showToast(context, R.string.load_data_failure);
                this.finish();
            }
        } else {
            ToastUtil.showToast(context, R.string.load_data_failure);
            this.finish();
        }

        // The listener is added after the extras check, so it is also added on the paths that call
        // finish.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 (expanded) to minus the total scroll range
                // (collapsed), so alpha goes from 0 to 1; e.g. an offset of -150 with a range of
                // 300 gives 0.5, a half-opaque white toolbar and half-visible title.
                float alpha = Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(
                        R.color.white), alpha));
                tvTitle.setTextColor(changeAlpha(getResources().getColor(
                        R.color.c_333333), alpha));
            }
        });
    }

    /**
     * Fills the page from productDetail. This method writes tvProTitle only until the coupon
     * response has set its labelled title.
     */
    private void initSwipeBack() {
        // Does nothing when the response had no item, leaving the page empty behind the loader.
        if (productDetail != null && productDetail.item != null) {
            if (couponDiscount == null)
                tvProTitle.setText(productDetail.item.title);
            tvProTitle.setTypeface(Typeface.DEFAULT_BOLD);

            tvProductDescription.setText(productDetail.item.sellPoint);

            // item.image is a comma-separated list; "a.jpg,b.jpg" gives two slider pages, and a
            // string with no comma gives one.
            String image = productDetail.item.image;
            if (!TextUtils.isEmpty(image)) {
                imageUrls = new ArrayList<>();
                if (image.contains(",")) {
                    String[] split = image.split(",");
                    for (int i = 0; i < split.length; i++) {
                        imageUrls.add(split[i]);
                    }
                } else {
                    imageUrls.add(image);
                }

                if (imageUrls != null && imageUrls.size() > 0) {
                    // A single image is not cycled; two or more are, matching the rule in onStart.
                    if (imageUrls.size() == 1) {
                        sliderLayout.stopAutoCycle();
                    } else {
                        sliderLayout.startAutoCycle();
                    }
                    initSlider(imageUrls);
                }
            }

            //商品规格
            if (productDetail.specZh != null && productDetail.specZh.size() > 0) {
                rlProductSize.setVisibility(View.VISIBLE);
                if (productDetail.specZh.size() == 1) {
                    tvProductSize.setText(String.format(getString(R.string.s_select),
                            productDetail.specZh.get(0).name));
                } else if (productDetail.specZh.size() == 2) {
                    tvProductSize.setText(String.format(getString(R.string.s_select),
                            productDetail.specZh.get(0).name + ","
                                    + productDetail.specZh.get(1).name));
                }
            } else {
                rlProductSize.setVisibility(View.GONE);
            }

            // item.type picks the detail format: true shows comma-separated detailImage URLs in
            // the list, false renders the detail HTML; if the chosen field is empty, the whole
            // detail container is hidden.
            if (productDetail.item.type) {
                //详情图片展示
                wvProDetail.setVisibility(View.GONE);
                String images = productDetail.item.detailImage;
                if (!TextUtils.isEmpty(images)) {
                    rvProDetail.setVisibility(View.VISIBLE);
                    List<String> stringList = new ArrayList<>();
                    if (images.contains(",")) {
                        String[] split = images.split(",");
                        for (int i = 0; i < split.length; i++) {
                            stringList.add(split[i]);
                        }
                    } else {
                        stringList.add(images);
                    }
                    showDetailImages(stringList);
                } else {
                    llWvProDetail.setVisibility(View.GONE);
                }
            } else {
                //详情页面展示
                rvProDetail.setVisibility(View.GONE);
                String html = productDetail.item.detail;
                if (!TextUtils.isEmpty(html)) {
                    wvProDetail.setVisibility(View.VISIBLE);
                    showDetailHtml(html);
                } else {
                    llWvProDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    //变换标题栏透明度
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private void showDetailImages(List<String> images) {
        llWvProDetail.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProDetail.setLayoutManager(layoutManager);
        // Turned off so the list lays out all its images inside the page's outer scroll instead of
        // scrolling on its own.
        rvProDetail.setNestedScrollingEnabled(false);
        ImageAdapter imageAdapter = new ImageAdapter(context, R.layout.item_image, images);
        rvProDetail.setAdapter(imageAdapter);
    }

    @SuppressLint("ResourceAsColor")
    private void showDetailHtml(String html) {
        llWvProDetail.setVisibility(View.VISIBLE);
        wvProDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvProDetail.setBackgroundColor(android.R.color.transparent);
        // This call runs after setBackgroundColor, so the F2F2F2 colour resource is the background
        // shown.
        wvProDetail.setBackgroundResource(R.color.cbg_F2F2F2);
        wvProDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wraps the HTML fragment in a page whose viewport matches the device width and whose
        // images shrink to at most the screen width.
        html = "<html><head><meta name=\"viewport\" " +
                "content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>" +
                "<body>" + html + "</body></html>";
        wvProDetail.loadDataWithBaseURL(GlobalConfig.Default.NULL, html,
                "text/html", "utf-8", GlobalConfig.Default.NULL);
    }

    @OnClick(R.id.btnIvBack)
    public void btnIvBack(View view) {
        this.finish();
    }

    @OnClick(R.id.btnRlProductSize)
    public void btnRlProductSize(View view) {
        // Opens the spec dialog only when the product is loaded and has spec groups.
        if (productDetail != null && productDetail.specZh != null && productDetail.specZh.size() > 0) {
            if (sizeDialog == null)
                sizeDialog = DialogProductSizeFragment.newInstance(productDetail);
            sizeDialog.show(getFragmentManager(), CouponProductDetailActivity.class.getSimpleName());
        }
    }

    @OnClick(R.id.btnIvShare)
    public void btnIvShare(View view) {
        share();
    }

    private void loadProductDetail() {
        // Reset on every attempt, including retries from the error view, so a retry that succeeds
        // lets the coupon completion hide the loader again.
        productLoadFailed = false;
        ApiUtils.getWithSku(productItemId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                a((ProductDetailBean) o);
            }

            protected void a(ProductDetailBean bean) {
                if (bean != null && bean.code == 200) {
                    productDetail = bean.data;
                    // initSwipeBack is called only for code 200; other codes leave the page
                    // unfilled, but completion still hides the loader.
                    initSwipeBack();
                }
            }

            @Override
            protected void _onCompleted() {
                elProductDetail.hide();
            }

            @Override
            protected void _onError(String e) {
                // The retry reloads the product and the coupon but not the support contact.
                productLoadFailed = true;
                elProductDetail.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elProductDetail.showLoading();
                        loadProductDetail();
                        loadCouponDetail();
                    }
                });
            }
        });
    }

    @OnClick(R.id.btnLlChat)
    public void btnLlChat(View view) {
        startChat();
    }

    @OnClick(R.id.btnTvBuyNow)
    public void btnTvBuyNow(View view) {
        // When the product has specs and none were chosen, this opens the spec dialog with a
        // prompt and returns; for two groups it only stops when both choices are still null.
        if (productDetail != null && productDetail.specZh != null && productDetail.specZh.size() > 0) {
            if ((productDetail.specZh.size() == 1 && singleSpec == null)
                    || (productDetail.specZh.size() == 2 && mulSpec1 == null && mulSpec2 == null)) {
                if (sizeDialog == null)
                    sizeDialog = DialogProductSizeFragment.newInstance(productDetail);
                sizeDialog.show(getFragmentManager(), CouponProductDetailActivity.class.getSimpleName());
                ToastUtil.showToast(context, R.string.select_product_size);
                return;
            }
        }

        // Goes to order confirmation only when a user id is stored, otherwise to login. The coupon
        // values are passed as they are, so they are null if the coupon response has not arrived.
        if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(context).getUserId())) {
            Intent intent = new Intent(context, OrderConfirmActivity.class);
            intent.putExtra("extra_data", productDetail);
            intent.putExtra("coupon_ins_no", couponInsNo);
            intent.putExtra("coupon_price", couponPrice);
            intent.putExtra("coupon_discount", couponDiscount);
            // The order screen gets the spec label text, which is either the "select" prompt or
            // the chosen "name:value" string.
            intent.putExtra("product_size", tvProductSize.getText().toString());
            intent.putExtra("extra_src", "COUPON");
            startActivity(intent);
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    /**
     * 客服IM聊天
     */
    private void startChat() {
        // customer is only set by a successful loadRandomCustomer. Failures there are silent, so
        // this toast is the only sign of them, and the call is made again here.
        if (customer != null) {
            // Chat also needs a stored user id; without one the user is sent to login first.
            if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(context).getUserId())) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("identify", customer.username);
                // Opens a one-to-one conversation with the support account returned by the server.
                intent.putExtra("type", TIMConversationType.C2C);
                intent.putExtra("extra_user_nickname", customer.nick);
                intent.putExtra("extra_user_portrait", customer.avater);
                startActivity(intent);
            } else {
                startActivity(UserLoginActivity.class);
            }
        } else {
            loadRandomCustomer();
            ToastUtil.showToast(context, R.string.load_data_failure);
        }
    }

    private void loadRandomCustomer() {
        ApiUtils.getRandomCustomer().subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                a((RandomCustomerBean) o);
            }

            protected void a(RandomCustomerBean bean) {
                if (bean != null && bean.code == 200) {
                    // Only a code 200 response stores the contact; other codes, completion and
                    // errors leave customer as it was.
                    customer = bean.data;
                }
            }

            @Override
            protected void _onCompleted() {

            }

            @Override
            protected void _onError(String e) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto cycling is resumed only when there is more than one image, matching the rule in
        // initSwipeBack.
        if (imageUrls != null && imageUrls.size() > 1) {
            sliderLayout.startAutoCycle();
        }
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop so the slider does not keep paging while the screen is not
        // visible.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    /**
     * 选中单规格
     */
    public void getSingleProductSize(ProductDetailBean.Data productDetail, ProductDetailBean.Data.SpecValueZh zh, String name) {
        // Replaces productDetail with the object passed in, stores the choice so btnTvBuyNow stops
        // asking for a spec, and shows it as "name:value", e.g. "Color:Red".
        this.productDetail = productDetail;
        tvProductSize.setText(name + ":" + zh.value);
        singleSpec = zh;
    }

    /**
     * 选中多规格
     */
    public void getMulProductSize(ProductDetailBean.Data productDetail, ProductDetailBean.Data.SpecValueZh zh1
            , ProductDetailBean.Data.SpecValueZh zh2, String name1, String name2) {
        // Same as the single case but for two groups; the label becomes e.g. "Color:Red Size:L",
        // and both choices are stored.
        this.productDetail = productDetail;
        tvProductSize.setText(name1 + ":" + zh1.value + " " + name2 + ":" + zh2.value);
        mulSpec1 = zh1;
        mulSpec2 = zh2;
    }

    //展示商品图片
    private void initSlider(List<String> images) {
        // Existing pages are removed first so a reload after a retry does not add duplicate
        // images.
        sliderLayout.removeAllSliders();
        for (String url : images) {
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .image(url)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            // Every page reports clicks to onSliderClick on this activity.
            sliderLayout.addSlider(textSliderView);
        }

        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        // The height is set to the device width, so the slider is square at full screen width.
        layoutParams.height = SizeHelper.getDeviceWidth(context);
        sliderLayout.setLayoutParams(layoutParams);

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // 4000 ms between pages while auto cycling is on.
        sliderLayout.setDuration(4000);
        sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        if (imageUrls != null && imageUrls.size() > 0) {
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putStringArrayListExtra("image_load_list", imageUrls);
            // The viewer gets the full URL list plus the clicked URL, so it can open at that
            // image.
            intent.putExtra("image_current_click", slider.getUrl());
            startActivity(intent);
        }
    }

    private void share() {
        // Sharing needs a loaded product item and a stored user id; without a product only a
        // failure toast is shown.
        if (productDetail != null && productDetail.item != null) {
            if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(this).getUserId())) {
                DialogProductShareFragment.newInstance(productDetail.item.mainImage,
                        productDetail.item.title,
                        productDetail.item.itemNo,
                        productDetail.item.price)
                        .show(getFragmentManager(), CouponProductDetailActivity.class.getSimpleName());
            } else {
                startActivity(UserLoginActivity.class);
            }
        } else {
            ToastUtil.showToast(context, R.string.load_data_failure);
        }
    }

    @OnClick(R.id.btnLlColStatus)
    public void btnLlColStatus(View view) {

    }

    private void loadCouponDetail() {
        // The stored user id is sent as it is, even if it is empty because no one is logged in.
        String userId = SpUserHelper.getSpUserHelper(context).getUserId();
        ApiUtils.getCouponDetail(couponInsNo, userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                a((CouponDetailBean) o);
            }

            protected void a(CouponDetailBean bean) {
                // On any code other than 200, or with no data, the title and price views are left
                // as they are.
                if (bean != null && bean.code == 200 && bean.data != null) {
                    //标题前加带圆角背景的折扣标签
                    String contentBase = bean.data.couponInsRate + getString(R.string.discount);
                    // The title is the rate plus the discount string, followed by the item title;
                    // the rounded red span covers only that first part, e.g. with rate 8 and a
                    // one-character discount string it covers characters 0 to 2.
                    String content = contentBase
                            + (bean.data.item != null ? bean.data.item.title : "");
                    int span_text = getResources().getColor(R.color.white);
                    int span_background = getResources().getColor(R.color.c_F42121);
                    SpannableString string = new SpannableString(content);

                    RadiusBackgroundSpan radiusBackgroundSpan = new RadiusBackgroundSpan(span_text, span_background, 22);
                    string.setSpan(radiusBackgroundSpan, 0, contentBase.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvProTitle.setText(string);
                    tvProTitle.setTypeface(Typeface.DEFAULT_BOLD);

                    couponPrice = bean.data.couponPrice;
                    // Setting couponDiscount here stops a later product response from overwriting
                    // this labelled title.
                    couponDiscount = String.valueOf(bean.data.couponInsRate);

                    //市场价格，也就是划掉的那个
                    String price = getString(R.string.yuan) + bean.data.price;
                    tvMarketPrice.setText(price);
                    // The strike-through bit is added to the paint's existing flags.
                    tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvMarketPrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));

                    //优惠卷折扣的价格
                    String haveCouponPrice = getString(R.string.yuan) + couponPrice;
                    tvDiscountPrice.setTextSize(haveCouponPrice,14);
                    tvDiscountPrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));

                    //支付价格
                    String payPrice = getString(R.string.yuan) + couponPrice;
                    tvPayPrice.setTextSize(payPrice,14);
                    tvPayPrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));

                    //所省的价格
                    tvSavePrice.setText(String.format(getString(R.string.s_save_price), String.valueOf(bean.data.discountPrice)));
                    tvSavePrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
                }
            }

            @Override
            protected void _onCompleted() {
                // The coupon completion hides the loader unless the product request has already
                // failed and is showing its retry view.
                if (!productLoadFailed)
                    elProductDetail.hide();
            }

            @Override
            protected void _onError(String e) {
                // This error view's retry reloads both requests, like the product's, and does not
                // set productLoadFailed.
                elProductDetail.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elProductDetail.showLoading();
                        loadCouponDetail();
                        loadProductDetail();
                    }
                });
            }
        });
    }
}
