/*
 * Lets the user add a new bank card, or edit or remove an existing one, depending on an intent
 * flag. initDatas reads the mode; in edit mode it fills the form from the passed card record and
 * shows a remove action. The bank is picked from a single-choice dialog over a fixed list of
 * names, and the chosen position is kept in selectedBankIndex. btnTvSave validates the holder
 * name, card number length and bank choice, then calls addBank or updateBank; rlCommonRight
 * triggers deleteBank. Each request reports its result by toast, and a response code of 200 sets
 * RESULT_OK with a true extra_data flag and closes the screen.
 */
package com.lannotix.egoo.ui.model.user.bank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.user.UserBankBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.MaxLengthWatcher;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;

import java.io.Serializable;

public class UserBankEditActivity extends AppBaseSlideFragmentActivity {
    /**
     * The two maximums are passed to MaxLengthWatcher for the name and card-number fields;
     * MIN_CARD_NO_LENGTH is checked only when saving.
     */
    private static final int MAX_NAME_LENGTH = 20;
    private static final int MAX_CARD_NO_LENGTH = 20;
    private static final int MIN_CARD_NO_LENGTH = 16;

    @BindView(R.id.etRealName)
    EditText etRealName;
    @BindView(R.id.etCardNo)
    EditText etCardNo;
    @BindView(R.id.tvSelectBank)
    TextView tvSelectBank;
    @BindView(R.id.rlSelectBank)
    RelativeLayout rlSelectBank;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    /**
     * Choices shown in the bank dialog. The chosen entry's text is sent as bankName, and
     * fillFields matches an existing record's bankName against these entries exactly.
     */
    private String[] bankNames = {"建设银行", "招商银行", "工商银行", "中国银行", "农业银行", "交通银行", "邮政储蓄银行", "光大银行", "民生银行",
            "浦发银行", "兴业银行", "平安银行", "华夏银行", "广发银行", "中信银行", "北京银行", "上海银行"};
    private String[] bankCodes = {"CCB", "CMBCHINA", "ICBC", "BOC", "ABC", "BOCO",
            "PSBC", "CEB", "CMBC", "SPDB", "CIB", "SZPA",
            "HXB", "GDB", " ECITIC", "BCCB", "SHB"};

    /**
     * Set in initViews and used as the Context for the watchers, toasts and dialog, including
     * inside the network callbacks.
     */
    private UserBankEditActivity activity;
    /**
     * Index into bankNames of the chosen bank. -1 means none is chosen: save is blocked, and the
     * dialog opens with no item checked.
     */
    private int selectedBankIndex = -1;

    /**
     * Record being edited. It is set only in edit mode when the intent carries it, and it supplies
     * bankId for update and delete.
     */
    private UserBankBean.Data bankData;
    @BindView(R.id.tvCommonRight)
    TextView tvCommonRight;
    @BindView(R.id.rlCommonRight)
    RelativeLayout rlCommonRight;
    private boolean isAddMode; // true-添加银行卡；false-编辑银行卡

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_bank_edit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;

        // Only the upper limits are attached while typing; the 16-character minimum for the card
        // number is enforced in btnTvSave.
        etRealName.addTextChangedListener(new MaxLengthWatcher(activity, MAX_NAME_LENGTH, etRealName, getString(R.string.max_real_name)));
        etCardNo.addTextChangedListener(new MaxLengthWatcher(activity, MAX_CARD_NO_LENGTH, etCardNo, getString(R.string.max_bank_no)));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Without an intent the mode is unknown, so the screen shows a load-failure toast and
        // closes.
        if (getIntent() != null) {
            // A missing flag defaults to true, so the screen opens in add mode.
            isAddMode = getIntent().getBooleanExtra("extra_user_add_bank", true);
            if (isAddMode) {
                tvCommonTitle.setText(getString(R.string.add_bank));
            } else {
                // If the extra is absent, bankData stays null and the form stays empty; a later
                // save then takes the failure branch in btnTvSave.
                Serializable serializable = getIntent().getSerializableExtra("extra_data");
                if (serializable != null) {
                    bankData = (UserBankBean.Data) serializable;
                    fillFields(bankData);
                }

                tvCommonTitle.setText(getString(R.string.edit_bank));
                tvCommonRight.setVisibility(View.VISIBLE);
                tvCommonRight.setText(getString(R.string.remove));
            }
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
            finish();
        }

    }

    /**
     * 填充文本数据
     */
    private void fillFields(UserBankBean.Data data) {
        etRealName.setText(data.cardHold);
        etCardNo.setText(data.bankCard);
        tvSelectBank.setText(data.bankName);

        // Recovers the dialog position from the stored bank name, e.g. a name equal to
        // bankNames[2] sets selectedBankIndex to 2. A name not in the list leaves it at -1, so the
        // user must pick a bank before saving.
        for (int i = 0; i < bankNames.length; i++) {
            if (bankNames[i].equals(data.bankName)) {
                selectedBankIndex = i;
                break;
            }
        }

        // The remove handler is attached only here, after an edit-mode record has been filled; it
        // checks the mode and bankData again before deleting.
        rlCommonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAddMode) {
                    if (bankData != null) {
                        deleteBank(bankData.bankId);
                    }
                }
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        finish();
    }

    /**
     * 删除银行卡
     */
    private void deleteBank(String bankId) {

        // Any null body or non-200 code counts as failure and keeps the screen open with the form
        // as it was.
        ApiUtils.deleteBankMessage(bankId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleResponse((RespCommon) o);
                    }

                    private void handleResponse(RespCommon data) {
                        if (data == null || data.code != 200) {
                            ToastUtil.showToast(activity, R.string.remove_bank_failure);
                            return;
                        }

                        ToastUtil.showToast(activity, R.string.remove_bank_success);
                        // The true extra tells the caller, through its activity result, that the
                        // change succeeded.
                        setResult(RESULT_OK, new Intent().putExtra("extra_data", true));
                        finish();
                    }

                    @Override
                    protected void _onError(String msg) {
                        // Every error path shows the no-network message, whatever msg contains.
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * 添加新银行卡
     */
    private void addBank(String cardNo, String cardHold, String bankName) {

        // The user ID is read from SpUserHelper, not from the form; the bank name passed in is the
        // selected bankNames entry.
        ApiUtils.addBankMessage(
                SpUserHelper.getSpUserHelper(this).getUserId(),
                cardNo, cardHold, bankName)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleResponse((RespCommon) o);
                    }

                    private void handleResponse(RespCommon data) {
                        if (data == null || data.code != 200) {
                            ToastUtil.showToast(activity, R.string.add_bank_failure);
                            return;
                        }

                        ToastUtil.showToast(activity, R.string.add_bank_success);
                        setResult(RESULT_OK, new Intent().putExtra("extra_data", true));
                        finish();
                    }

                    @Override
                    protected void _onError(String msg) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });

    }

    @OnClick(R.id.rlSelectBank)
    public void btnRlSelectBank(View v) {
        showBankDialog();
    }

    /**
     * Tapping an item stores its index, shows its name and dismisses the dialog at once, so the
     * dialog has no confirm button.
     */
    private void showBankDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.select_bank));
        builder.setSingleChoiceItems(bankNames,
                selectedBankIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        selectedBankIndex = which;
                        tvSelectBank.setText(bankNames[which]);
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog orderTypeDialog = builder.show();

        WindowManager.LayoutParams lp = orderTypeDialog.getWindow().getAttributes();
        // The dialog is sized against the device, truncated to int; e.g. a 1920-by-1080 screen
        // gives 1536 for height and 972 for width.
        lp.height = (int) (SizeHelper.getDeviceHeight(activity) * 0.8d);
        lp.width = (int) (SizeHelper.getDeviceWidth(activity) * 0.9d);
        orderTypeDialog.getWindow().setAttributes(lp);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty holder,
     * empty card number, card number under 16 characters, then no bank chosen. E.g. a 15-character
     * number stops at the length check even when no bank is chosen.
     */
    @OnClick(R.id.tvSave)
    public void btnTvSave(View v) {

        String cardHold = etRealName.getText().toString();
        String cardNo = etCardNo.getText().toString();

        // Only empty text is rejected; a name made only of spaces passes this check.
        if (TextUtils.isEmpty(cardHold)) {
            ToastUtil.showToast(activity, R.string.h_hold_bank_name);
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.showToast(activity, R.string.h_bank_no);
            return;
        }
        if (cardNo.length() < MIN_CARD_NO_LENGTH) {
            ToastUtil.showToast(activity, R.string.h_bank_no_error);
            return;
        }
        if (selectedBankIndex < 0) {
            ToastUtil.showToast(activity, R.string.select_bank);
            return;
        }

        if (isAddMode) {  // 添加银行卡模式
            addBank(cardNo, cardHold, bankNames[selectedBankIndex]);
        } else { // 编辑模式
            // Edit mode needs the record's bankId to build the request; without the record, save
            // only shows a failure toast.
            if (bankData != null) {
                updateBank(bankData.bankId, cardNo, cardHold, bankNames[selectedBankIndex]);
            } else {
                ToastUtil.showToast(activity, R.string.add_bank_failure);
            }
        }

    }

    /**
     * Update bank
     */
    private void updateBank(String bankId, String cardNo, String cardHold, String bankName) {

        // Same flow as addBank, but also sends the record's bankId; on success it sets the same
        // RESULT_OK flag and closes the screen.
        ApiUtils.updateBankMessage(
                SpUserHelper.getSpUserHelper(this).getUserId(),
                bankId, cardNo, cardHold, bankName)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleResponse((RespCommon) o);
                    }

                    private void handleResponse(RespCommon data) {
                        if (data == null || data.code != 200) {
                            ToastUtil.showToast(activity, R.string.add_bank_failure);
                            return;
                        }

                        ToastUtil.showToast(activity, R.string.add_bank_success);
                        setResult(RESULT_OK, new Intent().putExtra("extra_data", true));
                        finish();
                    }

                    @Override
                    protected void _onError(String msg) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

}
