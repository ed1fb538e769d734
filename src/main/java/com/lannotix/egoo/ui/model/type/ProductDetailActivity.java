/*
 * Shows a product page for the SKU passed as "extra_data". initDatas starts the product and
 * random-customer requests, and showProductDetail fills price, title, image slider, spec row and
 * detail section once product data arrives. Shared fields (productData, chosen specs, coupon
 * number, discount and price) are written by the load and by public methods taking values from
 * elsewhere, then read when the user buys. Coupon selection, ordering, chat and share first
 * require a non-empty stored user id and otherwise open the login screen.
 */
package com.lannotix.egoo.ui.model.type;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.lannotix.egoo.bean.type.ProductDetailBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.ui.model.order.OrderConfirmActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.utils.DialogProductShareFragment;
import com.lannotix.egoo.ui.model.utils.ImageViewActivity;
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

/**
 * 商品详情
 */
public class ProductDetailActivity extends AppBaseSlideFragmentActivity
    implements BaseSliderView.OnSliderClickListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.appBarLayout)
  AppBarLayout appBarLayout;
  @BindView(R.id.sliderLayout)
  SliderLayout sliderLayout;
  @BindView(R.id.rlProductSize)
  RelativeLayout rlProductSize;
  @BindView(R.id.wvProDetail)
  WebView wvProDetail;
  @BindView(R.id.llWvProDetail)
  LinearLayout llWvProDetail;
  @BindView(R.id.elProductDetail)
  EmptyLayout elProductDetail;
  @BindView(R.id.rvProDetail)
  RecyclerView rvProDetail;
  @BindView(R.id.llBottomOpt)
  LinearLayout llBottomOpt;

  @BindView(R.id.ivColStatus)
  ImageView ivColStatus;

  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvProTitle)
  TextView tvProTitle;  // 标题
  @BindView(R.id.tvProPrice)
  DotTextView tvProPrice; // 价格
  @BindView(R.id.tvProductDescription)
  TextView tvProductDescription; // 描述
  @BindView(R.id.tvProductSize)
  TextView tvProductSize; // 规格
  @BindView(R.id.tvPayPrice)
  DotTextView tvPayPrice; // 支付价格
  @BindView(R.id.tvSaleDiscount)
  TextView tvSaleDiscount; // 折扣

  /**
   * Null until a product with a non-empty image field is shown; onStart, onSliderClick and the
   * image viewer rely on it.
   */
  private ArrayList<String> imageUrls; // 加载的图片列表

  /**
   * Set by getSingleProductSize; btnTvBuyNow blocks a one-spec product while it is null.
   */
  private ProductDetailBean.Data.SpecValueZh singleSpec; // 单一规格
  private ProductDetailBean.Data.SpecValueZh firstSpec; // 第一规格
  /**
   * Set together with firstSpec by getMulProductSize; a two-spec purchase is blocked only while
   * both are null.
   */
  private ProductDetailBean.Data.SpecValueZh secondSpec; // 第二规格

  private String couponDiscount; // 优惠券折扣券
  private String couponInsNo; // 优惠券券号
  /**
   * Starts as the list price in showProductDetail and is replaced by getProductPrice2Discount;
   * sent to order confirmation with couponInsNo and couponDiscount.
   */
  private String productPrice; // 优惠券后的商品价格

  private String sku;
  /**
   * Assigned to this in initDatas and used as the Context for toasts, intents, adapters and slider
   * views.
   */
  private ProductDetailActivity activity;
  private ProductDetailBean.Data productData; // 商品数据
  /**
   * Created on first use with the productData of that moment and reused for every later click.
   */
  private DialogProductSizeFragment sizeDialog;
  /**
   * Stays null until a random-customer request returns code 200; startChat refuses to chat while
   * it is null.
   */
  private RandomCustomerBean.Data randomCustomer;

  @Override
  protected int getLayoutID() {
    return R.layout.activity_product_detail;
  }

  @Override
  protected void initDatas() {
    super.initDatas();
    Intent intent = getIntent();
    activity = this;
    // A missing intent or an empty SKU both end the page with a failure toast, and no request is
    // made.
    if (intent != null) {
      sku = intent.getStringExtra("extra_data");
      if (!TextUtils.isEmpty(sku)) {
        // 拿到数据加载页面
        elProductDetail.showLoading();
        loadProduct(); // 加载商品信息
        loadRandomCustomer(); // 加载一个随机客户
      } else {
        ToastUtil.showToast(activity, R.string.load_data_failure);
        finish();
      }
    } else {
      ToastUtil.showToast(activity, R.string.load_data_failure);
      finish();
    }

    // titleBar的滑动监听
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fraction of the collapse range scrolled, from 0 when expanded to 1 when fully collapsed;
        // e.g. range 300 and offset -150 give 0.5.
        float percent = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
        // Toolbar background and title text fade in together as the bar collapses, using the same
        // fraction.
        toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), percent));
        tvTitle.setTextColor(
            changeAlpha(getResources().getColor(R.color.c_333333), percent));
      }
    });
  }

  private void showProductDetail() {
    // Called only after a successful load; without item data nothing on the page is filled.
    if (productData == null || productData.item == null) {
      return;
    }

    // 加载价格
    productPrice = productData.item.price;
    // Both price views get the same currency-prefixed text, so the pay price equals the list price
    // until getProductPrice2Discount updates it.
    String price = getString(R.string.yuan) + productData.item.price;
    tvProPrice.setTextSize(price, 14);
    tvPayPrice.setTextSize(price, 14);
    tvProPrice
        .setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));
    tvPayPrice
        .setTypeface(Typeface.createFromAsset(getAssets(), "fonts/number.ttf"));

    // 标题 商品描述
    tvProTitle.setText(productData.item.title);
    tvProTitle.setTypeface(Typeface.DEFAULT_BOLD);
    tvProductDescription.setText(productData.item.sellPoint);

    // 主图或者图片
    String image = productData.item.image;
    if (!TextUtils.isEmpty(image)) {
      imageUrls = new ArrayList<>();
      // The image field is comma-separated; "a.jpg,b.jpg" yields two slides and a value without
      // commas yields one.
      if (image.contains(",")) {
        String[] images = image.split(",");
        for (int i = 0; i < images.length; i++) {
          imageUrls.add(images[i]);
        }
      } else {
        imageUrls.add(image);
      }

      if (imageUrls != null && imageUrls.size() > 0) {
        // A single image stays still, while two or more rotate automatically.
        if (imageUrls.size() == 1) {
          sliderLayout.stopAutoCycle();
        } else {
          sliderLayout.startAutoCycle();
        }
        setupSlider(imageUrls);
      }
    }

    // 规格
    if (productData.specZh != null && productData.specZh.size() > 0) {
      rlProductSize.setVisibility(View.VISIBLE);
      // Only one or two specs change the text; with more, the row is shown but its text is left as
      // is.
      if (productData.specZh.size() == 1) {
        tvProductSize
            .setText(String.format(getString(R.string.s_select), productData.specZh.get(0).name));
      } else if (productData.specZh.size() == 2) {
        tvProductSize.setText(String.format(getString(R.string.s_select),
            productData.specZh.get(0).name + "," + productData.specZh.get(1).name));
      }
    } else {
      rlProductSize.setVisibility(View.GONE);
    }

    // 详情
    if (productData.item.type) {
      // 多图
      wvProDetail.setVisibility(View.GONE);
      String detailImage = productData.item.detailImage;
      if (!TextUtils.isEmpty(detailImage)) {
        rvProDetail.setVisibility(View.VISIBLE);
        List<String> images = new ArrayList<>();
        if (detailImage.contains(",")) {
          String[] imageArr = detailImage.split(",");
          for (int i = 0; i < imageArr.length; i++) {
            images.add(imageArr[i]);
          }
        } else {
          images.add(detailImage);
        }
        setDetailImages(images);
      } else {
        llWvProDetail.setVisibility(View.GONE);
      }
    } else {
      // 单详情
      rvProDetail.setVisibility(View.GONE);
      String pDetail = productData.item.detail;
      if (!TextUtils.isEmpty(pDetail)) {
        wvProDetail.setVisibility(View.VISIBLE);
        loadDetailWeb(pDetail);
      } else {
        llWvProDetail.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Keeps the RGB channels and scales only alpha, truncating; opaque white with 0.5 gives alpha
   * 127, i.e. 0x7FFFFFFF. Fractions outside 0..1 give alpha outside the channel range.
   */
  public int changeAlpha(int color, float fraction) {
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    int alpha = (int) (Color.alpha(color) * fraction);
    return Color.argb(alpha, red, green, blue);
  }

  private void setDetailImages(List<String> images) {
    llWvProDetail.setVisibility(View.VISIBLE);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvProDetail.setLayoutManager(layoutManager);
    // Disabling nested scrolling keeps the detail list from running its own nested scroll inside
    // the collapsing page.
    rvProDetail.setNestedScrollingEnabled(false);
    // Each URL becomes one row inflated from item_image.
    ImageAdapter adapter = new ImageAdapter(activity, R.layout.item_image, images);
    rvProDetail.setAdapter(adapter);
  }

  @SuppressLint("ResourceAsColor")
  private void loadDetailWeb(String data) {
    llWvProDetail.setVisibility(View.VISIBLE);
    wvProDetail.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL in this same view keeps tapped links inside the
        // page instead of handing them to another app.
        view.loadUrl(url);
        return true;
      }
    });

    wvProDetail.setBackgroundColor(android.R.color.transparent);
    wvProDetail.setBackgroundResource(R.color.cbg_F2F2F2);
    WebSettings webSettings = wvProDetail.getSettings();
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    // Wraps the fragment in a full HTML page whose viewport fixes scale to device width and whose
    // CSS caps images at 100% width, so wide images shrink to fit.
    data = "<html><head><meta name=\"viewport\" content=\"width=device-width, "
        + "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}"
        + "</style></head><body>" + data + "</body></html>";

    wvProDetail.loadDataWithBaseURL(GlobalConfig.Default.NULL, data,
        "text/html", "utf-8",
        GlobalConfig.Default.NULL);
  }

  @OnClick(R.id.ivBack)
  public void btnIvBack(View view) {
    finish();
  }

  @OnClick(R.id.rlSelectCoupon)
  public void btnRlSelectCoupon(View view) {
    // A non-empty stored user id counts as logged in.
    if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(activity).getUserId())) {
      if (productData != null && productData.item != null) {
        // The coupon dialog receives the product number and top category id, and it opens only
        // after the product has loaded.
        DialogDiscountListFragment.newInstance(
            productData.item.itemNo, productData.item.topCatId)
            .show(getFragmentManager(), ProductDetailActivity.class.getSimpleName());
      }
    } else {
      startActivity(UserLoginActivity.class);
    }
  }

  @OnClick(R.id.rlProductSize)
  public void btnRlProductSize(View view) {
    // Without spec data the click does nothing.
    if (productData != null && productData.specZh != null && productData.specZh.size() > 0) {
      if (sizeDialog == null) {
        sizeDialog = DialogProductSizeFragment.newInstance(productData);
      }
      sizeDialog.show(getFragmentManager(), ProductDetailActivity.class.getSimpleName());
    }
  }

  @OnClick(R.id.ivShare)
  public void btnIvShare(View view) {
    share();
  }

  private void loadProduct() {
    // Each result is cast to ProductDetailBean; a null result, a code other than 200 or missing
    // data all close the page with a failure toast.
    ApiUtils.getWithSku(sku).subscribe(new ApiSubscriber() {
      @Override
      protected void _onNext(Object o) {
        onProductLoaded((ProductDetailBean) o);
      }

      protected void onProductLoaded(ProductDetailBean o) {
        if (o == null || o.code != 200) {
          ToastUtil.showToast(activity, R.string.load_data_failure);
          finish();
          return;
        }
        if (o.data != null) {
          // Stored before rendering because showProductDetail reads only this field.
          productData = o.data;
          showProductDetail();
        } else {
          ToastUtil.showToast(activity, R.string.load_data_failure);
          finish();
        }
      }

      @Override
      protected void _onCompleted() {
        // Removes the loading overlay; on failure the page has already been finished.
        elProductDetail.hide();
      }

      @Override
      protected void _onError(String message) {
        // Network errors keep the page open with a retry panel; tapping it shows loading again and
        // repeats the same request.
        elProductDetail.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
            new EmptyLayout.OnErrorClickListener() {
              @Override
              public void onErrorClick() {
                elProductDetail.showLoading();
                loadProduct();
              }
            });
      }
    });
  }

  /**
   * 收藏商品
   */
  @OnClick(R.id.llColStatus)
  public void btnLlColStatus(View view) {
  }

  /**
   * 联系卖家
   */
  @OnClick(R.id.llChat)
  public void btnLlChat(View view) {
    startChat();
  }

  @OnClick(R.id.tvBuyNow)
  public void btnTvBuyNow(View view) {
    // Spec selection is enforced only when the product declares specs; products without specs go
    // straight to ordering.
    if (productData != null && productData.specZh != null && productData.specZh.size() > 0) {
      // 需要选择规格
      if (productData.specZh.size() == 1 && singleSpec == null) {
        // 一个规格没有选
        if (sizeDialog == null) {
          sizeDialog = DialogProductSizeFragment.newInstance(productData);
        }
        sizeDialog.show(getFragmentManager(), ProductDetailActivity.class.getSimpleName());
        ToastUtil.showToast(activity, R.string.select_product_size);
        return;
      }
      // With two specs, one stored value is enough to pass, but getMulProductSize always sets both
      // together.
      if (productData.specZh.size() == 2 && firstSpec == null && secondSpec == null) {
        // 两个规格没有选
        if (sizeDialog == null) {
          sizeDialog = DialogProductSizeFragment.newInstance(productData);
        }
        sizeDialog.show(getFragmentManager(), ProductDetailActivity.class.getSimpleName());
        ToastUtil.showToast(activity, R.string.select_product_size);
        return;
      }
    }

    // 直接购买
    if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(activity).getUserId())) {
      Intent intent = new Intent(activity, OrderConfirmActivity.class);
      // Passes the product, coupon number, possibly discounted price and discount; the spec extra
      // is whatever the spec row currently shows, which may still be the select prompt.
      intent.putExtra("extra_data", productData);
      intent.putExtra("coupon_ins_no", couponInsNo);
      intent.putExtra("coupon_price", productPrice);
      intent.putExtra("coupon_discount", couponDiscount);
      intent.putExtra("product_size", tvProductSize.getText().toString());
      intent.putExtra("extra_src", "VOUCHER");
      startActivity(intent);
    } else {
      startActivity(UserLoginActivity.class);
    }
  }

  private void startChat() {
    // The customer is fetched in the background. Chat is refused until that call has returned code
    // 200; failures there are silent, and the call is made again here.
    if (randomCustomer == null) {
      loadRandomCustomer();
      ToastUtil.showToast(activity, R.string.load_data_failure);
      return;
    }

    if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(activity).getUserId())) {
      // 登录进行聊天
      Intent intent = new Intent(activity, ChatActivity.class);
      // Opens a one-to-one conversation keyed by the customer's username, with nickname and avatar
      // passed for display.
      intent.putExtra("identify", randomCustomer.username);
      intent.putExtra("type", TIMConversationType.C2C);
      // 对方的昵称和头像
      intent.putExtra("extra_user_nickname", randomCustomer.nick);
      intent.putExtra("extra_user_portrait", randomCustomer.avater);
      startActivity(intent);
    } else {
      // 到登录页面
      startActivity(UserLoginActivity.class);
    }
  }

  private void loadRandomCustomer() {
    ApiUtils.getRandomCustomer().subscribe(new ApiSubscriber() {
      @Override
      protected void _onNext(Object o) {
        // Each result is cast to RandomCustomerBean before handling.
        onRandomCustomerLoaded((RandomCustomerBean) o);
      }

      protected void onRandomCustomerLoaded(RandomCustomerBean o) {
        // Only code 200 replaces the stored customer; anything else keeps the previous value,
        // which may be null.
        if (o != null && o.code == 200) {
          randomCustomer = o.data;
        }
      }

      @Override
      protected void _onCompleted() {
      }

      @Override
      protected void _onError(String message) {
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Resumes the slide timer when the page is visible again and has several images.
    if (imageUrls != null && imageUrls.size() > 1) {
      sliderLayout.startAutoCycle();
    }
  }

  @Override
  protected void onStop() {
    // The slide timer stops whenever the page is hidden; onStart restarts it only for several
    // images.
    sliderLayout.stopAutoCycle();
    super.onStop();
  }

  /**
   * 根据优惠券金额重新设置商品的实际购买价格
   *
   * @param price 商品价格
   * @param discount 品牌折扣
   * @param insNo 优惠券券号
   */
  public void getProductPrice2Discount(String price, String discount, String insNo) {
    // Only the pay price view changes; the list price view keeps the original price.
    productPrice = price;
    couponDiscount = discount;
    tvPayPrice.setTextSize(price, 14);
    // The discount value is shown followed by the discount suffix string.
    tvSaleDiscount.setText(discount + getString(R.string.discount));
    couponInsNo = insNo;
  }

  /**
   * 单一产品规格
   */
  public void getSingleProductSize(ProductDetailBean.Data productData,
      ProductDetailBean.Data.SpecValueZh spec, String propValue) {
    // Replaces the stored product with the one passed in, then shows the spec as "name:value".
    this.productData = productData;
    tvProductSize.setText(propValue + ":" + spec.value);
    this.singleSpec = spec;
  }

  /**
   * 双产品规格
   */
  public void getMulProductSize(ProductDetailBean.Data productData,
      ProductDetailBean.Data.SpecValueZh firstSpec,
      ProductDetailBean.Data.SpecValueZh secondSpec,
      String firstName, String secondName) {
    this.productData = productData;
    // Two specs are shown as "first:value second:value", e.g. "Color:Red Size:L".
    tvProductSize.setText(firstName + ":" + firstSpec.value + " "
        + secondName + ":" + secondSpec.value);
    this.firstSpec = firstSpec;
    this.secondSpec = secondSpec;
  }

  private void setupSlider(List<String> imageUrls) {
    // Each URL becomes a center-cropped slide whose click goes to onSliderClick.
    for (String url : imageUrls) {
      TextSliderView textSliderView = new TextSliderView(activity);
      textSliderView.image(url).setScaleType(BaseSliderView.ScaleType.CenterCrop)
          .setOnSliderClickListener(this);
      sliderLayout.addSlider(textSliderView);
    }

    ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
    // Slider height is set to the device width, so the slider is square.
    layoutParams.height = SizeHelper.getDeviceWidth(activity);
    sliderLayout.setLayoutParams(layoutParams);

    sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
    sliderLayout.setCustomAnimation(new DescriptionAnimation());
    // Slides use a preset transformer, a bottom-center indicator and a duration of 4000 ms.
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
    // The viewer gets the full list plus the tapped slide's URL, so it can open on that image.
    if (imageUrls != null && imageUrls.size() > 0) {
      Intent intent = new Intent(activity, ImageViewActivity.class);
      intent.putStringArrayListExtra("image_load_list", imageUrls);
      intent.putExtra("image_current_click", slider.getUrl());
      startActivity(intent);
    }
  }

  private void share() {
    // Sharing needs loaded product data, because the main image, title, product number and price
    // are handed to the share dialog.
    if (productData == null || productData.item == null) {
      ToastUtil.showToast(activity, R.string.load_data_failure);
      return;
    }

    if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(this).getUserId())) {
      // 登陆了
      DialogProductShareFragment.newInstance(
          productData.item.mainImage,
          productData.item.title,
          productData.item.itemNo,
          productData.item.price)
          .show(getFragmentManager(), ProductDetailActivity.class.getSimpleName());
    } else {
      startActivity(UserLoginActivity.class);
    }
  }
}
