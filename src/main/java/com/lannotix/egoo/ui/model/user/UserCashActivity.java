/*
 * Runs a screen that withdraws a user's points balance as cash. On start it needs a stored user
 * id: it loads the balance from the server into points and three score labels, and keeps the
 * submit button and an over-limit hint in step with the typed amount. The chosen payout method is
 * kept in payType. The bank branch checks the amount and posts a withdrawal straight away. The
 * WeChat branch only sends an authorization request, and it submits later, when a code string
 * arrives on the RxBus channel that initSwipeBack registers and onDestroy releases. Leaving by the
 * back button or the title back arrow returns the cached total score to the caller.
 */
package com.lannotix.egoo.ui.model.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.bean.user.UserBankBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.bank.UserBankManagerActivity;
import com.lannotix.egoo.utils.IPUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

import rx.Observable;
import rx.functions.Action1;

public class UserCashActivity extends AppBaseSlideFragmentActivity {

    private static final String            TAG             = UserCashActivity.class.getSimpleName();
    /**
     * Request code for the card picker in UserBankManagerActivity; onActivityResult matches on it
     * to read the chosen card.
     */
    private static final int               REQUEST_BANK_CODE = 100;
    @BindView(R.id.tvCommonTitle)
    TextView      tvCommonTitle;
    @BindView(R.id.rlWechat)
    RelativeLayout rlWeChat;
    @BindView(R.id.rlAlipay)
    RelativeLayout rlAliPay;
    @BindView(R.id.ivWechatChoice)
    ImageView      ivWeChatChoice;
    @BindView(R.id.ivAlipayChoice)
    ImageView      ivAliPayChoice;
    @BindView(R.id.ivBankChoice)
    ImageView      ivBankChoice;

    @BindView(R.id.rlBank)
    RelativeLayout rlBank;
    @BindView(R.id.tvBank)
    TextView       tvBank;
    @BindView(R.id.tvBankNo)
    TextView       tvBankNo;

    @BindView(R.id.tvScore)
    TextView      tvScore;
    @BindView(R.id.tvTotalScore)
    TextView      tvTotalScore;
    @BindView(R.id.tvSysScore)
    TextView      tvSysScore;
    @BindView(R.id.elUserCash)
    EmptyLayout   elUserCash;
    @BindView(R.id.etInputCash)
    EditText      etInputCash;
    @BindView(R.id.tvOptCash)
    TextView      tvOptCash;
    @BindView(R.id.tvsInputCash)
    TextView      tvsInputCash;

    // --- data.
    private IWXAPI         wxApi;
    /**
     * Selected payout method, one of "WECHAT_PAY", "ALIPAY" or "BANK"; set to "BANK" in initDatas
     * and read by btnTvOptCash and updatePaySelection.
     */
    private String         payType;
    private UserCashActivity activity;
    /**
     * Spendable balance as text from the last successful loadScores. It stays null until then, and
     * each amount check either hides the hint or shows a load-failure toast while it is empty.
     */
    private String         points;
    /**
     * Card value from the bank picked in onActivityResult; it is passed to withdrawToBankCard
     * together with the bank name shown in tvBank.
     */
    private String bankCard;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_cash;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        // Without a stored user id nothing can be loaded, so the else branch sends the user to log
        // in and closes this screen.
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();

        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // The API handle is created and registered here, before any click, so requestWeChatAuth
        // can send through it.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        if (!TextUtils.isEmpty(userId)) {
            tvCommonTitle.setText(getString(R.string.cash));
            elUserCash.showLoading();
            loadScores(userId);
            // Sets up the amount watcher and the RxBus code subscription; this runs only on the
            // logged-in path.
            initSwipeBack();
        } else {
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        returnWithResult();
    }

    private void initSwipeBack() {

        // Sets the starting button state, because the watcher added below reacts only to later
        // edits.
        if (TextUtils.isEmpty(etInputCash.getText().toString())) {
            tvOptCash.setEnabled(false);
        } else {
            tvOptCash.setEnabled(true);
        }
        tvsInputCash.setVisibility(View.GONE);
        etInputCash.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text enables submit even when the amount is over the balance; only the
                // hint warns. Example: with points "50", typing "80" gives 80 > 50 and shows the
                // hint, while "50" is equal and keeps it hidden.
                if (s != null && s.length() > 0) {
                    tvOptCash.setEnabled(true);
                    if (TextUtils.isEmpty(points)) {
                        tvsInputCash.setVisibility(View.GONE);
                    } else {
                        double s1 = Double.valueOf(points);
                        double s2;
                        try {
                            // Partial input such as "." does not parse, so the hint is hidden and
                            // the method returns early.
                            s2 = Double.valueOf(s.toString());
                        } catch (NumberFormatException e) {
                            tvsInputCash.setVisibility(View.GONE);
                            return;
                        }
                        if (s2 > s1) {
                            // no enough money.
                            tvsInputCash.setVisibility(View.VISIBLE);
                        } else {
                            tvsInputCash.setVisibility(View.GONE);
                        }
                    }
                } else {
                    tvOptCash.setEnabled(false);
                    tvsInputCash.setVisibility(View.GONE);
                }
            }
        });

        // Subscribes on the main thread to "wx_code_notification"; the same key is unregistered in
        // onDestroy. A String posted there is used as the code for submitCash.
        Observable observable = RxBus.getInstance().register("wx_code_notification");
        RxBus.getInstance().OnEventMainThread(observable, new Action1() {
            @Override
            public void call(Object o) {
                if (o != null && o instanceof String) {
                    String wx_code = (String) o;
                    // The cash request needs the device IP. If either the code or the IP is empty,
                    // the event is dropped with no message.
                    String localIP = IPUtils.getIPAddress(activity);

                    if (!TextUtils.isEmpty(wx_code) && !TextUtils.isEmpty(localIP)) {
                        String inputCash = etInputCash.getText().toString();
                        if (!TextUtils.isEmpty(inputCash)) {
                            if (TextUtils.isEmpty(points)) {
                                ToastUtil.showToast(activity, R.string.load_data_failure);
                                return;
                            }
                            double s1 = Double.valueOf(points);
                            double s2;
                            try {
                                s2 = Double.valueOf(inputCash);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // Submits only when the amount is at most the balance. This path has
                            // no 100 minimum, unlike the bank path.
                            if (s2 <= s1) {
                                submitCash(wx_code, localIP, inputCash);
                            } else {
                                ToastUtil.showToast(activity, R.string.exceed_limit_pick_scores);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Bank is the default method, so the icons are set to match before any row is clicked.
        payType = "BANK";
        updatePaySelection(ivWeChatChoice, ivAliPayChoice, ivBankChoice);

        rlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "WECHAT_PAY";
                updatePaySelection(ivWeChatChoice, ivAliPayChoice, ivBankChoice);
            }
        });

        rlAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "ALIPAY";
                updatePaySelection(ivWeChatChoice, ivAliPayChoice, ivBankChoice);
            }
        });

        rlBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "BANK";
                updatePaySelection(ivWeChatChoice, ivAliPayChoice, ivBankChoice);

                // Choosing bank also opens the card manager; the picked card comes back through
                // onActivityResult.
                Intent intent = new Intent(activity, UserBankManagerActivity.class);
                startActivityForResult(intent, REQUEST_BANK_CODE);
            }
        });
    }

    @OnClick({R.id.tvOptCash})
    public void btnTvOptCash(View v) {

        // WeChat only starts authorization here; the withdrawal itself is sent later from the
        // RxBus handler in initSwipeBack.
        if (payType.equals("WECHAT_PAY")) {
            requestWeChatAuth();
        } else if (payType.equals("ALIPAY")) {
            // no action for Alipay
        } else if (payType.equals("BANK")) {
            // tvBank holds the bank name set in onActivityResult, so empty text means no card has
            // been chosen yet.
            String bankNo1 = tvBank.getText().toString();
            if (TextUtils.isEmpty(bankNo1)) {
                ToastUtil.showToast(activity, R.string.t_add_bank_cardNo);
                return;
            }

            if (TextUtils.isEmpty(points)) {
                ToastUtil.showToast(activity, R.string.load_data_failure);
                return;
            }
            double scoreBalance = Double.valueOf(points);
            String cashVal1 = etInputCash.getText().toString();
            double cashVal2;
            try {
                cashVal2 = Double.valueOf(cashVal1);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(activity, R.string.t_cash_0);
                return;
            }

            // The checks run in order: the text parses, it is at least 100, and it is not above
            // the balance. Example with balance 500: "99" shows t_cash_0, "600" shows
            // t_cash_beyond, and "150" goes on to the withdrawal.
            if (cashVal2 < 100) {
                ToastUtil.showToast(activity, R.string.t_cash_0);
                return;
            } else if (cashVal2 > scoreBalance) {
                ToastUtil.showToast(activity, R.string.t_cash_beyond);
                return;
            }
            // Sends the typed text rather than the parsed double, so the server gets the amount
            // exactly as entered.
            withdrawToBankCard(cashVal1, bankCard, bankNo1);
        }
    }

    /**
     * Shows the selected icon on the row matching payType and the default icon on the other two. A
     * payType outside the three values leaves all icons as they were.
     */
    private void updatePaySelection(ImageView weChatIV, ImageView aliPayIV, ImageView bankIV) {
        if (payType.equals("WECHAT_PAY")) {
            weChatIV.setImageResource(R.mipmap.ic_pay_selected);
            aliPayIV.setImageResource(R.mipmap.ic_pay_default);
            bankIV.setImageResource(R.mipmap.ic_pay_default);
        } else if (payType.equals("ALIPAY")) {
            aliPayIV.setImageResource(R.mipmap.ic_pay_selected);
            weChatIV.setImageResource(R.mipmap.ic_pay_default);
            bankIV.setImageResource(R.mipmap.ic_pay_default);
        } else if (payType.equals("BANK")) {
            bankIV.setImageResource(R.mipmap.ic_pay_selected);
            weChatIV.setImageResource(R.mipmap.ic_pay_default);
            aliPayIV.setImageResource(R.mipmap.ic_pay_default);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank picker's result is handled. A return with null data or another type keeps
        // the previous card and labels.
        if (requestCode == REQUEST_BANK_CODE) {
            if (data != null) {
                Serializable serializable = data.getSerializableExtra("extra_data");
                if (serializable != null && serializable instanceof UserBankBean.Data) {
                    UserBankBean.Data bank = (UserBankBean.Data) serializable;
                    bankCard = bank.bankCard;
                    tvBank.setText(bank.bankName);
                    tvBankNo.setVisibility(View.VISIBLE);
                    // Shows only bank.card after a fixed masked prefix.
                    tvBankNo.setText("**** **** **** " + bank.card);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the channel registered in initSwipeBack.
        RxBus.getInstance().unregister("wx_code_notification");
    }

    /**
     * 提现
     *
     * @param code 获取code
     * @param ip   ip地址获取
     * @param fee  提现金额(元)
     */
    private void submitCash(String code, String ip, final String fee) {
        // Any error shows the no-network toast; a response is cast to RespCommon and passed to
        // handleCashResult.
        ApiUtils.cash(code, ip, fee).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                RespCommon resData = (RespCommon) o;
                handleCashResult(resData);

            }
            @Override
            protected void _onError(String message) {
                ToastUtil.showToast(activity, R.string.no_wifi);
            }
            @Override
            protected void _onCompleted() {

            }
            protected void handleCashResult(RespCommon resData) {

            }
        });
    }

    private void loadScores(final String userId) {
        // On error, the error view's click shows loading again and calls this method with the same
        // user id, so the user can retry any number of times.
        ApiUtils.obtainScores(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                ObtainScoresBean resObtainScores = (ObtainScoresBean) o;
                handleScores(resObtainScores);
            }
            @Override
            protected void _onError(String message) {
                elUserCash.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                        new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                elUserCash.showLoading();
                                loadScores(userId);
                            }
                        });
            }
            @Override
            protected void _onCompleted() {
                // Completion hides the loading layout and reveals the loaded content.
                elUserCash.hide();
            }
            protected void handleScores(ObtainScoresBean resObtainScores) {
                if (resObtainScores != null) {
                    // Only code 200 with data updates the state. Other codes leave points and the
                    // labels unchanged with no message, and a null response shows the load-failure
                    // toast.
                    if (resObtainScores.code == 200 && resObtainScores.data != null) {
                        points = resObtainScores.data.points;

                        // Caches the balance and total so that returnWithResult can read the total
                        // later without another request.
                        SpUserHelper.getSpUserHelper(activity).saveScore(points);
                        SpUserHelper.getSpUserHelper(activity).saveTotalScore(resObtainScores.data.pointsTotal);

                        tvScore.setText(getString(R.string.yuan) + points);
                        tvTotalScore.setText(getString(R.string.yuan) + resObtainScores.data.pointsTotal);
                        tvSysScore.setText(getString(R.string.yuan) + resObtainScores.data.wealth);
                    }
                } else ToastUtil.showToast(activity, R.string.load_data_failure);
            }

        });
    }
    /**
     * 该地址用于提供用户积分提现，提现到银行卡
     *
     * @param fee          提现金额,以元为单位
     * @param bank_user_no 用户银行卡号
     * @param bank_user_id 用户银行ID
     */
    private void withdrawToBankCard(String fee, String bank_user_no, String bank_user_id) {

        // Reads the user id again from stored preferences instead of taking it as a parameter.
        String res_user_id = SpUserHelper.getSpUserHelper(this).getUserId();
        ApiUtils.bankCardWithDraw(res_user_id, fee, bank_user_no, bank_user_id)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        ObtainScoresBean resObtainScores = (ObtainScoresBean) o;
                        handleWithdrawResult(resObtainScores);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    protected void handleWithdrawResult(ObtainScoresBean resObtainScores) {
                        // Success needs code 200 and a non-null points value. A 200 without points
                        // does nothing, and any other code shows the failure toast.
                        if (resObtainScores != null && resObtainScores.code == 200) {
                            if (resObtainScores.data != null && resObtainScores.data.points != null) {
                                String res_user_id = SpUserHelper.getSpUserHelper(activity).getUserId();
                                // Reloads scores so the balance shown reflects the withdrawal.
                                // Clearing the input then disables submit through the watcher.
                                loadScores(res_user_id);
                                // clear text.
                                etInputCash.setText("");

                                // The popup is anchored on the content view. Confirming opens the
                                // cash log; cancel has no action here.
                                PopUtils.cashOpt(activity, getWindow().getDecorView().findViewById(android.R.id.content),
                                        getString(R.string.cash_req_processing), getString(R.string.cash_to_account_date1),
                                        new PopUtils.PopClickListener() {
                                            @Override
                                            public void confirmClick(String data) {
                                                startActivity(CashLogActivity.class);
                                            }

                                            @Override
                                            public void cancelClick() {
                                            }
                                        });
                            }
                        } else ToastUtil.showToast(activity, R.string.cash_req_failure);
                    }
                });
    }

    private void requestWeChatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    @Override
    public void onBackPressed() {
        returnWithResult();
    }

    private void returnWithResult() {
        // Returns the total last cached by loadScores, so the caller can show it without making
        // its own request.
        String totalScore = SpUserHelper.getSpUserHelper(activity).getTotalScore();
        setResult(RESULT_OK, new Intent().putExtra("extra_data", totalScore));
        finish();
    }

}
