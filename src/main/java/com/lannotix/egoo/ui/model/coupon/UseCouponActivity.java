/*
 * Shows one coupon instance with its product and lets the user share it, collect it, chat with the
 * seller or buy it. initDatas reads the coupon number from a link's couponInsNo query or from the
 * extra_data extra, then loadCouponDetail fetches it. handleCouponDetail stores the result in
 * couponData, registers the "notify_buy_coupon" bus listener, fills the header views and requests
 * the product by couponData.itemNo; that response fills the SKU grid and either a detail image
 * list or an HTML detail. couponSource decides whether buying is offered, and sharing, chat,
 * collecting and buying each send a user without a stored user id to the login screen.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.ImageAdapter;
import com.lannotix.egoo.adapter.product.ProductSizeAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.coupon.CouponDetailBean;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.type.ProductDetailBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.comment.ProductCommentListActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.utils.ImageViewActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.RadiusBackgroundSpan;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Implements the slider click listener so that every slide added in initImageSlider opens the
 * full-screen image viewer.
 */
public class UseCouponActivity extends AppBaseSlideFragmentActivity implements BaseSliderView.OnSliderClickListener {


    private static final String TAG = "UseCouponActivity";


    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    @BindView(R.id.sliderLayout)
    SliderLayout sliderLayout;

    @BindView(R.id.tvDiscountPrice)
    DotTextView tvDiscountPrice;
    @BindView(R.id.tvMarketPrice)
    TextView tvMarketPrice;
    @BindView(R.id.tvSavePrice)
    TextView tvSavePrice;
    @BindView(R.id.tvProTitle)
    TextView tvProTitle;
    @BindView(R.id.tvOutDate)
    TextView tvOutDate;
    @BindView(R.id.tvPrice)
    DotTextView tvPrice;
    @BindView(R.id.tvLostScore)
    TextView tvLostScore;
    @BindView(R.id.ivUserPortrait)
    ImageView ivUserPortrait;
    @BindView(R.id.tvSellerNick)
    TextView tvSellerNick;
    @BindView(R.id.tvExchangeTime)
    TextView tvExchangeTime;


    @BindView(R.id.rvProDetail)
    RecyclerView rvProDetail;
    @BindView(R.id.llProductSize)
    LinearLayout llProductSize;
    @BindView(R.id.rvProductSize)
    RecyclerView rvProductSize;
    @BindView(R.id.elUseCoupons)
    EmptyLayout elUseCoupons;
    @BindView(R.id.wvProDetail)
    WebView wvProDetail;
    @BindView(R.id.llWvProDetail)
    LinearLayout llWvProDetail;
    @BindView(R.id.llBottomOpt)
    LinearLayout llBottomOpt;
    @BindView(R.id.tvCreateOrder)
    TextView tvCreateOrder;
    @BindView(R.id.ivColStatus)
    ImageView ivColStatus;
    @BindView(R.id.llColStatus)
    LinearLayout llColStatus;
    @BindView(R.id.llChat)
    LinearLayout llChat;

    @BindView(R.id.llUserComment)
    LinearLayout llUserComment;
    @BindView(R.id.rvUserComment)
    RecyclerView rvUserComment;

    /**
     * Holds this activity so anonymous listeners and subscriber callbacks can pass it as the
     * Context.
     */
    private UseCouponActivity activity;

    /**
     * Set only by handleCouponDetail from a code 200 response with data; initSwipeBack, the bus
     * handler, the buy dialog, share and chat all read it after that point.
     */
    private CouponExchangeBean.Data couponData;
    /**
     * Mirrors the server's follow state: it starts from couponData.follow, changes only after a
     * successful collection response, and chooses action 0 or 1 in btnLlColStatus.
     */
    private boolean isCollected = false;
    /**
     * 1 means the coupon can be bought from this screen (it came from a link, or extra_src was 1);
     * any other value hides the bottom bar or makes the buy click show a failure toast.
     */
    private int couponSource = -1;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_use_coupons;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // 获取兑换码
        Intent intent = getIntent();
        // 当前Activity
        activity = this;

        if (intent != null) {
            // Reset so that only the two branches below can mark the source as 1.
            couponSource = -1;

            String action = intent.getAction();
            // 通过链接打开
            if (action != null && action.equals(Intent.ACTION_VIEW)) {
                // A VIEW intent carries the coupon number as the couponInsNo query parameter, and
                // a link open always counts as a buyable source.
                Uri uri = intent.getData();
                couponInsNo = uri.getQueryParameter("couponInsNo");
                if (!TextUtils.isEmpty(couponInsNo)) {
                    couponSource = 1;
                    tvCreateOrder.setText(getString(R.string.buy_coupon_card));
                } else {
                    ToastUtil.showToast(activity, R.string.load_data_failure);
                    finish();
                }
            } else {
                // Otherwise the number comes from extra_data, and extra_src is optional; without
                // it the source stays -1 and the bottom bar is hidden.
                couponInsNo = intent.getStringExtra("extra_data");
                if (!TextUtils.isEmpty(couponInsNo)) {
                    // 获取来源
                    if (intent.hasExtra("extra_src")) {
                        couponSource = intent.getIntExtra("extra_src", -1);
                    }
                    if (couponSource == 1) {
                        tvCreateOrder.setText(getString(R.string.buy_coupon_card));
                    } else {
                        llBottomOpt.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(activity, R.string.load_data_failure);
                    finish();
                }
            }
            // Loading starts only for a non-empty number; the loading view stays up until the
            // request completes or fails.
            if (!TextUtils.isEmpty(couponInsNo)) {
                String user_id = SpUserHelper.getSpUserHelper(this).getUserId();
                elUseCoupons.showLoading();
                loadCouponDetail(couponInsNo, user_id);
            } else {
                ToastUtil.showToast(activity, R.string.load_data_failure);
                finish();
            }
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
            finish();
        }

        // ToolBar与其内部控件的联动
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // scale runs from 0 when fully expanded to 1 when collapsed; an offset of -150
                // with a total range of 300 gives 0.5, so the toolbar background and the title
                // both show at half alpha.
                float scale = Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), scale));
                tvTitle.setTextColor(changeAlpha(getResources().getColor(R.color.c_333333), scale));
            }
        });
    }

    /**
     * Fills the header from couponData, so it must run after handleCouponDetail has stored a
     * response.
     */
    private void initSwipeBack() {
        // 收藏状态
        if (couponData.follow) {
            ivColStatus.setImageResource(R.mipmap.ic_col_press);
            isCollected = true;
        } else {
            ivColStatus.setImageResource(R.mipmap.ic_col_default);
            isCollected = false;
        }
        // 红包折扣价
        tvDiscountPrice.setTextSize(getString(R.string.yuan) + couponData.couponPrice, 16);
        // 原价
        tvMarketPrice.setText(getString(R.string.yuan) + couponData.price);
        // ORs in the strike-through flag so the paint's other flags stay set.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 每单省
        tvSavePrice.setText(String.format(getString(R.string.s_save_price), String.valueOf(couponData.discountPrice)));
        // ----------修改字体----------
        final Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tvDiscountPrice.setTypeface(fontFace);
        tvMarketPrice.setTypeface(fontFace);
        tvSavePrice.setTypeface(fontFace);

        // 兑换次数
        tvExchangeTime.setText(String.format(getString(R.string.s_coupon_exchange_time), String.valueOf(couponData.flowNum)));
        // 过期时间
        String outDate = couponData.stoped;
        // Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value shows only its date
        // part; shorter or empty values are shown unchanged.
        if (!TextUtils.isEmpty(outDate) && outDate.length() >= 10) outDate = outDate.substring(0, 10);
        tvOutDate.setText(String.format(getString(R.string.s_out_date), outDate));
        // 标题
        String proTitle = "";
        // The rate followed by the discount word; its length later bounds the badge span at the
        // start of the title.
        String discountText = couponData.couponInsRate + getString(R.string.discount);
        String itemTitle = "";
        if (couponData.item != null) {
            itemTitle = couponData.item.title;
            String images = couponData.item.image;
            if (!TextUtils.isEmpty(images)) {
                // imageUrls is replaced only when the item has an image string, split on commas,
                // so "a.jpg,b.jpg" gives two slides and a value without a comma gives one.
                imageUrls = new ArrayList<>();
                if (images.contains(",")) {
                    String[] imageArray = images.split(",");
                    for (int i = 0; i < imageArray.length; i++) {
                        imageUrls.add(imageArray[i]);
                    }
                } else {
                    imageUrls.add(images);
                }
                // 图片轮播图
                if (imageUrls != null && imageUrls.size() > 0) {
                    // 设置是否滚动(超过一条数据)
                    if (imageUrls.size() == 1) {
                        // A single image does not cycle; onRestart uses the same more-than-one
                        // rule when it restarts cycling.
                        sliderLayout.stopAutoCycle();
                    } else {
                        sliderLayout.startAutoCycle();
                    }
                    // 加载轮播图
                    initImageSlider(imageUrls);
                }
            }
        }
        // 颜色
        int color = getResources().getColor(R.color.white);
        // 背景色
        int bgColor = getResources().getColor(R.color.c_F42121);
        proTitle = discountText + itemTitle;
        SpannableString spannableStringBuilder = new SpannableString(proTitle);
        // 设置为背景色
        RadiusBackgroundSpan radiusBg = new RadiusBackgroundSpan(color, bgColor, 22);
        // The span covers only [0, discountText.length()), so just the rate prefix gets the
        // white-on-red rounded badge; INCLUSIVE_EXCLUSIVE lets text inserted at index 0 join the
        // badge.
        spannableStringBuilder.setSpan(radiusBg, 0, discountText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvProTitle.setText(spannableStringBuilder);
        tvProTitle.setTypeface(Typeface.DEFAULT_BOLD);

        // 消耗积分情况
        String tradeTotal = couponData.transactionMoney;
        // Without transactionMoney the score views keep whatever text the layout gives them.
        if (!TextUtils.isEmpty(tradeTotal)) {
            tradeTotal = tradeTotal + getString(R.string.score);
            tvLostScore.setText(tradeTotal);
            tvPrice.setTextSize(tradeTotal, 16);
            // ----------修改字体----------
            final Typeface fontFace2 = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
            tvLostScore.setTypeface(fontFace2);
            tvPrice.setTypeface(fontFace2);
        }

        // 卖家信息
        if (couponData.user != null) {

            // 是自己的,则隐藏底部操作栏
            String currentUserId = SpUserHelper.getSpUserHelper(activity).getUserId();
            // Hides the bar when the seller is the current user; nothing here shows the bar again,
            // so a bar hidden earlier for a non-buyable source stays hidden.
            if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(couponData.user.userId)) {
                llBottomOpt.setVisibility(View.GONE);
            }

            // 卖家头像
            loadAvatar(couponData.user.avatar);
            // 卖家昵称
            tvSellerNick.setText(couponData.user.buyerNick);
        }

    }


    /**
     * Lays out SKUs in a vertical five-column staggered grid, with nested scrolling off so the
     * enclosing page scroll moves the grid.
     */
    private void showProductSizes(List<ProductDetailBean.Data.SkuList> data) {

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager
                (5, StaggeredGridLayoutManager.VERTICAL);
        rvProductSize.setLayoutManager(layoutManager);
        // 不支持滚动
        rvProductSize.setNestedScrollingEnabled(false);
        ProductSizeAdapter adapter = new ProductSizeAdapter(activity, R.layout.item_product_size, data);
        rvProductSize.setAdapter(adapter);
    }

    // 根据百分比改变颜色透明度
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @SuppressLint("ResourceAsColor")
    private void loadDetailWebView(String detail) {

        // 显示WebView
        llWvProDetail.setVisibility(View.VISIBLE);

        // Every link the user taps loads inside this same WebView, and returning true after
        // loadUrl stops the platform from also handling it.
        wvProDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvProDetail.setBackgroundColor(android.R.color.transparent);
        wvProDetail.setBackgroundResource(R.color.cbg_F2F2F2);
        wvProDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Wraps the detail fragment in a page with a device-width viewport and CSS that caps
        // images at 100% width, so wide images fit the screen without zooming.
        String html = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>" +
                detail +
                "</body></html>";

        // 可显示图片
        wvProDetail.loadDataWithBaseURL(GlobalConfig.Default.NULL, html, "text/html", "utf-8", GlobalConfig.Default.NULL);
    }

    @OnClick(R.id.btnIvBack)
    public void btnIvBack(View view) {
        // 返回键
        finish();
    }

    @OnClick(R.id.btnIvShare)
    public void btnIvShare(View view) {

        // 去分享红包
        String user_id = SpUserHelper.getSpUserHelper(this).getUserId();
        // Sharing requires a stored user id; guests go to login and nothing is shared.
        if (TextUtils.isEmpty(user_id)) {
            startActivity(UserLoginActivity.class);
            return;
        }

        String shareTitle = getString(R.string.app_name);
        String shareDescription = getString(R.string.app_name);
        String shareLink = "";
        String shareImage = "";
        // The first slider image becomes the share image, and it stays empty when the item had no
        // images.
        if (imageUrls != null && imageUrls.size() > 0) shareImage = imageUrls.get(0);
        // Before the coupon detail loads, the title and description both fall back to the app
        // name.
        if (couponData != null) {
            // 生成详情
            shareDescription = getString(R.string.discount_after_price)
                    + getString(R.string.yuan) + couponData.couponPrice + "  "
                    + couponData.couponInsRate + getString(R.string.discount);
            if (couponData.item != null) shareTitle = couponData.item.title;// 描述说明商品
        }
        String currentUserId = SpUserHelper.getSpUserHelper(activity).getUserId();

        // H5链接前缀
        String shareURLPrefix = "https://h5.shop.example/#/couponIns/";
        // The link argument is passed empty while the prefix and the current user id go along with
        // it; the coupon number comes from couponData once loaded, otherwise from the intent.
        ShareSDKUtils.linkedMeShareCoupon(activity, shareTitle, shareDescription, shareLink, shareImage,
                shareURLPrefix, currentUserId, couponData != null ? couponData.couponInsNo : couponInsNo);
    }

    // 全部评论更多
    @OnClick(R.id.btnTvCommentMore)
    public void btnTvCommentMore(View view) {
        startActivity(ProductCommentListActivity.class);

    }

    /**
     * 获得优惠券
     */
    private void loadCouponDetail(String coupon_ins_no, String user_id) {

        // A success goes to handleCouponDetail; an error swaps in a retry view whose click shows
        // loading again and repeats the request with the same number and user id.
        Observable<CouponDetailBean> observable = ApiUtils.getCouponDetail(coupon_ins_no, user_id);
        observable.subscribe(new ApiSubscriber<CouponDetailBean>() {
            @Override
            protected void _onNext(CouponDetailBean couponDetailBean) {
                handleCouponDetail(couponDetailBean);
            }

            @Override
            protected void _onError(String message) {
                // 显示错误
                elUseCoupons.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elUseCoupons.showLoading();
                        loadCouponDetail(coupon_ins_no, user_id);
                    }
                });
            }

            @Override
            protected void _onCompleted() {
                // 隐藏"正在加载"
                elUseCoupons.hide();
            }
        });
    }

    /**
     * Accepts only code 200 with data; anything else shows a toast and closes the screen. On
     * success the bus listener is registered before the views are filled, and the product request
     * follows using couponData.itemNo.
     */
    protected void handleCouponDetail(CouponDetailBean bean) {

        // 正确加载
        if (bean != null && bean.code == 200 && bean.data != null) {
            couponData = bean.data;
            // 注册监听
            registerBuyCouponEvent();
            // 显示优惠券信息
            initSwipeBack();
            loadProductDetail(couponData.itemNo);
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
            finish();
        }
    }

    /**
     * Comes from the intent; used for the detail request, as the share fallback and for every
     * collection request.
     */
    private String couponInsNo;

    private void registerBuyCouponEvent() {
        // Each notify_buy_coupon event carries a coupon number as a String, and the cast fails on
        // any other type. The event leaves couponInsNo, which later collection requests use, as it is.
        Observable<Object> observable = RxBus.getInstance().
                register("notify_buy_coupon");
        // 接收兑换码
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                String newCouponInsNo = (String) o;
                if (!TextUtils.isEmpty(newCouponInsNo)) {
                    // Opens the product detail for this coupon's item with the newly received
                    // coupon number; couponData must already be set, which the registration order
                    // in handleCouponDetail provides.
                    Intent intent = new Intent(activity, CouponProductDetailActivity.class);
                    intent.putExtra("product_item_id", couponData.itemNo);
                    intent.putExtra("coupon_ins_no", newCouponInsNo);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(activity, R.string.load_data_failure);
                }
            }
        });
    }

    @OnClick(R.id.llChat)
    public void btnLlChat(View view) {
        // Both the chat row and the seller row open the same chat.
        openChat();
    }

    @OnClick(R.id.rlSeller)
    public void btnRlSeller(View view) {
        openChat();
    }

    /**
     * 与聊天对话
     */
    private void openChat() {
        // Chat requires login, and until the seller info has loaded the click does nothing.
        String currentUserId = SpUserHelper.getSpUserHelper(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            startActivity(UserLoginActivity.class);
            return;
        }
        if (couponData != null && couponData.user != null) {
            // 跳转到聊天界面
            Intent chatIntent = new Intent(activity, ChatActivity.class);
            // Opens a one-to-one conversation keyed by the seller's username; couponData is put as
            // an extra object, so its type is Serializable or Parcelable.
            chatIntent.putExtra("identify", couponData.user.username);
            chatIntent.putExtra("type", TIMConversationType.C2C);
            chatIntent.putExtra("extra_user_nickname", couponData.user.buyerNick);
            chatIntent.putExtra("extra_user_portrait", couponData.user.avatar);
            // 当前优惠券
            chatIntent.putExtra("extra_data", couponData);
            startActivity(chatIntent);
        }
    }

    @Override
    protected void onStop() {
        // Stops cycling while the screen is not visible so the slider does not keep paging in the
        // background.
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (imageUrls != null && imageUrls.size() > 1) {
            sliderLayout.startAutoCycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the bus key registered in registerBuyCouponEvent once the activity is destroyed.
        RxBus.getInstance().unregister("notify_buy_coupon");
    }

    @OnClick(R.id.tvCreateOrder)
    public void btnTvCreateOrder(View view) {

        // 去购买
        String user_id = SpUserHelper.getSpUserHelper(this).getUserId();
        // Buying requires login before couponSource is checked.
        if (TextUtils.isEmpty(user_id)) {
            startActivity(UserLoginActivity.class);
            return;
        }
        if (couponSource == 1) {
            // 购买优惠券
            DialogCouponFragment fragmentDialog = DialogCouponFragment.newInstance(couponData, -1);
            fragmentDialog.show(this.getFragmentManager(), UseCouponActivity.class.getSimpleName());
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
        }
    }

    @OnClick(R.id.llColStatus)
    public void btnLlColStatus(View view) {
        String user_id = SpUserHelper.getSpUserHelper(this).getUserId();
        // Collecting requires login; guests go to the login screen.
        if (TextUtils.isEmpty(user_id)) {
            startActivity(UserLoginActivity.class);
            return;
        }
        // 更新收藏
        if (isCollected) {
            // 进行取消收藏
            updateCollection(user_id, couponInsNo, 0);
        } else {
            // 进行收藏
            updateCollection(user_id, couponInsNo, 1);
        }
    }


    //////////////////////////////////////////////////////////////////////////////以下轮播图/////////////////////////////////////////////////////////////////


    // 图片地址
    private ArrayList<String> imageUrls;

    /**
     * Adds one center-cropped slide per URL, each reporting clicks to onSliderClick, then sets the
     * slider height to the device width so the area is square and each slide shows for 4000 ms.
     */
    private void initImageSlider(List<String> images) {
        for (String image : images) {
            TextSliderView textSliderView = new TextSliderView(activity);
            textSliderView
                    .image(image)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            sliderLayout.addSlider(textSliderView);
        }
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        int width = SizeHelper.getDeviceWidth(activity);
        int height = width;
        // Height equals width, so a 1080-pixel-wide screen gets a 1080-pixel-tall slider.
        params.height = height;
        sliderLayout.setLayoutParams(params);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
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

    /**
     * 取消或添加收藏
     */
    private void updateCollection(String user_id, String coupon_ins_no, int action) {

        // The result goes to handleCollectionResult with the same action; a network error only
        // shows a toast, so isCollected and the icon keep their old values.
        Observable<RespCommon> observable = ApiUtils.followByCouponIns(user_id, coupon_ins_no, action);
        observable.subscribe(new ApiSubscriber<RespCommon>() {
            @Override
            protected void _onNext(RespCommon bean) {
                handleCollectionResult(bean, action);
            }

            @Override
            protected void _onError(String message) {
                ToastUtil.showToast(activity, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {
            }
        });
    }

    protected void handleCollectionResult(RespCommon bean, int action) {
        // Only code 200 changes isCollected and the icon; a failure toast names whichever action
        // was attempted.
        if (bean != null && bean.code == 200) {
            // 收藏变量
            if (action == 1) {
                isCollected = true;
                ToastUtil.showToast(activity, R.string.add_collection_success);
                ivColStatus.setImageResource(R.mipmap.ic_col_press);
            } else {
                isCollected = false;
                ToastUtil.showToast(activity, R.string.cancel_collection_success);
                ivColStatus.setImageResource(R.mipmap.ic_col_default);
                // 通知显示"我的"页面
                RxBus.getInstance().post("notify_my_collection_coupon", 1);
            }
        } else {
            if (action == 1) {
                ToastUtil.showToast(activity, R.string.add_collection_failure);
            } else {
                ToastUtil.showToast(activity, R.string.cancel_collection_failure);
            }
        }
    }

    private void loadProductDetail(String productID) {

        // Fetches the product and its SKUs by item number; an error hides both the size section
        // and the detail section.
        Observable<ProductDetailBean> observable = ApiUtils.getWithSku(productID);
        observable.subscribe(new ApiSubscriber<ProductDetailBean>() {
            @Override
            protected void _onNext(ProductDetailBean productDetailBean) {
                handleProductDetail(productDetailBean);
            }

            @Override
            protected void _onError(String message) {
                // 隐藏两个控件
                llProductSize.setVisibility(View.GONE);
                llWvProDetail.setVisibility(View.GONE);
            }

            @Override
            protected void _onCompleted() {
            }
        });
    }

    protected void handleProductDetail(ProductDetailBean bean) {
        // A bad code and missing data both hide the two sections; an empty or null skuList hides
        // only the size section.
        if (bean != null && bean.code == 200) {
            if (bean.data != null) {

                // 显示商品数据
                showProductDetail(bean.data.item);

                // 显示商品配置型号
                if (bean.data.skuList != null && bean.data.skuList.size() > 0) {
                    showProductSizes(bean.data.skuList);
                } else {
                    // 隐藏商品配置型号
                    llProductSize.setVisibility(View.GONE);
                }
            } else {
                // 隐藏商品配置型号和详情
                llProductSize.setVisibility(View.GONE);
                llWvProDetail.setVisibility(View.GONE);
            }
        } else {
            // 隐藏商品配置型号和详情
            llProductSize.setVisibility(View.GONE);
            llWvProDetail.setVisibility(View.GONE);
        }
    }

    private void showProductDetail(ProductDetailBean.Data.Item itemBean) {

        if (itemBean != null) {
            // type true shows detailImage as a vertical image list and hides the WebView; false
            // loads detail as HTML and hides the list. In each case an empty source string hides
            // the whole detail section.
            boolean isVerticalLayout = itemBean.type;
            // 显示整个页面
            llWvProDetail.setVisibility(View.VISIBLE);
            if (isVerticalLayout) {
                // 隐藏WebView
                wvProDetail.setVisibility(View.GONE);

                String detailResource = itemBean.detailImage;
                if (!TextUtils.isEmpty(detailResource)) {
                    // 显示RecyclerView相关控件
                    rvProDetail.setVisibility(View.VISIBLE);
                    // 存在最终地址的集合
                    List<String> images = new ArrayList<String>();
                    // 将以","隔开的图片地址分开
                    if (detailResource.contains(",")) {
                        // Comma-separated URLs are split the same way as the slider images, for
                        // example "x.png,y.png" gives two rows.
                        String[] imageArray = detailResource.split(",");
                        int index = 0;
                        for (index = 0; index < imageArray.length; index++) {
                            images.add(imageArray[index]);
                        }
                    } else {
                        images.add(detailResource);
                    }
                    // 显示图片
                    showDetailImages(images);
                } else {
                    // 全隐藏
                    llWvProDetail.setVisibility(View.GONE);
                }
            } else {
                // 隐藏RecyclerView相关
                rvProDetail.setVisibility(View.GONE);
                String detail = itemBean.detail;
                if (!TextUtils.isEmpty(detail)) {

                    // 展示WebView
                    wvProDetail.setVisibility(View.VISIBLE);
                    loadDetailWebView(detail);
                } else {
                    // 全都隐藏
                    llWvProDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the images in a vertical list with nested scrolling off, so they scroll together with
     * the rest of the page.
     */
    private void showDetailImages(List<String> images) {
        llWvProDetail.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProDetail.setLayoutManager(layoutManager);
        // 不支持滚动
        rvProDetail.setNestedScrollingEnabled(false);
        ImageAdapter adapter = new ImageAdapter(activity, R.layout.item_image, images);
        rvProDetail.setAdapter(adapter);
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {

        // 打开大图浏览
        if (imageUrls != null && imageUrls.size() > 0) {
            Intent intent = new Intent(activity, ImageViewActivity.class);
            intent.putStringArrayListExtra("image_load_list", imageUrls);
            intent.putExtra("image_current_click", slider.getUrl());
            startActivity(intent);
        }
    }


    private void loadAvatar(String avatar) {

        // Crops the avatar to a circle and shows ic_head while it loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, avatar, ivUserPortrait, options);
    }
}
