/*
 * Shows one order line for the user to rate. The OrderListBean.Data passed under "extra_data"
 * fills the price, image, title and a struck-through market price. The star bar starts at 5 with
 * the matching label, and each star change updates starScore and the label through updateStarText.
 * initDatas must run after the views are bound, because it writes into them directly.
 */
package com.lannotix.egoo.ui.model.order;

import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.order.OrderListBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.StarBar;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;

public class OrderCommentActivity extends AppBaseSlideFragmentActivity {

  @BindView(R.id.tvCommonTitle) TextView tvCommonTitle;

  @BindView(R.id.tvOrderPrice) DotTextView tvOrderPrice;
  @BindView(R.id.ivProductImage) ImageView ivProductImage;
  @BindView(R.id.tvOrderProTitle) TextView tvOrderProTitle;
  @BindView(R.id.tvMarketPrice) TextView tvMarketPrice;
  @BindView(R.id.tvStarText) TextView tvStarText;
  @BindView(R.id.starBar) StarBar starBar;
  @BindView(R.id.etCommentText) EditText etCommentText;

  private OrderCommentActivity activity;

  /**
   * Starts at 5.0 in initDatas to match the star bar's initial mark, then follows the star
   * listener.
   */
  private float starScore;
  private String commentContent;

  @Override protected int getLayoutID() {
    return R.layout.activity_order_comment;
  }

  @Override protected void initViews() {
    super.initViews();
    activity = this;
  }

  @Override protected void initDatas() {
    super.initDatas();
    if (getIntent() != null) {
      Serializable serializable = getIntent().getSerializableExtra("extra_data");
      // A missing extra, or one of another type, returns early and leaves the screen open with its
      // layout defaults.
      if (serializable == null || !(serializable instanceof OrderListBean.Data)) return;
      OrderListBean.Data data = (OrderListBean.Data) serializable;
      if (data == null) return;
      tvCommonTitle.setText(getString(R.string.comment));
      tvStarText.setText(getString(R.string.best));
      // Kept in step with setStarMark(5.0f) and the "best" label so all three agree before the
      // user touches the bar.
      starScore = 5.0F;
      bindOrder(data);

      initSwipeBack();
    } else {
      ToastUtil.showToast(activity, R.string.load_data_failure);
      finish();
    }
  }

  private void bindOrder(OrderListBean.Data data) {
    // The payment is prefixed with the yuan string, so a payment of "12.50" shows as that string
    // followed by 12.50, and 14 is passed as the size.
    tvOrderPrice.setTextSize(getString(R.string.yuan) + data.payment, 14.0F);
    loadImage(ivProductImage, data.itemImage);
    tvOrderProTitle.setText(data.itemName);
    tvMarketPrice.setText(data.price);
    // Strike-through is added to the paint's existing flags.
    tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  private void initSwipeBack() {
    // Integer marks keep the scores at whole numbers, which matches the exact comparisons in
    // updateStarText.
    starBar.setIntegerMark(true);
    starBar.setStarMark(5.0f);
    starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
      @Override public void onStarChange(float mark) {
        starScore = mark;
        updateStarText(starScore);
      }
    });
  }

  @OnClick(R.id.rlCommonTitleBack) public void btnRlCommonTitleBack(View v) {
    finish();
  }

  @OnClick(R.id.tvCommit) public void btnTvCommit(View v) {
  }

  /**
   * Maps whole scores 1 to 5 to labels by exact float comparison, so 3.0 gives normal. Any other
   * value, such as 0 or 2.5, falls back to best.
   */
  private void updateStarText(float score) {
    String scoreStr;
    if (score == 1.0F) {
      scoreStr = getString(R.string.worst);
    } else if (score == 2.0F){
      scoreStr = getString(R.string.bad);
    } else if (score == 3.0F){
      scoreStr = getString(R.string.normal);
    } else if (score == 4.0F){
      scoreStr = getString(R.string.good);
    } else if (score == 5.0F){
      scoreStr = getString(R.string.best);
    } else {
      scoreStr = getString(R.string.best);
    }
    tvStarText.setText(scoreStr);
  }

  private void loadImage(ImageView iv, String path) {
    // Rounds all four corners by 6dp converted to pixels and truncated to an int. The same
    // drawable serves as both the placeholder and the error image.
    RequestOptions options = new RequestOptions().optionalTransform(
        new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6.0F),
            GlideRoundedCornersTransform.CornerType.ALL))
        .placeholder(R.drawable.imageview_bg)
        .error(R.drawable.imageview_bg);
    GlideUtils.load(activity, path, iv, options);
  }
}
