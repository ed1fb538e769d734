/*
 * Shows the invite-for-points screen: a three-column grid of reward rules, the remaining and total
 * invite counts, and an invite button that shares a link with a QR image. initDatas sets up the
 * grid, shakes the button, fetches the rules and, for a logged-in user, the counts. A guest sees
 * zeros and gets a login listener that reloads both. The rules from loadInviteRule are kept in
 * inviteRules and feed the share text in shareInviteLink and showInviteShareDialog. An exchange
 * confirmed through exchangeScore refetches counts and rules, so the labels and grid show the new
 * state.
 */
package com.lannotix.egoo.ui.model.activities;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.ShareObtainScoreAdapter;
import com.lannotix.egoo.bean.activities.InviteExchangeBean;
import com.lannotix.egoo.bean.activities.InvitePersonBean;
import com.lannotix.egoo.bean.activities.InviteRuleBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.utils.DialogInviteShareFragment;
import com.lannotix.egoo.utils.ApkPackageUtils;
import com.lannotix.egoo.utils.IPUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.ShakeUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.base.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 分享赚积分
 */
public class ShareObtainScoreActivity extends AppBaseSlideFragmentActivity {

  /**
   * Set to this in initViews and used as the Context by the loaders, the popups and the anonymous
   * callbacks.
   */
  private ShareObtainScoreActivity activity;
  private static final int GRID_COLUMNS = 3;
  /**
   * Holds the latest rule list from loadInviteRule and stays null until the first load succeeds;
   * while it is null or has fewer than five entries, the share text falls back to the generic
   * description.
   */
  private List<InviteRuleBean.Data.Result> inviteRules;

  @BindView(R.id.tvExchangePersons)
  TextView tvExchangePersons;
  @BindView(R.id.tvInvitePersons)
  TextView tvInvitePersons;
  @BindView(R.id.rvExchange)
  RecyclerView rvExchange;
  @BindView(R.id.tvInviteBtn)
  TextView tvInviteBtn;

  @Override
  protected int getLayoutID() {
    return R.layout.activity_share_obtain_score;
  }

  @Override
  protected void initViews() {
    super.initViews();
    activity = this;
  }

  @Override
  protected void initDatas() {
    super.initDatas();

    // Gives the list its grid layout before loadInviteRule attaches an adapter.
    initSwipeBack();

    // 上下抖动动画
    ObjectAnimator animator = ShakeUtils.upDownShake(tvInviteBtn);
    // A repeat count of 1 plays the shake twice in all: the first run plus one repeat.
    animator.setRepeatCount(1);
    animator.start();

    // 邀请规则
    final String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
    // Rules are requested even for a guest, with the empty id; only the counts need a logged-in
    // user.
    loadInviteRule(userId);

    if (!TextUtils.isEmpty(userId)) {
      loadInviteNumbers(userId);
    } else { // 未登录
      // 登录监听
      registerLoginListener();

      tvExchangePersons.setText(
              String.format(getString(R.string.s_lost_exchange_person), String.valueOf(0)));
      tvInvitePersons.setText(
              String.format(getString(R.string.s_total_invite_person), String.valueOf(0)));
    }
  }

  @OnClick(R.id.ivBack)
  public void btnIvBack(View view) {
    finish();
  }

  /**
   * 邀请好友
   *
   * @param view {@link View}
   */
  @OnClick(R.id.tvInviteBtn)
  public void btnTvInvite(View view) {
    // The id is read again on each click, so a login finished elsewhere counts without recreating
    // the screen.
    String userId = SpUserHelper.getSpUserHelper(activity).getUserId();

    if (!TextUtils.isEmpty(userId)) {
      shareInviteLink();
    } else {
      startActivity(UserLoginActivity.class);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Runs on every destroy, also when registerLoginListener was never called because the user was
    // already logged in.
    RxBus.getInstance().unregister("notify_login_status");
  }

  private void initSwipeBack() {
    // Three columns, with nested scrolling off so the list moves with its scrolling parent instead
    // of scrolling on its own.
    GridLayoutManager manager = new GridLayoutManager(activity, GRID_COLUMNS);
    rvExchange.setLayoutManager(manager);
    rvExchange.setNestedScrollingEnabled(false);
  }

  /**
   * 显示邀请
   */
  private void showInviteShareDialog() {
    String shareDescription = getString(R.string.about_lannotix_detail);
    // The rule text needs at least five rules and quotes the fourth-from-last, the third-from-last
    // and the last. With five rules these are indices 1, 2 and 4, each giving an invite count and
    // its points.
    if (inviteRules != null && inviteRules.size() >= 5) {
      shareDescription = "邀请" + inviteRules.get(inviteRules.size() - 4).number
              + "人获" + inviteRules.get(inviteRules.size() - 4).point + "积分，"
              + inviteRules.get(inviteRules.size() - 3).number + "人"
              + inviteRules.get(inviteRules.size() - 3).point + "积分，"
              + inviteRules.get(inviteRules.size() - 1).number + "人"
              + inviteRules.get(inviteRules.size() - 1).point + "积分，"
              + "积分可用于下单购买商品(免邮)和玩游戏";
    }

    DialogInviteShareFragment
            .newInstance(shareDescription)
            .show(getFragmentManager(), ProductDetailActivity.class.getSimpleName());
  }

  /**
   * 邀请好友
   */
  private void shareInviteLink() {
    // 分享链接
    String inviterId = SpUserHelper.getSpUserHelper(activity).getReferId();
    String clickerId = SpUserHelper.getSpUserHelper(activity).getUserId();
    // The link sends the stored referId as oriUid and the current user id as referId.
    String url = "https://h5.shop.example/homeH5/index.html" + "?" + "oriUid=" + inviterId + "&" + "referId=" + clickerId;
    // A user with no referrer uses their own id for both parameters, so oriUid is never empty.
    if (TextUtils.isEmpty(inviterId)) {
      url = "https://h5.shop.example/homeH5/index.html" + "?" + "oriUid=" + clickerId + "&" + "referId=" + clickerId;
    }

    // 分享图片
    String shareImagePath = createShareImage(url);

    String shareDescription = getString(R.string.about_lannotix_detail);
    // Builds the same five-rule text as showInviteShareDialog, from the current inviteRules.
    if (inviteRules != null && inviteRules.size() >= 5) {
      shareDescription = "邀请" + inviteRules.get(inviteRules.size() - 4).number
              + "人获" + inviteRules.get(inviteRules.size() - 4).point + "积分，"
              + inviteRules.get(inviteRules.size() - 3).number + "人"
              + inviteRules.get(inviteRules.size() - 3).point + "积分，"
              + inviteRules.get(inviteRules.size() - 1).number + "人"
              + inviteRules.get(inviteRules.size() - 1).point + "积分，"
              + "积分可用于下单购买商品(免邮)和玩游戏";
    }

    // Passes the title, link, rule text and QR image path; the path is "" when createShareImage
    // could not write the image.
    ShareSDKUtils.linkedMeShareApp(activity,
            getString(R.string.invite_give_score_title), url, shareDescription, shareImagePath,
            "", url);
  }

  /**
   * 兑换积分
   *
   * @param result   {@link InviteRuleBean.Data.Result}
   * @param canCheck 是否可兑换
   */
  public void exchangeScore(final InviteRuleBean.Data.Result result, boolean canCheck) {
    final String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
    // There are three outcomes: a logged-in user with canCheck gets a confirm popup whose confirm
    // sends the exchange; a user with no id goes to login whatever canCheck is; a logged-in user
    // without canCheck gets the date toast. For example, canCheck false with an empty id opens
    // login, not the toast.
    if (canCheck && !TextUtils.isEmpty(userId)) {
      String exchangeTitle = String.format(getString(R.string.s_exchange_score_title), result.number,
              result.point);
      PopUtils.inviteConfirm(activity, getWindow().getDecorView().findViewById(android.R.id.content),
              exchangeTitle, new PopUtils.PopClickListener() {
                @Override
                public void confirmClick(String message) {
                  // Sends the rule's number as the amount to exchange; result is final so the
                  // popup callback can capture it.
                  requestExchangeScore(result.number);
                }

                @Override
                public void cancelClick() {
                }
              });
    } else if (TextUtils.isEmpty(userId)) {
      startActivity(UserLoginActivity.class);
    } else if (!canCheck) {
      ToastUtil.showToast(activity, R.string.invite_exchange_request_date);
    }
  }

  /**
   * 兑换积分
   */
  private void requestExchangeScore(String number) {
    final String userId = SpUserHelper.getSpUserHelper(activity).getUserId();

    // 请求参数
    String ipAddress = IPUtils.getIPAddress(activity);
    // Brand and model are joined by a hyphen, so brand X and model Y give "X-Y". This is sent with
    // the app version name and the IP address.
    String deviceName = Build.BRAND + "-" + Build.MODEL;
    String appName = ApkPackageUtils.versionName(activity);

    ApiUtils.exchangeScore(number, userId, appName, deviceName, ipAddress)
            .subscribe(new ApiSubscriber() {
              @Override
              protected void _onNext(Object o) {
                handleExchangeResult((InviteExchangeBean) o);
              }

              @Override
              protected void _onError(String message) {
                // Every error the subscriber reports shows the same no-network toast, whatever the
                // message.
                ToastUtil.showToast(activity, R.string.no_wifi);
              }

              @Override
              protected void _onCompleted() {
              }

              private void handleExchangeResult(InviteExchangeBean bean) {
                // Only code 200 is success; a null bean or any other code shows the failure toast.
                // On success both loaders run again, so the remaining count and the rule grid
                // refresh.
                if (bean != null && bean.code == 200) {
                  loadInviteNumbers(userId);
                  loadInviteRule(userId);
                  ToastUtil.showToast(activity, R.string.invite_exchange_success);
                } else {
                  ToastUtil.showToast(activity, R.string.invite_exchange_failure);
                }
              }
            });
  }

  /**
   * 邀请赚积分 人数统计
   *
   * @param userId 用户id
   */
  private void loadInviteNumbers(String userId) {
    ApiUtils.getInviteNumbers(userId)
            .subscribe(new ApiSubscriber() {
              @Override
              protected void _onNext(Object o) {
                handleInvitePersons((InvitePersonBean) o);
              }

              @Override
              protected void _onError(String message) {
                ToastUtil.showToast(activity, R.string.no_wifi);
              }

              @Override
              protected void _onCompleted() {
              }

              private void handleInvitePersons(InvitePersonBean bean) {
                // A missing bean or data resets both labels to 0 instead of leaving the old
                // counts.
                if (bean != null && bean.data != null) {
                  tvExchangePersons.setText(
                          String.format(getString(R.string.s_lost_exchange_person),
                                  bean.data.remNumber));
                  tvInvitePersons.setText(
                          String.format(getString(R.string.s_total_invite_person),
                                  bean.data.sumNumber));
                } else {
                  tvExchangePersons.setText(
                          String.format(getString(R.string.s_lost_exchange_person),
                                  String.valueOf(0)));
                  tvInvitePersons.setText(
                          String.format(getString(R.string.s_total_invite_person),
                                  String.valueOf(0)));
                }
              }
            });
  }

  /**
   * 加载邀请规则
   *
   * @param userId 用户id
   */
  private void loadInviteRule(String userId) {
    ApiUtils.getInviteRule(userId)
            .subscribe(new ApiSubscriber() {
              @Override
              protected void _onNext(Object o) {
                handleInviteRule((InviteRuleBean) o);
              }

              @Override
              protected void _onError(String message) {
                ToastUtil.showToast(activity, R.string.no_wifi);
              }

              @Override
              protected void _onCompleted() {
              }

              private void handleInviteRule(InviteRuleBean bean) {
                // On success the rules are kept for the share text, and a new adapter that also
                // gets isTime replaces the old one. A missing result leaves the previous
                // inviteRules and adapter as they were.
                if (bean != null && bean.data != null && bean.data.result != null) {
                  // 邀请赚积分规则
                  inviteRules = bean.data.result;
                  // 积分规则列表
                  ShareObtainScoreAdapter adapter =
                          new ShareObtainScoreAdapter(activity, R.layout.item_share_obtain_score,
                                  bean.data.result, bean.data.isTime);
                  rvExchange.setAdapter(adapter);
                } else {
                  ToastUtil.showToast(activity, R.string.load_data_failure);
                }
              }
            });
  }

  /**
   * 注册登录监听
   */
  private void registerLoginListener() {
    // Only guests register this. The event payload is cast to int, and status 1 reloads rules and
    // counts with the newly stored id.
    Observable<Object> observable = RxBus.getInstance().register(
            "notify_login_status");
    RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
      @Override
      public void call(Object o) {
        int status = (int) o;
        if (status == 1) {
          final String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
          loadInviteRule(userId);
          loadInviteNumbers(userId);
        }
      }
    });
  }

  /**
   * 生成分享二维码图片并保存，返回图片路径
   */
  private String createShareImage(String link) {
    // Returns "" when the image could not be created or written.
    String path = "";
    // Declared outside the try so the finally block can recycle it whether the write succeeded or
    // failed.
    Bitmap bitmap = null;

    try {
      String externalStorageState = Environment.getExternalStorageState();
      // External storage is used only when it is mounted and its root exists; otherwise the file
      // goes to the app's internal files directory. Both branches use one fixed file name, so each
      // share overwrites the last image.
      if (!Environment.MEDIA_MOUNTED.equals(externalStorageState) ||
              !Environment.getExternalStorageDirectory().exists()) {
        path = activity.getApplication().getFilesDir().getAbsolutePath() + File.separator + "hangou_share_2.jpg";
      } else {
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hangou_share_2.jpg";
      }

      // 保存二维码
      File file = new File(path);
      file.createNewFile();

      // Encodes the share link as a 600 by 600 pixel QR bitmap.
      bitmap = CodeUtils.createImage(link, 600, 600, null);
      FileOutputStream stream = new FileOutputStream(file);
      try {
        // JPEG at quality 100; the inner finally closes the stream even if compression or flush
        // throws.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.flush();
      } finally {
        stream.close();
      }
    } catch (Throwable e) {
      e.printStackTrace();
      path = "";
    } finally {
      if (bitmap != null && !bitmap.isRecycled()) {
        // Frees the pixels at once; the share uses the file on disk, not this bitmap.
        bitmap.recycle();
      }
    }

    return path;
  }
}
