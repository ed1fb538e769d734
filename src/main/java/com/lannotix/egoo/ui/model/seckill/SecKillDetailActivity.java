/*
 * Runs a timed flash-sale screen. It reads the sale and item ids from a deep link or intent
 * extras, loads the product, asks for the phone-state permission to read a device id, then fetches
 * the user's sale state. CAN_INVITER users go through requestHelpExposer and all others through
 * requestSecKillCondition. Both requests fill shared flags and then either start a countdown or
 * open a round. When a countdown reaches zero, the state request is sent again in instant mode. An
 * open round runs startProgressTimer, which pops a tappable icon each second, records tap times in
 * clickTimes and submits them when the round ends.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.seckill.SecKillHelpUserInfoAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.product.ProductDetailBean;
import com.lannotix.egoo.bean.seckill.SecKillConditionBean;
import com.lannotix.egoo.bean.seckill.SecKillInviteCodeBean;
import com.lannotix.egoo.bean.seckill.SecKillResultBean;
import com.lannotix.egoo.threelib.countdown.CountdownView;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.utils.ImageViewActivity;
import com.lannotix.egoo.utils.DeviceUtils;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.IPUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.ShakeUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SoundUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.lannotix.egoo.utils.zoom.AfterEndAnimFinish;
import com.lannotix.egoo.utils.zoom.ZoomAnim;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ufreedom.uikit.FloatingText;
import com.ufreedom.uikit.effect.TranslateFloatingAnimator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 类功能描述:生活秒杀详情页面
 */
public class SecKillDetailActivity extends AppBaseSlideFragmentActivity implements View.OnClickListener {
    @BindView(R.id.rlCommonTitleBack)
    RelativeLayout rlCommonTitleBack;
    @BindView(R.id.ivCommonRight)
    ImageView ivCommonRight;
    /**
     * Shows how many 50 ms ticks are left in an open round. startProgressTimer sets it to
     * progressValue minus the elapsed ticks.
     */
    @BindView(R.id.pbHorizontal)
    ProgressBar pbHorizontal;
    /**
     * Counts down to the next round. startCountdown starts it, and its listeners send the instant
     * state request when it reaches zero.
     */
    @BindView(R.id.countdownViewTime)
    CountdownView countdownViewTime;
    /**
     * Main action button. setupSecKillButton attaches its checks, and the first tick of a round
     * hides it until the round is over.
     */
    @BindView(R.id.ivSeckillNow)
    ImageView ivSecKillNow;
    @BindView(R.id.ivSeckillDetailBg)
    ImageView ivSecKillDetailBg;
    @BindView(R.id.ivSecKillVote)
    ImageView ivSecKillVote;
    @BindView(R.id.ivSecKillHelp)
    ImageView ivSecKillHelp;
    @BindView(R.id.ivProductImage)
    ImageView ivProductImage;
    /**
     * Holds the countdown; showProgressBar and showCountdownView swap it with the progress bar.
     */
    @BindView(R.id.llSeckillTime)
    LinearLayout llSecKillTime;
    /**
     * Container that the floating tap target is added to and removed from, once per second of a
     * round.
     */
    @BindView(R.id.flSeckillDetailContains)
    FrameLayout flSecKillDetailContains;
    /**
     * Loading and error overlay. It is shared by the product request and the non-instant state
     * request.
     */
    @BindView(R.id.elSeckillDetail)
    EmptyLayout elSecKillDetail;
    /**
     * Horizontal list of users who helped this buyer, filled by showInviters.
     */
    @BindView(R.id.rvInviteUser)
    RecyclerView rvInviteUser;
    /**
     * Avatar of the single user a helper is helping, shown by showInviterMessage in place of the
     * list.
     */
    @BindView(R.id.ivUserPortrait)
    ImageView ivUserPortrait;
    @BindView(R.id.llUserPortrait)
    LinearLayout llUserPortrait;
    /**
     * Caption above the list or avatar. It reads help_friends for a buyer, or names the helped
     * user for a helper.
     */
    @BindView(R.id.tvHelpDescription)
    TextView tvHelpDescription;

    private static final String TAG = SecKillDetailActivity.class.getSimpleName();

    /**
     * This activity, set in initDatas and used as the Context and click listener inside the
     * anonymous callbacks.
     */
    private SecKillDetailActivity activity;
    /**
     * userId comes from SpUserHelper and is empty while logged out. seckillId and productItemId
     * come from the link or extras. imei stays empty until the phone-state permission is granted,
     * and most request paths stop with a permission prompt while it is empty.
     */
    private String userId, seckillId, imei, productItemId;

    /**
     * Image URLs filled by parseImages only when the product's image string holds commas. The
     * whole list is passed to ImageViewActivity.
     */
    private ArrayList<String> imageUrls;
    private String mainImageUrl;
    private RxPermissions rxPermissions;
    /**
     * permissionPopup is kept so that a later permission result can dismiss it. countDownPopup
     * holds the current 3-2-1-0 popup; it is dismissed before each new one and when a state
     * request finishes.
     */
    private PopupWindow permissionPopup, countDownPopup;
    /**
     * retryPermission records whether the last permission retry should also resend the state
     * request. hasHelped comes from the help response and gates the helper's buttons.
     */
    private boolean retryPermission, hasHelped;
    /**
     * countdownEnded guards the one instant request of each countdown; exposed is true while the round is open.
     */
    private boolean countdownEnded, exposed, hasExperience, followed, seckillStatus, experienceLimited;
    /**
     * limitNum from the state response must be above zero to take part. progressValue is the
     * number of 50 ms ticks in the current round, which startProgressTimer counts down.
     */
    private int limitNum, deviceWidth, deviceHeight, progressValue;
    /**
     * md5 comes from an open-round response and is sent back with the result. helpCode is the
     * helper's code, taken from the help response, a confirmed entered code or the vote screen.
     * selfHelpCode is the user's own code, used for sharing. inviteCode comes with the link or
     * extras and prefills the help dialog.
     */
    private String md5, productTitle, helpCode, selfHelpCode, inviteCode, inviterType, followCount;
    private ProductDetailBean.Data productDetail;
    /**
     * Timestamps of taps on non-bomb floating icons in the current round. They are cleared at
     * round start and by a bomb tap, and submitted at round end.
     */
    private List<Long> clickTimes;

    /**
     * Number shown in the seckill_experiencelimit warning, taken from the help response.
     */
    private int experienceLimitValue;

    /**
     * One view reused for every floating target. It is re-added to the container each second, and
     * its image and tag decide whether a tap counts or is a bomb.
     */
    private ImageView floatingIcon;

    /**
     * Bombs still allowed this round. It is reset to INITIAL_BOMB_COUNT when a round opens, so at
     * most five bomb icons appear per round.
     */
    private int bombCount;

    private static final int INITIAL_BOMB_COUNT = 5;

    /**
     * Request code for the vote screen. onActivityResult matches it to read back a help code.
     */
    private static final int REQUEST_CODE_VOTE = 10;

    /**
     * Full round length in seconds. The server's alreadyTime is subtracted from it to get the
     * seconds left.
     */
    private static final int ROUND_SECONDS = 30;

    /**
     * Handle of the running round timer, so it can be stopped before a new timer starts and in
     * onDestroy.
     */
    private Subscription timerSubscription;

    /**
     * True while the non-instant state request's error layout is showing.
     */
    private boolean conditionFailed;


    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_seckill_detail;
    }

    /**
     * Reads the entry parameters, sets up the page for the user's role and starts the loading
     * chain. Role-specific images are set before requestPhonePermission, whose grant callback
     * sends the state request that drives the rest of the page.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        activity = this;
        rxPermissions = new RxPermissions(activity);
        floatingIcon = new ImageView(activity);

        deviceWidth = SizeHelper.getDeviceWidth(activity);
        deviceHeight = SizeHelper.getDeviceHeight(activity);

        // Created before anything else can use it, so the round timer and icon clicks can read it
        // without setup of their own.
        clickTimes = new ArrayList<>();

        // With no intent, only the shake hint and the button setup below run.
        Intent intent = getIntent();
        if (intent != null) {
            imageUrls = new ArrayList<>();
            countdownEnded = false;
            userId = SpUserHelper.getSpUserHelper(SecKillDetailActivity.this).getUserId();
            // A deep link carries seckillId, itemNo and helpCode as query parameters and always
            // makes the user a helper (CAN_INVITER).
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                countdownViewTime.customTimeShow(false, true, true, true, false);

                Uri data = intent.getData();
                seckillId = data.getQueryParameter("seckillId");
                productItemId = data.getQueryParameter("itemNo");
                inviteCode = data.getQueryParameter("helpCode");

                inviterType = "CAN_INVITER";
            } else {
                // The tab id defaults to 102. Tabs 100 and 102 differ only in the first flag
                // passed to customTimeShow, and any other value keeps the view's default display.
                int secKillTabId = intent.getIntExtra("seckill_tab_id", 102);
                if (secKillTabId == 100) {
                    countdownViewTime.customTimeShow(false, true, true, true, false);
                } else if (secKillTabId == 102) {
                    countdownViewTime.customTimeShow(true, true, true, true, false);
                }

                seckillId = intent.getStringExtra("seckill_id");
                productItemId = intent.getStringExtra("product_item_id");
                inviterType = intent.getStringExtra("inviter_type");
                // Both extras are optional, so an absent one leaves the field null.
                if (intent.hasExtra("attention")) {
                    followCount = intent.getStringExtra("attention");
                }
                if (intent.hasExtra("extra_code")) {
                    inviteCode = intent.getStringExtra("extra_code");
                }
            }

            // Every request needs both ids, so when either is empty a failure toast is shown and
            // finish is requested.
            if (TextUtils.isEmpty(seckillId) || TextUtils.isEmpty(productItemId)) {
                ToastUtil.showToast(activity, R.string.load_data_failure);
                finish();
            }

            // A missing inviter type is treated as a plain buyer, so the equals calls below never
            // see null in this branch.
            if (TextUtils.isEmpty(inviterType)) {
                inviterType = "NOT_INVITER";
            }

            // Completion of either the product detail load or the non-instant state request hides
            // this loading layout, except that the product load keeps a failed state request's error layout.
            elSecKillDetail.showLoading();
            //显示倒计时
            showCountdownView();

            //加载商品详情图片和名称
            loadProductDetail(productItemId);

            // A logged-in user gets the helper or buyer images for the button, background and
            // floating icon, then the permission request that leads to the state request. A
            // logged-out user gets a zero-length countdown and a wait for the login event.
            if (!TextUtils.isEmpty(userId)) {
                if (inviterType.equals("CAN_INVITER")) {
                    ivCommonRight.setVisibility(View.VISIBLE);
                    ivSecKillNow.setImageResource(R.mipmap.icon_seckill_help);
                    ivSecKillDetailBg.setBackgroundResource(R.mipmap.ic_seckill_detail_bg1);
                    floatingIcon.setImageResource(R.mipmap.ic_seckill_help);
                } else {
                    ivCommonRight.setImageResource(0);
                    ivCommonRight.setVisibility(View.GONE);
                    ivSecKillNow.setImageResource(R.mipmap.icon_seckill_now);
                    ivSecKillDetailBg.setBackgroundResource(R.mipmap.ic_seckill_detail_bg);
                    floatingIcon.setImageResource(R.mipmap.icon_seckill_now);
                }
                requestPhonePermission();
            } else {
                ToastUtil.showToast(activity, R.string.no_login);
                startCountdown(0L);
                registerLoginListener();
            }
        }

        // A repeat count of 1 plays the up-and-down shake of the share icon twice.
        ObjectAnimator objectAnimator = ShakeUtils.upDownShake(ivSecKillHelp);
        objectAnimator.setRepeatCount(1);
        objectAnimator.start();

        setupSecKillButton();
    }


    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }


    /**
     * Top-right button. For a logged-in helper it checks hasHelped, then experienceLimited, then
     * the device id, and each failing check shows its warning and stops. Buyers skip the checks.
     * The help-code dialog opens once all checks pass, and logged-out users go to the login screen
     * instead.
     */
    @OnClick(R.id.ivCommonRight)
    public void btnIvCommonRight(View view) {
        if (SpUserHelper.getSpUserHelper(activity).isLogin()) {
            if ("CAN_INVITER".equals(inviterType)) {
                if (!hasHelped) {
                    PopUtils.warnText(activity, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.tip), getString(R.string.seckill_hashelp));
                    return;
                }
                if (!experienceLimited) {
                    PopUtils.warnText(activity, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.tip), String.format(getString(R.string.seckill_experiencelimit), String.valueOf(experienceLimitValue)));
                    return;
                }

                if (TextUtils.isEmpty(imei)) {
                    PopUtils.warnPermission(activity, getWindow().getDecorView()
                                    .findViewById(android.R.id.content),
                            getString(R.string.tip),
                            getString(R.string.tip_permission_sec),
                            new PopUtils.PopClickListener() {
                                @Override
                                public void confirmClick(String str) {
                                    // Retrying with false only refills imei after a grant and
                                    // sends no new state request, because the user only needs to
                                    // press the button again.
                                    retryPermission = false;
                                    retryPhonePermission(retryPermission);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                    return;
                }
            }
            showHelpDialog();
        } else {
            startActivity(UserLoginActivity.class);
        }
    }


    /**
     * Shows the buyer's helpers in place of a single avatar, so both avatar views are hidden
     * first. A non-empty list shows a horizontal list with the help_friends caption. A null or
     * empty list hides both and sets an empty adapter, so rows bound by an earlier call are
     * dropped.
     */
    private void showInviters(List<SecKillConditionBean.InviterMessage> inviterMessageList) {
        ivUserPortrait.setVisibility(View.GONE);
        llUserPortrait.setVisibility(View.GONE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        rvInviteUser.setLayoutManager(layoutManager);
        if (inviterMessageList != null && inviterMessageList.size() > 0) {
            rvInviteUser.setVisibility(View.VISIBLE);

            tvHelpDescription.setVisibility(View.VISIBLE);
            tvHelpDescription.setText(getString(R.string.help_friends));

            SecKillHelpUserInfoAdapter adapter = new SecKillHelpUserInfoAdapter(activity, R.layout.item_user_head_nick, inviterMessageList);
            rvInviteUser.setAdapter(adapter);
        } else {
            rvInviteUser.setVisibility(View.GONE);
            tvHelpDescription.setVisibility(View.GONE);
            rvInviteUser.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return null;
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 0;
                }
            });
        }
    }

    /**
     * Shows the one user a helper is helping: the avatar and a caption built as HTML so
     * Html.fromHtml renders the nickname in red. Null hides the avatar and caption. The helpers
     * list is hidden in both cases.
     */
    private void showInviterMessage(SecKillConditionBean.InviterMessage inviterMessage) {
        rvInviteUser.setVisibility(View.GONE);
        if (inviterMessage != null) {
            ivUserPortrait.setVisibility(View.VISIBLE);
            llUserPortrait.setVisibility(View.VISIBLE);

            tvHelpDescription.setVisibility(View.VISIBLE);
            String me = inviterMessage.buyerNick;
            String text = "我要帮<font color ='#f42121'>" + me + "</font>抢";
            tvHelpDescription.setText(Html.fromHtml(text));
            loadAvatar(inviterMessage.avatar);
        } else {
            ivUserPortrait.setVisibility(View.GONE);
            llUserPortrait.setVisibility(View.GONE);

            tvHelpDescription.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the help-code popup prefilled with the current helpCode and inviteCode. Only an entry
     * of exactly four characters is sent to addInviteCode; an empty entry or any other length just
     * shows a toast.
     */
    private void showHelpDialog() {
        PopUtils.secKillHelp(activity, getWindow().getDecorView()
                        .findViewById(android.R.id.content),
                helpCode, inviteCode,
                new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String str) {
                        if (!TextUtils.isEmpty(str)) {
                            if (str.length() == 4) {
                                //add invite code
                                addInviteCode(str);
                            } else {
                                ToastUtil.showToast(activity, R.string.h_code_error);
                            }
                        } else {
                            ToastUtil.showToast(activity, R.string.h_code_input);
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * Subscribes on the main thread to the notify_login_status bus event, which onDestroy
     * unregisters. Status 1 repeats the logged-in setup from initDatas: it shows the countdown,
     * rereads userId, sets the role images and asks for the permission.
     */
    private void registerLoginListener() {
        //register login listener
        Observable<Object> observable = RxBus.getInstance().register("notify_login_status");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object obj) {
                int status = (int) obj;
                if (status == 1) {
                    //after login;
                    showCountdownView();
                    userId = SpUserHelper.getSpUserHelper(activity).getUserId();
                    if ("CAN_INVITER".equals(inviterType)) {
                        ivCommonRight.setVisibility(View.VISIBLE);
                        ivSecKillNow.setImageResource(R.mipmap.icon_seckill_help);
                        ivSecKillDetailBg.setBackgroundResource(R.mipmap.ic_seckill_detail_bg1);
                        floatingIcon.setImageResource(R.mipmap.ic_seckill_help);
                    } else {
                        ivCommonRight.setImageResource(0);
                        ivCommonRight.setVisibility(View.GONE);
                        ivSecKillNow.setImageResource(R.mipmap.icon_seckill_now);
                        ivSecKillDetailBg.setBackgroundResource(R.mipmap.ic_seckill_detail_bg);
                        floatingIcon.setImageResource(R.mipmap.icon_seckill_now);
                    }
                    requestPhonePermission();
                }
            }
        });
    }

    /**
     * setup seckill button
     */
    private void setupSecKillButton() {
        // The vote icon goes through onClick. The main button's checks run in the callback after
        // its press animation ends.
        ivSecKillVote.setOnClickListener(this);
        ZoomAnim.addAnimFor(ivSecKillNow, 0.95f, 10,
                new AfterEndAnimFinish() {
                    @Override
                    public void doSomething() {
                        // A logged-out user goes to login. For a helper the checks run in order:
                        // hasHelped, experienceLimited, a help code (an empty one opens the
                        // dialog), the device id, then exposed. A helper who passes them all gets
                        // no further action here, because taps during a round go to the floating
                        // icon.
                        if (SpUserHelper.getSpUserHelper(activity).isLogin()) {
                            if ("CAN_INVITER".equals(inviterType)) {
                                if (!hasHelped) {
                                    PopUtils.warnText(activity, getWindow().getDecorView()
                                                    .findViewById(android.R.id.content),
                                            getString(R.string.tip),
                                            getString(R.string.seckill_hashelp));
                                    return;
                                }
                                if (!experienceLimited) {

                                    PopUtils.warnText(activity, getWindow().getDecorView()
                                                    .findViewById(android.R.id.content),
                                            getString(R.string.tip),
                                            String.format(getString(R.string.seckill_experiencelimit), String.valueOf(experienceLimitValue)));
                                    return;
                                }
                                if (TextUtils.isEmpty(helpCode)) {
                                    showHelpDialog();
                                    return;
                                } else {
                                    if (TextUtils.isEmpty(imei)) {
                                        PopUtils.warnPermission(activity, getWindow().getDecorView()
                                                        .findViewById(android.R.id.content),
                                                getString(R.string.tip),
                                                getString(R.string.tip_permission_sec),
                                                new PopUtils.PopClickListener() {
                                                    @Override
                                                    public void confirmClick(String str) {
                                                        retryPermission = false;
                                                        retryPhonePermission(retryPermission);
                                                    }

                                                    @Override
                                                    public void cancelClick() {

                                                    }
                                                });
                                        return;
                                    } else {
                                        if (!exposed) {
                                            ToastUtil.showToast(activity, R.string.seckill_no_start);
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // A buyer who meets every condition only hears the click sound.
                                // Otherwise the first failing check shows its message, in the
                                // order sale status, experience, remaining limit, device id, open
                                // round.
                                if (limitNum > 0
                                        && hasExperience
                                        && seckillStatus && exposed && !TextUtils.isEmpty(imei)) {
                                    SoundUtils.playSound(activity, R.raw.sec_kill_click);
                                } else {
                                    if (!seckillStatus) {
                                        PopUtils.warnText(activity, getWindow().getDecorView()
                                                        .findViewById(android.R.id.content),
                                                getString(R.string.tip),
                                                getString(R.string.seckill_time_in8));
                                        return;
                                    }
                                    if (!hasExperience) {
                                        PopUtils.powerLess(activity, getWindow().getDecorView()
                                                        .findViewById(android.R.id.content),
                                                getString(R.string.power_less));
                                        return;
                                    }
                                    if (limitNum <= 0) {
                                        PopUtils.warnText(activity, getWindow().getDecorView()
                                                        .findViewById(android.R.id.content),
                                                getString(R.string.tip),
                                                getString(R.string.seckill_time_0));
                                        return;
                                    }

                                    if (TextUtils.isEmpty(imei)) {
                                        PopUtils.warnPermission(activity, getWindow().getDecorView()
                                                        .findViewById(android.R.id.content),
                                                getString(R.string.tip),
                                                getString(R.string.tip_permission_sec),
                                                new PopUtils.PopClickListener() {
                                                    @Override
                                                    public void confirmClick(String str) {
                                                        retryPermission = false;
                                                        retryPhonePermission(retryPermission);
                                                    }

                                                    @Override
                                                    public void cancelClick() {

                                                    }
                                                });
                                        return;
                                    } else {
                                        if (!exposed) {
                                            ToastUtil.showToast(activity, R.string.seckill_no_start);
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            startActivity(UserLoginActivity.class);
                        }
                    }
                });
    }

    /**
     * Floats red text up from floatingIcon's position: "+1" for a counted tap, "-n" when a bomb
     * wipes n taps, or "0" when a bomb finds none.
     */
    private void showFloatingText(String text) {
        FloatingText.FloatingTextBuilder floatingTextBuilder = new FloatingText.FloatingTextBuilder(activity)
                .textColor(Color.RED)
                .textSize(90)
                .textContent(text)
                .offsetX(0)
                .offsetY(0)
                .floatingAnimatorEffect(new TranslateFloatingAnimator());

        FloatingText floatingText = floatingTextBuilder.build();

        floatingText.attach2Window();

        floatingText.startFloating(floatingIcon);
    }

    /**
     * request seckill condition
     *
     * @param seckillId 秒杀id
     * @param userId    用户id
     */
    private void requestSecKillCondition(String seckillId, String userId, boolean instantly) {
        // Buyer state request. With instantly true (sent when a countdown ends), it only updates
        // state and starts a round or a new countdown when every condition holds, and shows no
        // errors. With instantly false it also drives the loading and error overlay and explains
        // any unmet condition. Without a device id nothing is sent; the prompt's confirm retries
        // the permission with retry true, which sends the request once granted.
        if (TextUtils.isEmpty(imei)) {
            PopUtils.warnPermission(activity, getWindow().getDecorView()
                            .findViewById(android.R.id.content),
                    getString(R.string.tip),
                    getString(R.string.tip_permission_sec),
                    new PopUtils.PopClickListener() {
                        @Override
                        public void confirmClick(String str) {
                            retryPermission = true;
                            retryPhonePermission(retryPermission);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
            return;
        }
        ApiUtils.obtainSeckillCondition(seckillId, userId, imei)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        SecKillConditionBean bean = (SecKillConditionBean) o;
                        handleCondition(bean);
                    }

                    protected void handleCondition(SecKillConditionBean bean) {
                        if (instantly) {
                            if (bean != null && bean.code == 200 && bean.data != null) {
                                limitNum = bean.data.limitNum;
                                hasExperience = bean.data.experience;
                                seckillStatus = bean.data.seckillStatus;
                                boolean follow = bean.data.follow;
                                selfHelpCode = bean.data.selfCode;
                                followCount = bean.data.followCount;
                                if (!TextUtils.isEmpty(selfHelpCode)) {
                                    ivSecKillHelp.setVisibility(View.VISIBLE);
                                    ivSecKillHelp.setImageResource(R.mipmap.ic_seckill_help);
                                    ivSecKillHelp.setOnClickListener(activity);
                                } else {
                                    ivSecKillHelp.setImageResource(0);
                                    ivSecKillHelp.setVisibility(View.INVISIBLE);
                                }
                                // A round can open only when limit, experience, sale status,
                                // follow and device id all hold. exposed then chooses between
                                // running the round now and counting down remainingTime.
                                if (limitNum > 0 && hasExperience && seckillStatus && follow && !TextUtils.isEmpty(imei)) {
                                    // true all criteria reached,let's do this
                                    exposed = bean.data.exposed;
                                    if (exposed) {
                                        md5 = bean.data.md5;

                                        showProgressBar();

                                        // Ticks left equal (ROUND_SECONDS - alreadyTime) * 20, one
                                        // tick per 50 ms. For example, alreadyTime 12 gives 18 *
                                        // 20 = 360 ticks, or 18 seconds.
                                        int alreadyTime = bean.data.alreadyTime;
                                        progressValue = ROUND_SECONDS - alreadyTime;
                                        progressValue *= 20;
                                        pbHorizontal.setProgress(progressValue);

                                        // Taps from an earlier round are dropped and the bomb
                                        // budget is reset before the timer starts, because the
                                        // timer and icon clicks read both.
                                        if (clickTimes != null && clickTimes.size() > 0) {
                                            clickTimes.clear();
                                        }
                                        bombCount = INITIAL_BOMB_COUNT;

                                        startProgressTimer();
                                    } else {
                                        showCountdownView();
                                        long remainingTime = bean.data.remainingTime;
                                        // remainingTime arrives in seconds and CountdownView.start
                                        // takes milliseconds, so 90 becomes 90000.
                                        startCountdown(remainingTime * 1000L);
                                    }

                                    List<SecKillConditionBean.InviterMessage> inviterMessageList = bean.data.inviterMessages;
                                    showInviters(inviterMessageList);
                                }
                            }
                        } else {
                            if (bean != null && bean.code == 200) {
                                if (bean.data != null) {
                                    limitNum = bean.data.limitNum;
                                    hasExperience = bean.data.experience;
                                    followed = bean.data.follow;
                                    seckillStatus = bean.data.seckillStatus;
                                    selfHelpCode = bean.data.selfCode;
                                    followCount = bean.data.followCount;
                                    if (!TextUtils.isEmpty(selfHelpCode)) {
                                        ivSecKillHelp.setVisibility(View.VISIBLE);
                                        ivSecKillHelp.setImageResource(R.mipmap.ic_seckill_help);
                                        ivSecKillHelp.setOnClickListener(activity);
                                    } else {
                                        ivSecKillHelp.setImageResource(0);
                                        ivSecKillHelp.setVisibility(View.GONE);
                                    }
                                    if (limitNum > 0
                                            && hasExperience
                                            && seckillStatus
                                            && followed && !TextUtils.isEmpty(imei)) {
                                        // true all criteria reached,let's do this
                                        exposed = bean.data.exposed;
                                        if (exposed) {
                                            md5 = bean.data.md5;

                                            showProgressBar();

                                            int alreadyTime = bean.data.alreadyTime;
                                            progressValue = ROUND_SECONDS - alreadyTime;
                                            progressValue *= 20;
                                            pbHorizontal.setProgress(progressValue);

                                            if (clickTimes != null && clickTimes.size() > 0) {
                                                clickTimes.clear();
                                            }
                                            bombCount = INITIAL_BOMB_COUNT;
                                            startProgressTimer();
                                        } else {
                                            long remainingTime = bean.data.remainingTime;
                                            startCountdown(remainingTime * 1000L);
                                        }
                                        List<SecKillConditionBean.InviterMessage> inviterMessageList = bean.data.inviterMessages;
                                        showInviters(inviterMessageList);
                                    } else {
                                        // When conditions are not met, a countdown still starts so
                                        // the instant request fires when it ends. Then, in order,
                                        // a user who does not follow is offered a follow popup;
                                        // otherwise a closed sale, missing experience or an
                                        // exhausted limit each shows its warning.
                                        long remainingTime = bean.data.remainingTime;
                                        startCountdown(remainingTime * 1000L);
                                        if (!followed) {
                                            PopUtils.warnConfirm(activity, getWindow().getDecorView()
                                                            .findViewById(android.R.id.content),
                                                    getString(R.string.tip),
                                                    getString(R.string.seckill_follow_tip1),
                                                    getString(R.string.now_tip_me),
                                                    new PopUtils.PopClickListener() {
                                                        @Override
                                                        public void confirmClick(String str) {
                                                            // The loading dialog blocks the screen until
                                                            // followUser completes. On success followUser sends
                                                            // this request again so the new follow state is
                                                            // picked up.
                                                            showLoadingDialog(false, false);
                                                            followUser(SecKillDetailActivity.this.seckillId, SecKillDetailActivity.this.userId);
                                                        }

                                                        @Override
                                                        public void cancelClick() {

                                                        }
                                                    });
                                        } else {
                                            if (!seckillStatus) {
                                                PopUtils.warnText(activity, getWindow().getDecorView()
                                                                .findViewById(android.R.id.content),
                                                        getString(R.string.tip),
                                                        getString(R.string.seckill_time_in8));
                                                return;
                                            }
                                            if (!hasExperience) {
                                                PopUtils.powerLess(activity, getWindow().getDecorView()
                                                                .findViewById(android.R.id.content),
                                                        getString(R.string.power_less));
                                                return;
                                            }
                                            if (limitNum <= 0) {
                                                PopUtils.warnText(activity, getWindow().getDecorView()
                                                                .findViewById(android.R.id.content),
                                                        getString(R.string.tip),
                                                        getString(R.string.seckill_time_0));
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast(activity, R.string.load_data_failure);
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // A leftover countdown popup is closed by any request that finishes. Only
                        // the non-instant request owns the loading overlay, so only it hides it.
                        dismissCountDownPopup();
                        if (!instantly) {
                            elSecKillDetail.hide();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        dismissCountDownPopup();
                        if (!instantly) {
                            // conditionFailed stops loadProductDetail's completion from hiding
                            // this error layout. The retry reloads both the state and the product,
                            // because the overlay covers both.
                            conditionFailed = true;
                            elSecKillDetail.showError(R.string.no_wifi,
                                    R.mipmap.ic_no_wifi,
                                    true,
                                    new EmptyLayout.OnErrorClickListener() {
                                        @Override
                                        public void onErrorClick() {
                                            elSecKillDetail.showLoading();
                                            conditionFailed = false;
                                            requestSecKillCondition(SecKillDetailActivity.this.seckillId, SecKillDetailActivity.this.userId, instantly);
                                            loadProductDetail(productItemId);
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * request help exposer
     *
     * @param seckillId 秒杀id
     * @param userId    用户id
     */
    private void requestHelpExposer(String seckillId, String userId, boolean instantly) {
        // Helper counterpart of requestSecKillCondition, sent to the help endpoint. The response
        // gives the helper's helpCode, the own selfCode, and the hasHelp and experienceLimit
        // flags. A round or countdown starts only when both flags hold and a device id exists, and
        // the single helped user is shown instead of a list.
        if (TextUtils.isEmpty(imei)) {
            PopUtils.warnPermission(activity, getWindow().getDecorView()
                            .findViewById(android.R.id.content),
                    getString(R.string.tip),
                    getString(R.string.tip_permission_sec),
                    new PopUtils.PopClickListener() {
                        @Override
                        public void confirmClick(String str) {
                            retryPermission = true;
                            retryPhonePermission(retryPermission);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
            return;
        }
        ApiUtils.helpExposer(seckillId, userId, imei)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        SecKillConditionBean bean = (SecKillConditionBean) o;
                        handleHelpExposer(bean);
                    }

                    protected void handleHelpExposer(SecKillConditionBean bean) {
                        if (instantly) {
                            if (bean != null && bean.code == 200 && bean.data != null) {
                                helpCode = bean.data.helpCode;
                                selfHelpCode = bean.data.selfCode;
                                exposed = bean.data.exposed;
                                hasHelped = bean.data.hasHelp;
                                experienceLimited = bean.data.experienceLimit;
                                experienceLimitValue = bean.data.experienceLimitValue;
                                followCount = bean.data.followCount;

                                if (hasHelped && experienceLimited && !TextUtils.isEmpty(imei)) {
                                    if (exposed) {
                                        md5 = bean.data.md5;

                                        showProgressBar();

                                        int alreadyTime = bean.data.alreadyTime;
                                        // For example, alreadyTime 0 gives 30 * 20 = 600 ticks, a
                                        // full 30-second round.
                                        progressValue = ROUND_SECONDS - alreadyTime;
                                        progressValue *= 20;
                                        pbHorizontal.setProgress(progressValue);

                                        if (clickTimes != null && clickTimes.size() > 0) {
                                            clickTimes.clear();
                                        }
                                        bombCount = INITIAL_BOMB_COUNT;
                                        startProgressTimer();
                                    } else {
                                        showCountdownView();
                                        long remainingTime = bean.data.remainingTime;
                                        startCountdown(remainingTime * 1000L);
                                    }
                                    SecKillConditionBean.InviterMessage inviterMessage
                                            = bean.data.inviterMessage;

                                    showInviterMessage(inviterMessage);
                                }
                            }
                        } else {
                            if (bean != null && bean.code == 200) {
                                if (bean.data != null) {
                                    helpCode = bean.data.helpCode;
                                    selfHelpCode = bean.data.selfCode;
                                    exposed = bean.data.exposed;
                                    hasHelped = bean.data.hasHelp;
                                    experienceLimited = bean.data.experienceLimit;
                                    followCount = bean.data.followCount;

                                    if (hasHelped && experienceLimited && !TextUtils.isEmpty(imei)) {
                                        if (exposed) {
                                            md5 = bean.data.md5;

                                            showProgressBar();

                                            int alreadyTime = bean.data.alreadyTime;
                                            progressValue = ROUND_SECONDS - alreadyTime;
                                            progressValue *= 20;
                                            pbHorizontal.setProgress(progressValue);

                                            if (clickTimes != null && clickTimes.size() > 0) {
                                                clickTimes.clear();
                                            }
                                            bombCount = INITIAL_BOMB_COUNT;

                                            startProgressTimer();
                                        } else {
                                            long remainingTime = bean.data.remainingTime;
                                            startCountdown(remainingTime * 1000L);
                                        }

                                        // A helper without a code is asked for one right after the
                                        // round or countdown starts, because the tap result is
                                        // submitted only together with a help code.
                                        if (TextUtils.isEmpty(helpCode)) {
                                            showHelpDialog();
                                        }

                                        SecKillConditionBean.InviterMessage inviterMessage
                                                = bean.data.inviterMessage;

                                        showInviterMessage(inviterMessage);
                                    } else {
                                        //已助力过
                                        if (!hasHelped) {
                                            // When the flags are not met, the warning for the
                                            // first false flag is shown. This path starts no
                                            // countdown, unlike the buyer's non-instant failure
                                            // path.
                                            PopUtils.warnText(activity, getWindow().getDecorView()
                                                            .findViewById(android.R.id.content),
                                                    getString(R.string.tip),
                                                    getString(R.string.seckill_hashelp));
                                            return;
                                        }
                                        if (!experienceLimited) {
                                            // experienceLimitValue is read here, only when it is
                                            // needed for the message, because the non-instant
                                            // branch above does not copy it.
                                            experienceLimitValue = bean.data.experienceLimitValue;
                                            PopUtils.warnText(activity, getWindow().getDecorView()
                                                            .findViewById(android.R.id.content),
                                                    getString(R.string.tip),
                                                    String.format(getString(R.string.seckill_experiencelimit), String.valueOf(experienceLimitValue)));
                                            return;
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast(activity, R.string.load_data_failure);
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        dismissCountDownPopup();
                        if (!instantly) {
                            elSecKillDetail.hide();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        dismissCountDownPopup();
                        if (!instantly) {
                            // Same error handling as the buyer request: the flag keeps this layout
                            // visible, and the retry resends the help request and reloads the
                            // product.
                            conditionFailed = true;
                            elSecKillDetail.showError(R.string.no_wifi,
                                    R.mipmap.ic_no_wifi,
                                    true,
                                    new EmptyLayout.OnErrorClickListener() {
                                        @Override
                                        public void onErrorClick() {
                                            elSecKillDetail.showLoading();
                                            conditionFailed = false;
                                            requestHelpExposer(SecKillDetailActivity.this.seckillId, SecKillDetailActivity.this.userId, instantly);
                                            loadProductDetail(productItemId);
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Asks for READ_PHONE_STATE through RxPermissions, which emits one Boolean. A grant reads the
     * device id and sends the role's non-instant state request; when logged out, it starts a zero
     * countdown and waits for login instead. A denial shows a permission popup whose confirm calls
     * retryPhonePermission(true).
     */
    private void requestPhonePermission() {
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean grant) {
                        handlePhonePermission(grant);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handlePhonePermission(Boolean grant) {
                        // Any popup from an earlier result is closed first, so repeated results do
                        // not stack popups.
                        if (permissionPopup != null
                                && permissionPopup.isShowing()) {
                            permissionPopup.dismiss();
                        }
                        if (grant) {
                            imei = DeviceUtils.getIMEI(activity);

                            if (!TextUtils.isEmpty(userId)) {
                                if (inviterType.equals("CAN_INVITER")) {
                                    requestHelpExposer(seckillId, userId, false);
                                } else {
                                    requestSecKillCondition(seckillId, userId, false);
                                }
                            } else {
                                ToastUtil.showToast(activity, R.string.no_login);
                                startCountdown(0L);
                                registerLoginListener();
                            }
                        } else {
                            // permission denied

                            permissionPopup = PopUtils.warnPermission(activity, getWindow().getDecorView()
                                            .findViewById(android.R.id.content),
                                    getString(R.string.tip),
                                    getString(R.string.tip_permission_sec),
                                    new PopUtils.PopClickListener() {
                                        @Override
                                        public void confirmClick(String str) {
                                            retryPermission = true;
                                            retryPhonePermission(retryPermission);
                                        }

                                        @Override
                                        public void cancelClick() {

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Asks for the permission again. A grant dismisses the stored popup and refills the device id,
     * and only with retry true does it also send the state request. Button paths pass false
     * because they only need the id; paths where a state request was blocked pass true. A denial
     * does nothing.
     */
    private void retryPhonePermission(boolean retry) {
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean grant) {
                        handleRetryPermission(grant);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleRetryPermission(Boolean grant) {
                        if (grant) {
                            if (permissionPopup != null
                                    && permissionPopup.isShowing()) {
                                permissionPopup.dismiss();
                            }
                            imei = DeviceUtils.getIMEI(activity);
                            if (retry) {
                                if (!TextUtils.isEmpty(userId)) {
                                    if (inviterType.equals("CAN_INVITER")) {
                                        requestHelpExposer(seckillId, userId, false);
                                    } else {
                                        requestSecKillCondition(seckillId, userId, false);
                                    }
                                } else {
                                    ToastUtil.showToast(activity, R.string.no_login);
                                    startCountdown(0L);
                                    registerLoginListener();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Starts the countdown view for timeRemaining milliseconds and re-arms the one-shot guard,
     * then sets both listeners for this countdown.
     */
    private void startCountdown(long timeRemaining) {
        countdownEnded = false;
        countdownViewTime.start(timeRemaining); // Millisecond

        countdownViewTime.setOnCountdownIntervalListener(1000L, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                // Each second, once hours and minutes are zero, the previous popup is closed.
                // Seconds 3, 2, 1 and 0 each get their own image popup, and other seconds only
                // close the popup.
                int second = cv.getSecond();
                int minute = cv.getMinute();
                int hour = cv.getHour();
                if (hour == 0 && minute == 0) {
                    dismissCountDownPopup();
                    if (second == 3) {
                        countDownPopup = PopUtils.
                                displayCountDown(activity, getWindow().getDecorView()
                                        .findViewById(android.R.id.content), R.mipmap.ic_3);
                    } else if (second == 2) {
                        countDownPopup = PopUtils.
                                displayCountDown(activity, getWindow().getDecorView()
                                        .findViewById(android.R.id.content), R.mipmap.ic_2);
                    } else if (second == 1) {
                        countDownPopup = PopUtils.
                                displayCountDown(activity, getWindow().getDecorView()
                                        .findViewById(android.R.id.content), R.mipmap.ic_1);
                    } else if (second == 0) {
                        countDownPopup = PopUtils.
                                displayCountDown(activity, getWindow().getDecorView()
                                        .findViewById(android.R.id.content), R.mipmap.ic_0);
                        // Both the 0-second tick and onEnd can arrive. countdownEnded lets only
                        // the first of them send the instant request. It is set false when a
                        // countdown starts, so one instant request is sent per countdown.
                        if (!countdownEnded) {
                            countdownEnded = true;

                            if ("CAN_INVITER".equals(inviterType)) {
                                requestHelpExposer(seckillId, userId, true);
                            } else {
                                requestSecKillCondition(seckillId, userId, true);
                            }
                        }
                    }
                }
            }
        });
        countdownViewTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Same guarded instant request as the 0-second tick, for when onEnd arrives first.
                if (!countdownEnded) {
                    countdownEnded = true;

                    if ("CAN_INVITER".equals(inviterType)) {
                        requestHelpExposer(seckillId, userId, true);
                    } else {
                        requestSecKillCondition(seckillId, userId, true);
                    }
                }
            }
        });
    }

    /**
     * Swaps the countdown area for the round's progress bar.
     */
    private void showProgressBar() {
        pbHorizontal.setVisibility(View.VISIBLE);
        llSecKillTime.setVisibility(View.GONE);
        countdownViewTime.setVisibility(View.GONE);
    }

    /**
     * Reverse of showProgressBar; it only changes views that are currently in the other state.
     */
    private void showCountdownView() {
        if (pbHorizontal.getVisibility() == View.VISIBLE) {
            pbHorizontal.setVisibility(View.GONE);
        }
        if (llSecKillTime.getVisibility() == View.GONE) {
            llSecKillTime.setVisibility(View.VISIBLE);
        }
        if (countdownViewTime.getVisibility() == View.GONE) {
            countdownViewTime.setVisibility(View.VISIBLE);
        }
    }

    private void dismissCountDownPopup() {
        if (countDownPopup != null
                && countDownPopup.isShowing()) {
            countDownPopup.dismiss();
        }
    }

    //animation timer
    private void startProgressTimer() {
        // Round timer. It ticks every 50 ms, starting at once, so 20 ticks make one second and
        // progressValue counts the ticks left. For example, 400 ticks run for 20 s. An interval
        // never completes on its own, so it is unsubscribed when the round ends, when a new
        // timer starts, or in onDestroy. Only the most recent timer is held in timerSubscription.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        timerSubscription = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        LogUtils.d(TAG, "call aLong = " + aLong);
                        // Passes ticks while progressValue - aLong is zero or more. With 360
                        // ticks, values 0 to 360 pass, and the last one gives progress 0.
                        int progress = (int) (progressValue - aLong);
                        if (progress >= 0) {
                            return true;
                        }
                        return false;
                    }
                })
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
                        int progress = (int) (progressValue - aLong);
                        // The first tick of the round hides the main button, so that only the
                        // floating icon takes taps.
                        if (ivSecKillNow.getVisibility() == View.VISIBLE) {
                            ivSecKillNow.setImageResource(0);
                            ivSecKillNow.setVisibility(View.INVISIBLE);
                        }

                        // While ticks remain, the bar shows them, and every tick divisible by 20
                        // shows a new icon. With 360 ticks, icons appear at 360, 340 and so on
                        // down to 20, which is 18 icons, one per second. Back, product image,
                        // top-right, share and vote are made unclickable on each tick.
                        if (progress > 0) {
                            pbHorizontal.setProgress(Long.valueOf(progress).intValue());
                            if (progress % 20 == 0) {
                                showFloatingIcon();
                            }

                            rlCommonTitleBack.setClickable(false);
                            ivProductImage.setClickable(false);
                            ivCommonRight.setClickable(false);
                            ivSecKillHelp.setClickable(false);
                            ivSecKillVote.setClickable(false);
                        } else {
                            // Progress 0 ends the round: the timer stops, the floating icon is
                            // removed, the bar resets and the controls become clickable again.
                            unsubscribe();
                            if (flSecKillDetailContains.getChildCount() > 1) {
                                flSecKillDetailContains.removeViewAt(1);
                            }

                            pbHorizontal.setProgress(0);

                            rlCommonTitleBack.setClickable(true);
                            ivProductImage.setClickable(true);
                            ivCommonRight.setClickable(true);
                            ivSecKillHelp.setClickable(true);
                            ivSecKillVote.setClickable(true);
                            if (clickTimes != null) {
                                Toast.makeText(activity, R.string.seckill_result_loading, Toast.LENGTH_LONG)
                                        .show();
                                // Taps are submitted only with a device id and, for a helper, a
                                // help code; buyers need no code. In every other case the failure
                                // result (type 0) is shown at once and no request is sent.
                                if (!TextUtils.isEmpty(imei)) {
                                    if ((!TextUtils.isEmpty(helpCode) && "CAN_INVITER".equals(inviterType))
                                            || "NOT_INVITER".equals(inviterType)) {
                                        submitSecKillResult(clickTimes);
                                    } else {
                                        pbHorizontal.setVisibility(View.GONE);
                                        showSecKillResult(productTitle, 0);
                                    }
                                } else {
                                    pbHorizontal.setVisibility(View.GONE);
                                    showSecKillResult(productTitle, 0);
                                }
                            } else {
                                pbHorizontal.setVisibility(View.GONE);
                                showSecKillResult(productTitle, 0);
                            }
                        }
                    }
                });
    }

    /**
     * Places the shared icon at a random spot each second of a round and decides whether it is a
     * bomb. Any view at index 1 is removed before the icon is added again, since addView throws if
     * the icon still has a parent.
     */
    private void showFloatingIcon() {
        if (flSecKillDetailContains.getChildCount() > 1) {
            flSecKillDetailContains.removeViewAt(1);
        }

        // The button image's size sets the icon size. Each side falls back to 255 px when the
        // helper reports zero.
        int[] sizes = SizeHelper.getImageWidthHeight(activity, R.mipmap.icon_seckill_now);
        int imageWidth = sizes[0];
        int imageHeight = sizes[1];
        if (imageWidth == 0) {
            imageWidth = 255;
        }
        if (imageHeight == 0) {
            imageHeight = 255;
        }

        // x is drawn from 0 to deviceWidth - imageWidth - 1, and y likewise, so the icon stays on
        // screen. Random.nextInt needs a positive bound, so the image must be smaller than the
        // screen in both directions.
        int x = randomBelow(deviceWidth - imageWidth);
        int y = randomBelow(deviceHeight - imageHeight);

        floatingIcon.setX(x);
        floatingIcon.setY(y);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        flSecKillDetailContains.addView(floatingIcon, layoutParams);
        animateScaleIn(floatingIcon);

        // The icon is a bomb when x is a multiple of 3 and bombs remain, which is about one icon
        // in three until five bombs are spent. The tag records the chosen image so the click
        // handler can tell bombs from targets.
        if (x % 3 == 0 && bombCount > 0) {
            floatingIcon.setImageResource(R.mipmap.icon_seckill_bomb);

            floatingIcon.setTag(R.mipmap.icon_seckill_bomb);

            bombCount -= 1;
        } else {
            if (inviterType.equals("CAN_INVITER")) {
                floatingIcon.setImageResource(R.mipmap.icon_seckill_help);
                floatingIcon.setTag(R.mipmap.icon_seckill_help);
            } else {
                floatingIcon.setImageResource(R.mipmap.icon_seckill_now);
                floatingIcon.setTag(R.mipmap.icon_seckill_now);
            }
        }

        floatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bomb tap wipes every tap recorded so far and vibrates for 800 ms. Any other
                // tap records the current time, plays the click sound and shows +1, and each tap
                // on the same icon counts. For example, three taps and then a bomb shows -3 and
                // leaves clickTimes empty.
                if (floatingIcon.getTag() != null) {
                    int resource = (int) floatingIcon.getTag();
                    if (resource == R.mipmap.icon_seckill_bomb) {
                        if (clickTimes != null && clickTimes.size() > 0) {
                            showFloatingText("-" + clickTimes.size());
                            clickTimes.clear();
                        } else {
                            showFloatingText("0");
                        }
                        DeviceUtils.Vibrate(activity, 800L);
                    } else {
                        clickTimes.add(System.currentTimeMillis());
                        SoundUtils.playSound(activity, R.raw.sec_kill_click);
                        showFloatingText("+1");
                    }
                }
            }
        });
    }


    /**
     * Returns a value from 0 to max - 1. max must be positive, or nextInt throws
     * IllegalArgumentException.
     */
    private int randomBelow(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    /**
     * submit second kill result
     *
     * @param timeList 时间集合
     */
    private void submitSecKillResult(List<Long> timeList) {
        // Sends the round's tap timestamps with the round md5, the device's IP, the brand and
        // model joined by a dash, the device id and the help code. A 200 response shows the
        // success result (type 1) and posts notify_seckill_result with 1 on the bus. Any other
        // code, a null body or an error shows the failure result (type 0).
        String ipAddress = IPUtils.getIPAddress(activity);
        String model = Build.BRAND + "-" + Build.MODEL;
        // The call is kept in the inherited subscription field.
        subscription =
                ApiUtils.obtainSecKillResult(seckillId, userId, md5,
                        timeList.toArray(), ipAddress, model, imei, helpCode)
                        .subscribe(new ApiSubscriber() {
                            @Override
                            protected void _onNext(Object o) {
                                SecKillResultBean bean = (SecKillResultBean) o;
                                handleSecKillResult(bean);
                            }

                            protected void handleSecKillResult(SecKillResultBean bean) {
                                if (bean != null) {
                                    if (bean.code == 200) {
                                        showSecKillResult(productTitle, 1);
                                        RxBus.getInstance().post("notify_seckill_result", 1);
                                    } else {
                                        showSecKillResult(productTitle, 0);
                                    }
                                } else {
                                    ToastUtil.showToast(activity, R.string.load_data_failure);
                                    showSecKillResult(productTitle, 0);
                                }
                            }

                            @Override
                            protected void _onCompleted() {
                                // The progress bar, left visible at 0 by the timer, is hidden once
                                // the submission finishes either way.
                                pbHorizontal.setVisibility(View.GONE);
                            }

                            @Override
                            protected void _onError(String message) {
                                pbHorizontal.setVisibility(View.GONE);
                                showSecKillResult(productTitle, 0);
                            }
                        });
    }

    /**
     * Shows the result popup, with type 1 for success and 0 otherwise. Its confirm opens the
     * ranking screen for this sale.
     */
    private void showSecKillResult(String title, int type) {
        PopUtils.display2SecKillResult(activity, getWindow().getDecorView()
                        .findViewById(android.R.id.content),
                title,
                type,
                new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String str) {
                        Intent intent = new Intent(activity, SecKillRankActivity.class);
                        intent.putExtra("extra_data", seckillId);
                        startActivity(intent);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * load product detail
     *
     * @param productItemId 商品id
     */
    private void loadProductDetail(String productItemId) {
        // Fetches the product. A 200 response stores the detail, its title (used by the result
        // popup and sharing) and its images. An error shows the no-network layout, whose retry
        // reloads the product and resends the role's non-instant state request.
        ApiUtils.getProductDetail(productItemId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        ProductDetailBean bean = (ProductDetailBean) o;
                        handleProductDetail(bean);
                    }

                    protected void handleProductDetail(ProductDetailBean bean) {
                        if (bean != null && bean.code == 200 && bean.data != null) {
                            productDetail = bean.data;
                            productTitle = bean.data.title;
                            parseImages(bean.data.image);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Hides the loading layout even while the state request is still running,
                        // but keeps the error layout of a failed state request.
                        if (!conditionFailed) {
                            elSecKillDetail.hide();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        elSecKillDetail.showError(R.string.no_wifi,
                                R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        elSecKillDetail.showLoading();
                                        loadProductDetail(productItemId);
                                        if ("CAN_INVITER".equals(inviterType)) {
                                            requestHelpExposer(seckillId, userId, false);
                                        } else {
                                            requestSecKillCondition(seckillId, userId, false);
                                        }
                                    }
                                });
                    }
                });
    }


    /**
     * Splits the comma-separated image field. With commas, imageUrls is refilled and its first
     * entry becomes the main image; for example, "a,b,c" gives three URLs and main image a.
     * Without a comma only mainImageUrl is set, and an empty string keeps the previous one. The
     * main image is shown in every case.
     */
    private void parseImages(String imagesStr) {
        if (!TextUtils.isEmpty(imagesStr)) {
            if (imagesStr.contains(",")) {
                String[] images = imagesStr.split(",");
                if (imageUrls != null) {
                    imageUrls.clear();
                }
                for (int i = 0; i < images.length; i++) {
                    imageUrls.add(images[i]);
                }
                mainImageUrl = imageUrls.get(0);
            } else {
                mainImageUrl = imagesStr;
            }
        }
        showMainImage(mainImageUrl);
    }


    /**
     * Loads the image with rounded corners and makes a tap open the image viewer on the full list,
     * starting at its first URL. With an empty list the tap does nothing.
     */
    private void showMainImage(String imageUrl) {
        loadRoundImage(ivProductImage, imageUrl);
        ivProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrls != null && imageUrls.size() > 0) {
                    Intent intent;
                    intent = new Intent(activity, ImageViewActivity.class);
                    intent.putStringArrayListExtra("image_load_list", imageUrls);
                    intent.putExtra("image_current_click", imageUrls.get(0));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Grows the view from 0 to full size on both axes together over 300 ms.
     */
    private void animateScaleIn(View target) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300L);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }


    /**
     * Sends an entered help code. On 200 the code becomes helpCode, which unlocks the helper's
     * button and result submission, and the returned helped user, if any, is shown. Code 204 and
     * any other failure show the same failure toast; a request error shows the no-network toast.
     */
    private void addInviteCode(String helpCode) {
        ApiUtils.addInviteCode(seckillId, userId, helpCode)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        SecKillInviteCodeBean bean = (SecKillInviteCodeBean) o;
                        handleInviteCode(bean);
                    }

                    protected void handleInviteCode(SecKillInviteCodeBean bean) {
                        if (bean != null && bean.code == 200) {
                            ToastUtil.showToast(activity, R.string.add_code_success);
                            // The parameter shadows the field, so the qualified name is needed to
                            // store it.
                            SecKillDetailActivity.this.helpCode = helpCode;

                            if (bean.data != null && bean.data.inviterMessage != null) {
                                SecKillConditionBean.InviterMessage inviterMessage = bean.data.inviterMessage;
                                showInviterMessage(inviterMessage);
                            }
                        } else if (bean != null && bean.code == 204) {
                            ToastUtil.showToast(activity, R.string.add_code_failure);
                        } else {
                            ToastUtil.showToast(activity, R.string.add_code_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the sounds, drops the login bus registration and stops a running round timer.
        // Without that last step the interval would keep ticking and touching views after the
        // activity is gone.
        super.onDestroy();
        SoundUtils.release();
        RxBus.getInstance().unregister("notify_login_status");

        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        // ivSecKillHelp, whose listener is set only when the state response gave an own code,
        // shares the sale after checking sale status, experience, following and limit in that
        // order; a user who does not follow is offered to follow. ivSecKillVote opens the vote
        // screen and expects a result.
        switch (v.getId()) {
            case R.id.ivSecKillHelp:
                if (!seckillStatus) {
                    PopUtils.warnText(activity, getWindow().getDecorView()
                                    .findViewById(android.R.id.content),
                            getString(R.string.tip),
                            getString(R.string.seckill_time_in8));
                    return;
                }

                if (!hasExperience) {
                    PopUtils.powerLess(activity, getWindow().getDecorView()
                                    .findViewById(android.R.id.content),
                            getString(R.string.power_less_not_help));
                    return;
                }

                if (!followed) {
                    PopUtils.warnConfirm(activity, getWindow().getDecorView()
                                    .findViewById(android.R.id.content),
                            getString(R.string.tip),
                            getString(R.string.seckill_follow_tip3),
                            getString(R.string.now_tip_me),
                            new PopUtils.PopClickListener() {
                                @Override
                                public void confirmClick(String str) {
                                    showLoadingDialog(false, false);
                                    followUser(SecKillDetailActivity.this.seckillId, userId);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                    return;
                }

                if (limitNum <= 0) {
                    PopUtils.warnText(activity, getWindow().getDecorView()
                                    .findViewById(android.R.id.content),
                            getString(R.string.tip),
                            getString(R.string.seckill_time_0));
                    return;
                }
                shareSecKill();
                break;
            case R.id.ivSecKillVote:
                if (!TextUtils.isEmpty(seckillId)) {
                    Intent intent = new Intent(activity, SecKillVotePersonActivity.class);
                    intent.putExtra("extra_data", seckillId);
                    startActivityForResult(intent, REQUEST_CODE_VOTE);
                } else {
                    ToastUtil.showToast(activity, R.string.load_data_failure);
                }
                break;
        }
    }

    /**
     * share seckill product
     */
    private void shareSecKill() {
        // The title falls back to the app name until the product detail has loaded.
        String title = getString(R.string.app_name);
        if (productDetail != null) {
            title = productDetail.title;
        }
        // The share link carries the sale id, item number, user id, the user's own code and the
        // follow count. seckillId, itemNo and helpCode are the same names initDatas reads from an
        // opened link, so a recipient arrives as a helper with this code prefilled.
        String params = "?seckillId=" + seckillId +
                "&itemNo=" + productItemId +
                "&userId=" + userId +
                "&helpCode=" + selfHelpCode +
                "&followCount=" + followCount;
        String url = "https://h5.shop.example/assistanceH5/index.html" + params;
        ShareSDKUtils.linkedMeShareSecKill(activity, getString(R.string.seckill_help_share_title),
                title, "", mainImageUrl,
                url, userId, seckillId, followCount, productItemId, selfHelpCode, "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The vote screen returns a help code in extra_data. Only helpers take it, and a missing
        // extra sets helpCode to null.
        if (requestCode == REQUEST_CODE_VOTE && data != null) {
            if ("CAN_INVITER".equals(inviterType)) {
                helpCode = data.getStringExtra("extra_data");
                LogUtils.d(TAG, "onActivityResult helpCode = " + helpCode);
            }
        }
    }


    /**
     * Rounded corners of 6 dp on all sides; the placeholder and the error image use the same
     * background drawable.
     */
    private void loadRoundImage(ImageView iv, String url) {
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6.0f),
                        GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(activity, url, iv, options);
    }

    /**
     * Circle-cropped avatar, with the default head image as placeholder and on error.
     */
    private void loadAvatar(String url) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, url, ivUserPortrait, options);
    }


    /**
     * Follows the sale for the user, passing the string "1" as the third argument, and sends an
     * empty userId to login instead. On 200 it shows a success toast and resends the non-instant
     * buyer state request so the page picks up the new follow state. Codes 204 and 205 show their
     * own long toasts, and anything else a failure toast. The callers' loading dialog is closed on
     * completion or error.
     */
    private void followUser(String seckillId, String userId) {
        if (TextUtils.isEmpty(userId)) {
            startActivity(UserLoginActivity.class);
            return;
        }
        ApiUtils.follow(seckillId, userId, String.valueOf(1)).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                RespCommon common = (RespCommon) o;
                handleFollow(common);
            }

            protected void handleFollow(RespCommon common) {
                if (common != null) {
                    if (common.code == 200) {
                        ToastUtil.showToast(activity, R.string.add_tip_success);
                        SecKillDetailActivity.this
                                .requestSecKillCondition(SecKillDetailActivity.this.seckillId, SecKillDetailActivity.this.userId, false);
                    } else if (common.code == 204) {
                        Toast.makeText(activity, R.string.seckill_follow_tip2, Toast.LENGTH_LONG).show();
                    } else if (common.code == 205) {
                        Toast.makeText(activity, R.string.seckill_time_in8, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.showToast(activity, R.string.add_tip_failure);
                    }
                } else {
                    ToastUtil.showToast(activity, R.string.add_tip_failure);
                }
            }

            @Override
            protected void _onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            protected void _onError(String message) {
                dismissLoadingDialog();
            }
        });
    }
}
