/*
 * Builds the user's personal-centre tab as a pull-to-refresh XRecyclerView whose only content is
 * one inflated header, which holds the profile, score and experience, order-status badges, a
 * coupon-group strip and many shortcut entries. init sets up the list and header first. When
 * SpUserHelper reports a login, init then fetches user info and coupon counts, and each onVisible
 * fetches user info again and checks for an update. Server replies are saved into SpUserHelper,
 * and the header is then redrawn from those stored values, so showUserInfo can run before any
 * reply arrives. Every header click goes through onClick, and the login and profile/settings
 * replies are applied in onActivityResult.
 */
package com.lannotix.egoo.ui.model.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.type.MyTypeCouponSimpleAdapter;
import com.lannotix.egoo.bean.CheckVersionBean;
import com.lannotix.egoo.bean.type.MyCatNumBean;
import com.lannotix.egoo.bean.user.UserInfoBean;
import com.lannotix.egoo.ui.base.app.LoadDataAppbaseFragment;
import com.lannotix.egoo.ui.model.comment.CommentActivity;
import com.lannotix.egoo.ui.model.coupon.CouponExchangeActivity;
import com.lannotix.egoo.ui.model.coupon.CouponMyBuyActivity;
import com.lannotix.egoo.ui.model.coupon.CouponSelloutActivity;
import com.lannotix.egoo.ui.model.coupon.CouponUnUseActivity;
import com.lannotix.egoo.ui.model.coupon.CouponUsedActivity;
import com.lannotix.egoo.ui.model.coupon.MyCouponExchangeActivity;
import com.lannotix.egoo.ui.model.message.ConversationActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.ui.model.type.MyTypeCouponActivity;
import com.lannotix.egoo.ui.model.user.ShareAppActivity;
import com.lannotix.egoo.ui.model.user.UserCollectionActivity;
import com.lannotix.egoo.ui.model.user.UserInfoActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.UserSetActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserPowersActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserSignInActivity;
import com.lannotix.egoo.utils.ApkPackageUtils;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.glide.GlideCircleTransformWithBorder;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.LogUtils;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 个人中心
 */
public class TabUserFragment extends LoadDataAppbaseFragment implements View.OnClickListener {
    /**
     * Tag for the debug line written in onVisible.
     */
    private static final String TAG = TabUserFragment.class.getSimpleName();

    /**
     * Request code for UserLoginActivity, which onClick starts for any click while logged out;
     * onActivityResult reads its login flag.
     */
    public static final int REQ_CODE_LOGIN = 2000;
    /**
     * Request code shared by UserSetActivity and UserInfoActivity; one branch in onActivityResult
     * handles both replies by reading their logout, nickname and portrait flags.
     */
    public static final int REQ_CODE_USER_INFO = 2001;
    /**
     * Bound from the fragment layout by TabUserFragment_ViewBinding. All the other view fields
     * come from the header built in createHeaderView, so they stay null until setupRecyclerView
     * has run.
     */
    @BindView(R.id.xrvUser)
    XRecyclerView xrvUser;
    private LinearLayout llCouponSelled;
    private LinearLayout llCouponGiveUp;
    private LinearLayout llMyExchange;
    private RelativeLayout rlMyScore;
    private RelativeLayout rlExperience;

    private LinearLayout llOrderContains;
    private RelativeLayout rlMyOrder;
    private TextView tvUserAccount, tvMyScore, tvMyExperience;
    private ImageView ivUserSet, ivUserNotify;
    private RelativeLayout rlWaitPay, rlWaitDeliver, rlWaitReceiver;
    private TextView tvWaitPay, tvWaitDeliver, tvWaitReceiver;
    /**
     * Original text size of tvWaitDeliver in pixels, saved in bindHeaderViews so that
     * showOrderCounts can restore it after shrinking the text for a 99+ badge.
     */
    private float waitDeliverTextSize;
    private ImageView ivUserPortrait;
    /**
     * The horizontal coupon-group strip, its container and its count label are looked up late in
     * createHeaderView, and the coupon code checks each of them for null before use.
     */
    private RecyclerView rvMyTypeCoupon;
    private LinearLayout llMyTypeCouponContainer;
    private TextView tvMyTypeCouponNum;
    /**
     * Unread-message badge, driven by the RxBus event handled in observeMsgCount.
     */
    private RelativeLayout rlUserNotify;
    private TextView tvUserNotify;
    /**
     * Update marker that checkVersion shows or hides.
     */
    private ImageView ivVersion;

    private LinearLayout llCouponWaitUse;
    private LinearLayout llCouponSellUp;
    private LinearLayout llCouponMyBuy;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main_user;
    }

    @Override
    protected void init() {
        // Order matters here: setupRecyclerView inflates the header and fills the header fields,
        // and the loads below and loadLocalPortrait all write into those fields.
        setupRecyclerView();
        setRefreshListener();
        // An adapter with zero items, so the list draws nothing but the header added in
        // setupRecyclerView.
        xrvUser.setAdapter(new RecyclerView.Adapter() {
            @Override
            @NonNull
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

        // A logged-out user gets no requests here, and the header keeps the register/login text
        // that createHeaderView set.
        if (SpUserHelper.getSpUserHelper(getActivity()).isLogin()) {
            String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
            loadUserInfo(userId);
            loadCouponCount(userId); // 我的类型券
        }

        // Subscribes once per init; onDestroy removes the subscription.
        observeMsgCount();

        // Shows the cached avatar, or the default head image, straight away without waiting for a
        // server reply.
        loadLocalPortrait(); // 本地缓存
    }

    /**
     * Updates the unread badge on the main thread from the RxBus count event. Only Long payloads
     * are used, and any other type is ignored.
     */
    private void observeMsgCount() {
        Observable observable = RxBus.getInstance().register("notify_tecent_msg_num");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Long) {
                    Long num = (Long) o;
                    // Counts above 99 are capped, so 150 shows 99+ and 7 shows 7. Zero or a
                    // negative count hides the badge but still writes the number.
                    if (num > 0) {
                        rlUserNotify.setVisibility(View.VISIBLE);
                        if (num > 99) {
                            tvUserNotify.setText("99+");
                        } else {
                            tvUserNotify.setText("" + num);
                        }
                    } else {
                        rlUserNotify.setVisibility(View.GONE);
                        tvUserNotify.setText("" + num);
                    }
                }
            }
        });
    }

    /**
     * When logged in, a pull reloads user info and coupon counts, and loadUserInfo's completion or
     * error callback ends the spinner. When logged out, no request is made, so the spinner has to
     * be ended here at once.
     */
    private void setRefreshListener() {
        xrvUser.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (SpUserHelper.getSpUserHelper(getActivity()).isLogin()) {
                    String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
                    loadUserInfo(userId);
                    loadCouponCount(userId);
                } else {
                    xrvUser.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Load more is turned off in setupRecyclerView, but this callback still closes the
                // footer if it is ever fired.
                xrvUser.loadMoreComplete();
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        xrvUser.setLayoutManager(manager);
        xrvUser.setRefreshProgressStyle(22);
        xrvUser.setLoadingMoreProgressStyle(7);
        // Only pull-to-refresh is active, because the list has no pages to load.
        xrvUser.setLoadingMoreEnabled(false);
        xrvUser.setPullRefreshEnabled(true);
        // The header is the whole visible content of the list and must be created before init uses
        // any header field.
        View headerView = createHeaderView();
        xrvUser.addHeaderView(headerView);
    }

    /**
     * Inflates the header, looks up its views into fields, applies the initial login state and
     * routes every clickable entry to onClick.
     */
    private View createHeaderView() {
        // attachToRoot is false, so the header is not added to that parent; the parent only guides
        // the layout params, and addHeaderView attaches the header later.
        View view = inflater.inflate(R.layout.header_main_user,
                (ViewGroup) this.view.findViewById(android.R.id.content), false);
        // The header fills the list width, and its height wraps its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        LinearLayout llMyMsg = (LinearLayout) view.findViewById(R.id.llMyMsg);
        LinearLayout llTalk = (LinearLayout) view.findViewById(R.id.llTalk);
        LinearLayout llMyCollection = (LinearLayout) view.findViewById(R.id.llMyCollection);
        LinearLayout llShareApp = (LinearLayout) view.findViewById(R.id.llShareApp);
        LinearLayout llSignIn = (LinearLayout) view.findViewById(R.id.llSignIn);
        LinearLayout llMyTypeCouponMore = (LinearLayout) view.findViewById(R.id.llMyTypeCouponMore);
        // The sign-in entry is drawn at 70% opacity but stays clickable.
        llSignIn.setAlpha(0.7f);
        llOrderContains = (LinearLayout) view.findViewById(R.id.llOrderContains);
        rlMyOrder = (RelativeLayout) view.findViewById(R.id.rlMyOrder);
        LinearLayout llWaitPay = (LinearLayout) view.findViewById(R.id.llWaitPay);
        LinearLayout llWaitDeliver = (LinearLayout) view.findViewById(R.id.llWaitDeliver);
        LinearLayout llWaitReceiver = (LinearLayout) view.findViewById(R.id.llWaitReceiver);
        LinearLayout llWaitEvaluate = (LinearLayout) view.findViewById(R.id.llWaitEvaluate);

        llCouponWaitUse = (LinearLayout) view.findViewById(R.id.llCouponWaitUse);
        llCouponSellUp = (LinearLayout) view.findViewById(R.id.llCouponSellUp);
        llCouponMyBuy = (LinearLayout) view.findViewById(R.id.llCouponMyBuy);
        llCouponSelled = (LinearLayout) view.findViewById(R.id.llCouponSelled);
        llCouponGiveUp = (LinearLayout) view.findViewById(R.id.llCouponGiveUp);
        llMyExchange = (LinearLayout) view.findViewById(R.id.llMyExchange);
        rlMyScore = (RelativeLayout) view.findViewById(R.id.rlMyScore);
        rlExperience = (RelativeLayout) view.findViewById(R.id.rlExperience);
        tvUserAccount = (TextView) view.findViewById(R.id.tvUserAccount);
        tvMyScore = (TextView) view.findViewById(R.id.tvMyScore);
        tvMyExperience = (TextView) view.findViewById(R.id.tvMyExperience);
        ivUserPortrait = (ImageView) view.findViewById(R.id.ivUserPortrait);
        ivUserSet = (ImageView) view.findViewById(R.id.ivUserSet);
        ivUserNotify = (ImageView) view.findViewById(R.id.ivUserNotify);
        ivVersion = (ImageView) view.findViewById(R.id.ivVersion);
        rlUserNotify = (RelativeLayout) view.findViewById(R.id.rlUserNotify);
        tvUserNotify = (TextView) view.findViewById(R.id.tvUserNotify);

        tvUserAccount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Must run before updateLoginState below, because a logged-out reset hides the order
        // badges that this call looks up.
        bindHeaderViews(view);

        // If logged in, the stored nickname, score and experience are shown until loadUserInfo
        // replies. If logged out, the score and experience become 0, the order badges are hidden
        // and the register/login prompt is shown.
        boolean isLogin = SpUserHelper.getSpUserHelper(getActivity()).isLogin();
        if (isLogin) {
            updateLoginState(isLogin);
            showUserInfo(); // 显示缓存信息 如果有更新 刷新更新后的个人信息
        } else {
            updateLoginState(isLogin);
            tvUserAccount.setText(getString(R.string.register_login));
        }

        // Both the avatar and the account name open the profile page, or the login page when
        // logged out.
        ivUserPortrait.setOnClickListener(this);
        tvUserAccount.setOnClickListener(this);

        rlMyScore.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        rlExperience.setOnClickListener(this);
        llWaitPay.setOnClickListener(this);
        llWaitDeliver.setOnClickListener(this);
        llWaitReceiver.setOnClickListener(this);
        llWaitEvaluate.setOnClickListener(this);
        llMyCollection.setOnClickListener(this);
        llMyMsg.setOnClickListener(this);
        llTalk.setOnClickListener(this);
        llShareApp.setOnClickListener(this);
        llSignIn.setOnClickListener(this);
        llMyTypeCouponMore.setOnClickListener(this);

        // These three views are looked up only after the login-state code above, so that code must
        // not touch them.
        rvMyTypeCoupon = (RecyclerView) view.findViewById(R.id.rvMyTypeCoupon);
        llMyTypeCouponContainer = (LinearLayout) view.findViewById(R.id.llMyTypeCouponContainer);
        tvMyTypeCouponNum = (TextView) view.findViewById(R.id.tvMyTypeCouponNum);

        ivUserSet.setOnClickListener(this);
        ivUserNotify.setOnClickListener(this);
        llCouponWaitUse.setOnClickListener(this);
        llCouponSellUp.setOnClickListener(this);
        llCouponMyBuy.setOnClickListener(this);
        llCouponSelled.setOnClickListener(this);
        llCouponGiveUp.setOnClickListener(this);
        llMyExchange.setOnClickListener(this);
        return view;
    }

    private void bindHeaderViews(View view) {
        rlWaitPay = (RelativeLayout) view.findViewById(R.id.rlWaitPay);
        rlWaitReceiver = (RelativeLayout) view.findViewById(R.id.rlWaitReceiver);
        rlWaitDeliver = (RelativeLayout) view.findViewById(R.id.rlWaitDeliver);

        tvWaitPay = (TextView) view.findViewById(R.id.tvWaitPay);
        tvWaitReceiver = (TextView) view.findViewById(R.id.tvWaitReceiver);
        tvWaitDeliver = (TextView) view.findViewById(R.id.tvWaitDeliver);
        // Read right after the lookup, before showOrderCounts can change the size.
        waitDeliverTextSize = tvWaitDeliver.getTextSize();
    }

    /**
     * Called on every successful coupon load. It replaces the strip's layout manager and adapter
     * with a new horizontal manager and a new MyTypeCouponSimpleAdapter over the given list. It
     * does nothing if the strip view was never found.
     */
    private void showTypeCoupons(List<MyCatNumBean.Data.VoucherGroupList> voucherGroupList) {
        if (rvMyTypeCoupon != null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvMyTypeCoupon.setLayoutManager(manager);
            MyTypeCouponSimpleAdapter simpleAdapter = new MyTypeCouponSimpleAdapter
                    (this, R.layout.item_my_type_coupon_simple, voucherGroupList);
            rvMyTypeCoupon.setAdapter(simpleAdapter);
        }
    }

    /**
     * Hides all three badges first, so a count that has dropped to zero does not leave an old
     * badge on screen. Each positive count is then shown, capped at 99+. For example, obligation 3
     * shows 3, waitDeliver 120 shows 99+ and waitRece 0 stays hidden.
     */
    private void showOrderCounts(UserInfoBean.Data.OrderCount orderCount) {
        rlWaitPay.setVisibility(View.INVISIBLE);
        rlWaitReceiver.setVisibility(View.INVISIBLE);
        rlWaitDeliver.setVisibility(View.INVISIBLE);
        if (orderCount.obligation > 0) {
            rlWaitPay.setVisibility(View.VISIBLE);
            if (orderCount.obligation > 99) {
                tvWaitPay.setText("99+");
            } else {
                tvWaitPay.setText(String.valueOf(orderCount.obligation));
            }
        }

        if (orderCount.waitDeliver > 0) {
            rlWaitDeliver.setVisibility(View.VISIBLE);
            if (orderCount.waitDeliver > 99) {
                tvWaitDeliver.setText("99+");
                // The one-argument setTextSize uses sp units, so only this badge shrinks to 8 sp
                // for 99+. The other branch restores the pixel size saved in bindHeaderViews.
                tvWaitDeliver.setTextSize(8);
            } else {
                tvWaitDeliver.setText(String.valueOf(orderCount.waitDeliver));
                tvWaitDeliver.setTextSize(TypedValue.COMPLEX_UNIT_PX, waitDeliverTextSize);
            }
        }

        if (orderCount.waitRece > 0) {
            rlWaitReceiver.setVisibility(View.VISIBLE);
            if (orderCount.waitRece > 99) {
                tvWaitReceiver.setText("99+");
            } else {
                tvWaitReceiver.setText(String.valueOf(orderCount.waitRece));
            }
        }
    }

    /**
     * Applies the replies from the login page and from the settings/profile pages; a null Intent
     * leaves the header unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_LOGIN:
                if (data != null) {
                    boolean isLogin = data.getBooleanExtra("extra_user_login", false);
                    // The portrait is reloaded from the cache whatever the login result, so it
                    // shows the stored image or the default head.
                    loadLocalPortrait();
                    if (isLogin) {
                        // A successful login only redraws the stored values here, and new server
                        // data arrives on a later onVisible or refresh.
                        showUserInfo();
                        updateLoginState(isLogin);
                    } else {
                        updateLoginState(isLogin);
                    }
                }
                break;
            case REQ_CODE_USER_INFO:
                if (data != null) {
                    if (data.hasExtra("extra_user_login")) {
                        // A missing value counts as still logged in because the default is true.
                        // Only an explicit false logs the header out, resetting the portrait,
                        // prompt, score, experience, badges and coupon strip.
                        boolean isLogin2 = data.getBooleanExtra("extra_user_login", true);
                        if (!isLogin2) {
                            loadLocalPortrait();
                            tvUserAccount.setText(getString(R.string.register_login));
                            updateLoginState(false);
                            llMyTypeCouponContainer.setVisibility(View.GONE);
                        }
                    }
                    // Each extra is checked on its own, so one reply can update both the nickname
                    // and the portrait.
                    if (data.hasExtra("extra_user_nickname")) {
                        boolean showNickname = data.getBooleanExtra("extra_user_nickname", false);
                        if (showNickname) {
                            tvUserAccount.setText(SpUserHelper.getSpUserHelper(getActivity()).getNickname());
                        }
                    }
                    if (data.hasExtra("extra_user_portrait")) {
                        boolean showPortrait = data.getBooleanExtra("extra_user_portrait", false);
                        if (showPortrait) {
                            loadLocalPortrait();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the order list filtered by the status key in extra_data; onClick passes ALL, WAIT_PAY,
     * WAIT_SEND_GOODS, WAIT_RECE or DONE.
     */
    private void startOrderList(String id) {
        Intent intent = new Intent(getActivity(), UserOrdersActivity.class);
        intent.putExtra("extra_data", id);
        startActivity(intent);
    }

    /**
     * Only acts for the logged-out state, setting score and experience to 0 and hiding the order
     * badges; passing true changes nothing. The null checks skip the reset while the header views
     * are not yet looked up.
     */
    private void updateLoginState(boolean isLogin) {
        if (rlMyScore != null && !isLogin) {
            tvMyScore.setText("0");
        }
        if (llOrderContains != null && !isLogin) {
            rlWaitPay.setVisibility(View.INVISIBLE);
            rlWaitReceiver.setVisibility(View.INVISIBLE);
            rlWaitDeliver.setVisibility(View.INVISIBLE);
        }
        if (rlExperience != null && !isLogin) {
            tvMyExperience.setText("0");
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtils.d(TAG, "== onVisible");
        // The login state is read again each time the tab becomes visible, so a login or logout
        // made on another page shows up here.
        boolean isLogin = SpUserHelper.getSpUserHelper(getActivity()).isLogin();
        if (isLogin) {
            updateLoginState(true);
            loadUserInfo(SpUserHelper.getSpUserHelper(getActivity()).getUserId());
            // Coupon counts are not fetched again on visibility, only on init and pull-to-refresh.
            checkVersion();
        } else {
            updateLoginState(false);
            tvUserAccount.setText(getString(R.string.register_login));
        }
    }

    /**
     * Fetches the profile, saves each field through SpUserHelper and then redraws the header from
     * those saved values with showUserInfo. Both completion and error end the pull-to-refresh
     * spinner.
     */
    private void loadUserInfo(String userId) {
        ApiUtils.getUserInfo(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                UserInfoBean userInfoBean = (UserInfoBean) o;
                // A reply is used only when it and its data are non-null and its code is 200; any
                // other reply leaves both the cache and the header as they were.
                if (userInfoBean != null && userInfoBean.data != null && userInfoBean.code == 200) {
                    SpUserHelper.getSpUserHelper(getActivity()).saveScore(userInfoBean.data.points);
                    SpUserHelper.getSpUserHelper(getActivity()).saveTotalScore(userInfoBean.data.pointsTotal);
                    SpUserHelper.getSpUserHelper(getActivity()).saveExperience(userInfoBean.data.experience);
                    SpUserHelper.getSpUserHelper(getActivity()).saveNickname(userInfoBean.data.buyerNick);
                    SpUserHelper.getSpUserHelper(getActivity()).savePortrait(userInfoBean.data.avatar);
                    loadPortrait(userInfoBean.data.avatar);
                    SpUserHelper.getSpUserHelper(getActivity()).savePayPwd(userInfoBean.data.payPassword);
                    SpUserHelper.getSpUserHelper(getActivity()).saveAge(userInfoBean.data.birthdate);
                    SpUserHelper.getSpUserHelper(getActivity()).saveCareer(userInfoBean.data.profession);
                    SpUserHelper.getSpUserHelper(getActivity()).saveSignature(userInfoBean.data.signature);
                    // Gender is saved as a localized label. Exactly MAN gives the man string, any
                    // other non-empty value gives the woman string, and an empty value leaves the
                    // stored sex unchanged.
                    if (!TextUtils.isEmpty(userInfoBean.data.gender)) {
                        if (userInfoBean.data.gender.equals("MAN")) {
                            SpUserHelper.getSpUserHelper(getActivity()).saveSex(getString(R.string.man));
                        } else {
                            SpUserHelper.getSpUserHelper(getActivity()).saveSex(getString(R.string.woman));
                        }
                    }

                    showUserInfo();

                    // Order badges change only when the reply includes an order count; otherwise
                    // the previous badges stay.
                    if (userInfoBean.data.orderCount != null) {
                        showOrderCounts(userInfoBean.data.orderCount);
                    }
                }

            }

            @Override
            protected void _onCompleted() {
                xrvUser.refreshComplete();
            }

            @Override
            protected void _onError(String message) {
                xrvUser.refreshComplete();
            }
        });
    }

    /**
     * Fills the name, score and experience from the values SpUserHelper last stored. The score
     * view shows the stored total score, not the current points.
     */
    private void showUserInfo() {
        tvUserAccount.setText(SpUserHelper.getSpUserHelper(getActivity()).getNickname());
        tvMyScore.setText(SpUserHelper.getSpUserHelper(getActivity()).getTotalScore());
        tvMyExperience.setText(String.valueOf(SpUserHelper.getSpUserHelper(getActivity()).getExperience()));
    }

    /**
     * Uses the cached avatar URL if it is non-empty, and otherwise the built-in default head
     * image.
     */
    private void loadLocalPortrait() {
        String portrait = SpUserHelper.getSpUserHelper(getActivity()).getPortrait();
        if (!TextUtils.isEmpty(portrait)) {
            loadPortrait(portrait);
        } else {
            ivUserPortrait.setImageResource(R.mipmap.ic_head);
        }
    }

    /**
     * Receives every header click. While logged out, any click opens UserLoginActivity under
     * REQ_CODE_LOGIN. While logged in, the target depends on the view id, and only the settings
     * and profile pages are started for a result so their changes come back to onActivityResult.
     */
    @Override
    public void onClick(View v) {
        boolean isLogin = SpUserHelper.getSpUserHelper(getActivity()).isLogin();
        if (isLogin) {
            switch (v.getId()) {
                case R.id.llMyTypeCouponMore:
                    // 我的类型券 更多
                    startActivity(MyTypeCouponActivity.class);
                    break;
                case R.id.rlMyScore:
                    // 我的积分
                    startActivity(UserScoresActivity.class);
                    break;
                case R.id.rlMyOrder:
                    // 我的订单
                    startOrderList("ALL");
                    break;
                case R.id.ivUserNotify:
                    // 消息通知
                    startActivity(ConversationActivity.class);
                    break;
                case R.id.ivUserSet: // 设置
                    startActivityForResult(new Intent(getActivity(), UserSetActivity.class), REQ_CODE_USER_INFO);
                    break;
                case R.id.ivUserPortrait:
                case R.id.tvUserAccount: // 登录  到个人中心页面
                    startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), REQ_CODE_USER_INFO);
                    break;
                case R.id.rlExperience: // 提示 经验值
                    // 我的经验
                    startActivity(UserPowersActivity.class);
                    break;
                case R.id.llWaitPay: // 待付款
                    startOrderList("WAIT_PAY");
                    break;
                case R.id.llWaitReceiver: // 待收货
                    startOrderList("WAIT_RECE");
                    break;
                case R.id.llWaitDeliver: // 待发货
                    startOrderList("WAIT_SEND_GOODS");
                    break;
                case R.id.llWaitEvaluate: // 待评价
                    startOrderList("DONE");
                    break;
                case R.id.llCouponWaitUse: // 我的优惠券 待使用
                    startActivity(CouponUnUseActivity.class);
                    break;
                case R.id.llCouponSellUp:
                    // 我的抵用券 我的兑换
                    startActivity(MyCouponExchangeActivity.class);
                    break;
                case R.id.llCouponMyBuy: // 我已购买
                    startActivity(CouponMyBuyActivity.class);
                    break;
                case R.id.llCouponSelled: // 自卖出售
                    startActivity(CouponSelloutActivity.class);
                    break;
                case R.id.llCouponGiveUp: // 我已放弃
                    // Opens the used-coupon list with the OUT filter to show coupons the user gave
                    // up.
                    Intent intent = new Intent(getActivity(), CouponUsedActivity.class);
                    intent.putExtra("extra_data", "OUT");
                    startActivity(intent);
                    break;
                case R.id.llMyExchange: // 抵用券兑换
                    startActivity(CouponExchangeActivity.class);
                    break;
                case R.id.llMyMsg:
                    // 我的留言 打电话
                    Intent intent2 = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:01000000000");
                    intent2.setData(data);
                    startActivity(intent2);
                    break;
                case R.id.llTalk:
                    // 用户社区
                    startActivity(CommentActivity.class);
                    break;
                case R.id.llMyCollection: // 我的收藏
                    startActivity(UserCollectionActivity.class);
                    break;
                case R.id.llShareApp: // 分享
                    startActivity(ShareAppActivity.class);
                    break;
                case R.id.llSignIn:
                    startActivity(UserSignInActivity.class);
                    break;
                default:
                    break;
            }
        } else {
            startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), REQ_CODE_LOGIN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the RxBus subscription made in observeMsgCount.
        RxBus.getInstance().unregister("notify_tecent_msg_num");
    }

    /**
     * Sends the installed versionCode to the server. A 200 reply shows the marker when data.update
     * is true and hides it otherwise, while a non-200 reply or an error leaves the marker as it
     * was.
     */
    private void checkVersion() {
        int buildVersion = ApkPackageUtils.versionCode(getActivity());
        ApiUtils.versionCheck(String.valueOf(buildVersion)).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                CheckVersionBean bean = (CheckVersionBean) o;
                if (bean != null && bean.code == 200) {
                    if (bean.data != null && bean.data.update) {
                        ivVersion.setVisibility(View.VISIBLE);
                    } else {
                        ivVersion.setVisibility(View.GONE);
                    }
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

    /**
     * Fetches coupon groups for the header strip. The strip and its count label are shown only for
     * a 200 reply with a non-empty group list, and a null or empty list, a non-200 code or an
     * error hides the strip.
     */
    private void loadCouponCount(String userId) {
        ApiUtils.obtainCatNum(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                MyCatNumBean bean = (MyCatNumBean) o;
                if (bean != null && bean.code == 200) {
                    if (bean.data != null) {
                        if (bean.data.voucherGroupList != null && bean.data.voucherGroupList.size() > 0) {
                            if (llMyTypeCouponContainer != null) {
                                llMyTypeCouponContainer.setVisibility(View.VISIBLE);
                                showTypeCoupons(bean.data.voucherGroupList);
                            }
                            if (tvMyTypeCouponNum != null) {
                                // data.total is formatted into the s_my_type_coupon string; the
                                // label is not updated when the list is empty.
                                tvMyTypeCouponNum.setText(String.format(getString(R.string.s_my_type_coupon), bean.data.total));
                            }
                        } else {
                            if (llMyTypeCouponContainer != null) {
                                llMyTypeCouponContainer.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (llMyTypeCouponContainer != null) {
                            llMyTypeCouponContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (llMyTypeCouponContainer != null) {
                        llMyTypeCouponContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void _onCompleted() {

            }

            @Override
            protected void _onError(String message) {
                if (llMyTypeCouponContainer != null) {
                    llMyTypeCouponContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads the avatar with Glide as a circle with a 1 dp white border, showing the default head
     * image while loading and on failure.
     */
    private void loadPortrait(String portraitUrl) {
        RequestOptions mRequestOptions = new RequestOptions()
                .circleCrop()
                .transform(new GlideCircleTransformWithBorder(SizeHelper.dp2px(getActivity(), 1),
                        ContextCompat.getColor(getActivity(), R.color.white)))
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(getActivity(), portraitUrl, ivUserPortrait, mRequestOptions);
    }
}
