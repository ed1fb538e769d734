/*
 * Shows the shipment tracking for an order. The carrier name, tracking code, order id and an
 * optional image come from the launching intent, ApiUtils.express is called with them, and the
 * reply fills the header views and a trace list. elExpress covers the screen while loading, on
 * error (with a retry that repeats the same request) and when there is nothing to show.
 * bindExpress stores expressData and expressState while handling the reply, and _onCompleted reads
 * them to decide whether to hide the overlay or show the empty state.
 */
package com.lannotix.egoo.ui.model.order;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.ExpressAdapter;
import com.lannotix.egoo.bean.order.ExpressBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class ExpressActivity extends AppBaseSlideFragmentActivity {
  /**
   * Intent extra keys. Callers must supply both SHIPPING_NAME and SHIPPING_CODE for anything to
   * load. The order id is read under the literal key "order_id" instead.
   */
  public static final String SHIPPING_NAME = "shipping_name";
  public static final String SHIPPING_CODE = "shipping_code";
  public static final String SHIPPING_IMAGE = "shipping_image";

  @BindView(R.id.tvCommonTitle) TextView tvCommonTitle;
  @BindView(R.id.ivOrderImage) ImageView ivOrderImage;
  @BindView(R.id.tvExpressName) TextView tvExpressName;
  @BindView(R.id.tvExpressStatus) TextView tvExpressStatus;
  @BindView(R.id.tvExpressNo) TextView tvExpressNo;
  @BindView(R.id.xrvExpress) XRecyclerView xrvExpress;
  @BindView(R.id.elExpress) EmptyLayout elExpress;
  @BindView(R.id.tvExpressPhone) TextView tvExpressPhone;

  /**
   * Set to this in initViews and used as the Context for toasts, the layout manager, the divider
   * and Glide.
   */
  private ExpressActivity activity;

  private String shippingName;
  private String shippingCode;
  private String orderId;

  /**
   * Written only by bindExpress on a successful reply. expressState stays 0 unless the reply
   * carries a state, and a 0 leads _onCompleted to the empty view.
   */
  private ExpressBean.Data expressData;
  private int expressState;

  @Override protected int getLayoutID() {
    return R.layout.activity_express;
  }

  @Override protected void initViews() {
    super.initViews();
    activity = this;

    tvCommonTitle.setText(getString(R.string.check_express));
  }

  @Override protected void initDatas() {
    super.initDatas();
    // Sets up the list before showTraces ever attaches an adapter.
    initSwipeBack();

    if (getIntent() != null) {
      shippingName = getIntent().getStringExtra(SHIPPING_NAME);
      shippingCode = getIntent().getStringExtra(SHIPPING_CODE);
      orderId = getIntent().getStringExtra("order_id");
      // If either the name or the code is empty, no request is made and the phone text gets no
      // click listener. A missing image falls back to the placeholder drawable.
      if (!TextUtils.isEmpty(shippingName) && !TextUtils.isEmpty(shippingCode)) {
        String shippingImage = getIntent().getStringExtra(SHIPPING_IMAGE);
        if (!TextUtils.isEmpty(shippingImage)) {
          loadImage(ivOrderImage, shippingImage);
        } else {
          ivOrderImage.setImageResource(R.drawable.imageview_bg);
        }

        // The loading state is shown before each request, here and in the error retry, so both
        // look the same.
        elExpress.showLoading();
        loadExpress();

        tvExpressPhone.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Dials whatever text bindExpress wrote into the view, so before a reply arrives it
            // uses the layout's own text.
            dialPhone(tvExpressPhone.getText().toString());
          }
        });
      }
    } else {
      ToastUtil.showToast(activity, R.string.load_data_failure);
      finish();
    }
  }

  private void dialPhone(String phone) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
    // example, empty text gives the Uri "tel:".
    Intent intent = new Intent(Intent.ACTION_DIAL);
    Uri data = Uri.parse("tel:" + phone);
    intent.setData(data);
    startActivity(intent);
  }

  private void initSwipeBack() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    xrvExpress.setLayoutManager(layoutManager);
    xrvExpress.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL));
    // Pull-to-refresh and load-more are both turned off, so the list changes only when showTraces
    // sets a new adapter.
    xrvExpress.setRefreshProgressStyle(22);
    xrvExpress.setLoadingMoreProgressStyle(7);
    xrvExpress.setLoadingMoreEnabled(false);

    xrvExpress.setPullRefreshEnabled(false);
  }

  private void showTraces(List<ExpressBean.Data.Trace> traceList) {
    // A new adapter is made for each successful reply and replaces any earlier one.
    ExpressAdapter adapter = new ExpressAdapter(activity, R.layout.item_express, traceList);
    xrvExpress.setAdapter(adapter);
  }

  @OnClick(R.id.rlCommonTitleBack) public void btnRlCommonTitleBack(View v) {
    finish();
  }

  private void loadExpress() {
    ApiUtils.express(shippingName, shippingCode, orderId).subscribe(new ApiSubscriber() {
      @Override protected void _onNext(Object o) {
        bindExpress((ExpressBean) o);
      }

      protected void bindExpress(ExpressBean expressBean) {
        // Only code 200 is used. Any other code leaves the fields as they were, so _onCompleted
        // shows the empty view unless an earlier reply set them.
        if (expressBean != null && expressBean.code == 200) {
          expressData = expressBean.data;
          if (expressData != null) {
            tvExpressName.setText(expressBean.data.company);
            tvExpressNo.setText(
                String.format(getString(R.string.s_express_no), expressBean.data.logisticCode));
            tvExpressPhone.setText(expressBean.data.expressPhone);

            expressState = expressBean.data.state;

            // States 2, 3 and 4 each pick a status string. Any other state leaves the status text
            // unchanged.
            if (expressState == 2) {
              tvExpressStatus.setText(getString(R.string.express_way));
            } else if (expressState == 3) {
              tvExpressStatus.setText(getString(R.string.express_sign));
            } else if (expressState == 4) {
              tvExpressStatus.setText(getString(R.string.express_trouble));
            }

            // A null or empty trace list leaves the list without an adapter, but the header fields
            // stay filled.
            if (expressData.traces != null && expressData.traces.size() > 0) {
              showTraces(expressData.traces);
            }
          }
        }
      }

      @Override protected void _onCompleted() {
        // The empty view is shown when there is no data or the state is 0, even if the header was
        // filled. Otherwise the overlay is hidden to reveal the content.
        if (expressData == null || expressState == 0) {
          elExpress.showEmpty(R.string.no_express, R.mipmap.ic_no_express_1, true);
        } else {
          elExpress.hide();
        }
      }

      @Override protected void _onError(String errorMsg) {
        // Retry shows loading again and reruns loadExpress with the same name, code and order id.
        elExpress.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
          @Override public void onErrorClick() {
            elExpress.showLoading();
            loadExpress();
          }
        });
      }
    });
  }

  private void loadImage(ImageView iv, String path) {
    // Rounds all corners by 6dp converted to pixels, with the (int) cast dropping any fraction.
    // The same drawable is used while loading and on failure.
    RequestOptions options = new RequestOptions().optionalTransform(
        new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6.0F),
            GlideRoundedCornersTransform.CornerType.ALL))
        .placeholder(R.drawable.imageview_bg)
        .error(R.drawable.imageview_bg);
    GlideUtils.load(activity, path, iv, options);
  }
}
