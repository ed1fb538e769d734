/*
 * Shows a seven-day sign-in streak and lets the user sign in for today. initDatas reads the stored
 * user id and either fetches the current streak or opens the login screen. The fetch response and
 * the sign-in response both end in showSignDays or resetAllDayViews, which repaint the seven day
 * cells: every cell is first reset to its default look, then the first signDay cells are
 * highlighted. The EmptyLayout covers the screen while the streak loads, and a loading dialog
 * covers the sign-in request.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.UserSignInBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;

/**
 * 签到
 */
public class UserSignInActivity extends AppBaseSlideFragmentActivity {
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.day1)
    LinearLayout llDay1;
    @BindView(R.id.day2)
    LinearLayout llDay2;
    @BindView(R.id.day3)
    LinearLayout llDay3;
    @BindView(R.id.day4)
    LinearLayout llDay4;
    @BindView(R.id.day5)
    LinearLayout llDay5;
    @BindView(R.id.day6)
    LinearLayout llDay6;
    @BindView(R.id.day7)
    LinearLayout llDay7;
    @BindView(R.id.tvSignInOneWeek)
    TextView tvSignInOneWeek;
    @BindView(R.id.elSignIn)
    EmptyLayout elSignIn;

    /**
     * Holds this activity for use inside the anonymous subscribers, as the Context for toasts,
     * popups and colour lookups; it is only assigned in initViews, so resetDayView depends on
     * initViews running before any cell is repainted.
     */
    private UserSignInActivity activity;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_sign_in;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.sign_in_pick_power));
        // The bonus of 10 in this text matches the day cells: resetDayView labels days 1 to 6 with
        // 1 power and day 7 with 11, and 11 - 1 = 10.
        tvSignInOneWeek.setText(Html.fromHtml("连续签到一周多送<font color ='#f42121'><big><big>10</big></big></font>个能量哦~"));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        final String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // TextUtils.isEmpty treats both null and "" as not logged in, so the streak is only
        // requested for a stored id.
        if (!TextUtils.isEmpty(userId)) {
            elSignIn.showLoading();
            loadSignInState(userId);
        } else {
            // No request is made on this path, so the EmptyLayout keeps whatever state the layout
            // gave it.
            startActivity(UserLoginActivity.class);
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.tvSignIn)
    public void btnTvSignIn(View view) {
        final String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        showLoadingDialog(false, false);
        sendSignIn(userId);
    }

    private void loadSignInState(final String userId) {
        // The response object is cast to UserSignInBean before being handled, so the API is
        // expected to deliver that type.
        ApiUtils.getDaySign(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object object) {
                handleLoadResult((UserSignInBean) object);
            }

            protected void handleLoadResult(UserSignInBean userSignInBean) {
                // Only code 200 with a positive signDay draws a streak; a null bean, any other
                // code, null data or a signDay of 0 or less all clear every cell instead.
                if (userSignInBean != null && userSignInBean.code == 200) {
                    if (userSignInBean.data != null && userSignInBean.data.signDay > 0) {
                        int signDay = userSignInBean.data.signDay;
                        showSignDays(signDay);
                    } else {
                        resetAllDayViews();
                    }
                } else {
                    resetAllDayViews();
                }
            }

            @Override
            protected void _onCompleted() {
                elSignIn.hide();
            }

            @Override
            protected void _onError(String message) {
                // The retry listener shows the loading state again and repeats the request with
                // the same userId captured by this method.
                elSignIn.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elSignIn.showLoading();
                        loadSignInState(userId);
                    }
                });
            }
        });
    }

    private void sendSignIn(String userId) {
        ApiUtils.signSendExperience(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object object) {
                handleSendResult((UserSignInBean) object);
            }

            // Code 200 repaints the streak and shows a success popup, code 204 repaints and shows
            // a repeat-sign-in toast, and every other outcome clears all cells.
            protected void handleSendResult(UserSignInBean userSignInBean) {
                if (userSignInBean != null) {
                    if (userSignInBean.code == 200) {
                        if (userSignInBean.data != null && userSignInBean.data.signDay > 0) {
                            int signDay = userSignInBean.data.signDay;
                            showSignDays(signDay);
                            // A seventh day gets its own popup; other days get a popup whose HTML
                            // shows the count in red, e.g. signDay 3 puts 3 inside the big red
                            // font tag.
                            if (signDay == 7) {
                                PopUtils.signInSuccess7(activity, getWindow().getDecorView()
                                        .findViewById(android.R.id.content));
                            } else {
                                String signInfo = "已连续签到<font " + "size='22px'" + " color ='#f42121'><big><big>" + signDay
                                        + "</big></big></font>天，继续加油吧~";
                                PopUtils.signInSuccess1(activity, getWindow().getDecorView()
                                        .findViewById(android.R.id.content), signInfo);
                            }
                        } else {
                            resetAllDayViews();
                        }
                    } else if (userSignInBean.code == 204) {
                        // already signed in today
                        if (userSignInBean.data != null && userSignInBean.data.signDay > 0) {
                            showSignDays(userSignInBean.data.signDay);
                        } else {
                            resetAllDayViews();
                        }
                        // The toast follows the repaint, so the cells reflect the server's count
                        // even when the sign-in was refused as a repeat.
                        ToastUtil.showToast(activity, R.string.repeat_sign_in);
                    } else {
                        resetAllDayViews();
                    }
                } else {
                    resetAllDayViews();
                }
            }

            @Override
            protected void _onCompleted() {
                // The dialog opened in btnTvSignIn is closed here on success and in _onError on
                // failure.
                dismissLoadingDialog();
            }

            @Override
            protected void _onError(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(activity, R.string.no_wifi);
            }
        });
    }

    /**
     * Resetting first returns cells beyond the streak to their default look: signDay 3 highlights
     * days 1 to 3 and leaves 4 to 7 plain. A value above 7 matches no case, so all seven cells
     * stay reset; callers never pass 0 or less.
     */
    private void showSignDays(int signDay) {
        resetAllDayViews();
        switch (signDay) {
            case 1:
                highlightDayView(llDay1);
                break;
            case 2:
                highlightDayView(llDay1);
                highlightDayView(llDay2);
                break;
            case 3:
                highlightDayView(llDay1);
                highlightDayView(llDay2);
                highlightDayView(llDay3);
                break;
            case 4:
                highlightDayView(llDay1);
                highlightDayView(llDay2);
                highlightDayView(llDay3);
                highlightDayView(llDay4);
                break;
            case 5:
                highlightDayView(llDay1);
                highlightDayView(llDay2);
                highlightDayView(llDay3);
                highlightDayView(llDay4);
                highlightDayView(llDay5);
                break;
            case 6:
                highlightDayView(llDay1);
                highlightDayView(llDay2);
                highlightDayView(llDay3);
                highlightDayView(llDay4);
                highlightDayView(llDay5);
                highlightDayView(llDay6);
                break;
            case 7:
                highlightDayView(llDay1);
                highlightDayView(llDay2);
                highlightDayView(llDay3);
                highlightDayView(llDay4);
                highlightDayView(llDay5);
                highlightDayView(llDay6);
                highlightDayView(llDay7);
                break;
        }
    }

    /**
     * Restores one cell to its unsigned look: default background, grey day label, "+1" power text
     * and the flash icon. The cell's day number comes from comparing it with the seven fields, and
     * day 7 also gets 11 power in red and its own icon. Only the day 7 branch sets the power text
     * colour, so the other cells keep the colour from the layout.
     */
    private void resetDayView(LinearLayout linearLayout) {
        FrameLayout flSignInDay = (FrameLayout) linearLayout.findViewById(R.id.flSignInDay);
        TextView tvSignInDay = (TextView) linearLayout.findViewById(R.id.tvSignInDay);
        TextView tvSignInPower = (TextView) linearLayout.findViewById(R.id.tvSignInPower);
        ImageView ivSignInDay = (ImageView) linearLayout.findViewById(R.id.ivSignInDay);
        flSignInDay.setBackgroundResource(R.mipmap.ic_signin_day_default);
        tvSignInDay.setTextColor(ContextCompat.getColor(activity, R.color.c_666666));
        tvSignInPower.setText(String.format(getString(R.string.s_add_power), String.valueOf(1)));
        ivSignInDay.setImageResource(R.mipmap.ic_signin_flash);
        if (linearLayout.equals(llDay1)){
            tvSignInDay.setText(String.format(getString(R.string.s_day), String.valueOf(1)));
        } else if (linearLayout.equals(llDay2)){
            tvSignInDay.setText(String.format(getString(R.string.s_day), String.valueOf(2)));
        } else if (linearLayout.equals(llDay3)){
            tvSignInDay.setText(String.format(getString(R.string.s_day), String.valueOf(3)));
        } else if (linearLayout.equals(llDay4)){
            tvSignInDay.setText(String.format(getString(R.string.s_day), String.valueOf(4)));
        } else if (linearLayout.equals(llDay5)){
            tvSignInDay.setText(String.format(getString(R.string.s_day), String.valueOf(5)));
        } else if (linearLayout.equals(llDay6)){
            tvSignInDay.setText(String.format(getString(R.string.s_day), String.valueOf(6)));
        } else if (linearLayout.equals(llDay7)){
            tvSignInDay.setText(String.format(getString(R.string.s_day), String.valueOf(7)));
            tvSignInPower.setText(String.format(getString(R.string.s_add_power), String.valueOf(11)));
            tvSignInPower.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            ivSignInDay.setImageResource(R.mipmap.ic_signin_7);
        }
    }

    /**
     * Used before every streak repaint and whenever a response carries no usable streak.
     */
    private void resetAllDayViews() {
        resetDayView(llDay1);
        resetDayView(llDay2);
        resetDayView(llDay3);
        resetDayView(llDay4);
        resetDayView(llDay5);
        resetDayView(llDay6);
        resetDayView(llDay7);
    }

    /**
     * Only the background and label colour change; the power text and icon keep what resetDayView
     * set, so a cell must be reset before it is highlighted, as showSignDays does.
     */
    private void highlightDayView(LinearLayout linearLayout) {
        FrameLayout flSignInDay = (FrameLayout) linearLayout.findViewById(R.id.flSignInDay);
        TextView tvSignInDay = (TextView) linearLayout.findViewById(R.id.tvSignInDay);
        flSignInDay.setBackgroundResource(R.mipmap.ic_signin_day_select);
        tvSignInDay.setTextColor(ContextCompat.getColor(activity, R.color.white));
    }
}
