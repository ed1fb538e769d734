/*
 * Lets the user create a delivery address, or edit and delete an existing one, depending on a
 * boolean intent extra that defaults to add mode. initViews reads the mode and, in edit mode,
 * fills the form from the record passed in the intent. The region dialog and the contact picker
 * write into the form fields and into the stored region names. The submit button checks the four
 * inputs, then sends either a save or an edit request through ApiUtils. Save, edit and remove all
 * end in a result handler that, on code 200, returns RESULT_OK with a true "extra_data" flag and
 * finishes.
 */
package com.lannotix.egoo.ui.model.user.consignee;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.MaxLengthWatcher;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 * Acts as its own listener for the BottomDialog: it receives the dialog's close request, the
 * picked area positions and the chosen province, city, county and street.
 */
public class UserConsigneeEditActivity extends AppBaseSlideFragmentActivity implements
        AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener,
        OnAddressSelectedListener {

    /**
     * Request code for the contact picker; onActivityResult sends only this code to pickContact
     * and passes every other code to the superclass.
     */
    private static final int REQUEST_CONTACT = 10;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.tvCommonRight)
    TextView tvCommonRight;
    @BindView(R.id.rlCommonRight)
    RelativeLayout rlCommonRight;
    @BindView(R.id.etAddressDetail)
    EditText etAddressDetail;
    @BindView(R.id.etConsigneePhone)
    EditText etConsigneePhone;
    @BindView(R.id.etConsignee)
    EditText etConsignee;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvAddressLoc)
    TextView tvAddressLoc;
    @BindView(R.id.llAddressLoc)
    LinearLayout llAddressLoc;

    /**
     * Starts in add mode; initViews overwrites it from the intent extra, which also falls back to
     * true when the extra is absent.
     */
    private boolean isAddMode = true;
    private String userId;
    private BottomDialog addressDialog;
    /**
     * Region names from the last pick in the dialog; each stays null until onAddressSelected runs,
     * after which any level the dialog gave as null holds an empty string. addConsignee sends them
     * exactly as they are.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String streetName;
    /**
     * Alias of this, used inside the anonymous listeners, where this would mean the listener
     * itself.
     */
    private UserConsigneeEditActivity activity;
    private RxPermissions rxPermissions;
    /**
     * The record being edited, set only in edit mode when the intent carries a Serializable under
     * "extra_data"; update and remove both depend on it being non-null.
     */
    private UserConsigneeBean.Data consigneeData;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        rxPermissions = new RxPermissions(activity);
        Intent intent = getIntent();
        // With no intent at all, the title is never set and the form stays empty in add mode.
        if (intent != null) {
            isAddMode = intent.getBooleanExtra("extra_user_add_consignee"
                    , true);
            if (isAddMode) {
                tvCommonTitle.setText(getString(R.string.add_address));
                // In add mode the phone field is prefilled with the stored account string.
                SpUserHelper userHelper = SpUserHelper.getSpUserHelper(this);
                String account = userHelper.getAccount();
                etConsigneePhone.setText(account);
            } else {
                Serializable serializable = intent.getSerializableExtra("extra_data");
                if (null != serializable) {
                    // The extra must be a UserConsigneeBean.Data, otherwise this cast throws.
                    consigneeData = (UserConsigneeBean.Data) serializable;
                    fillConsignee(consigneeData);
                }
                // The right-hand title button appears, labelled as the delete action, only in edit
                // mode.
                tvCommonTitle.setText(getString(R.string.edit_address));
                tvCommonRight.setVisibility(View.VISIBLE);
                tvCommonRight.setText(getString(R.string.remove));
            }
        }
    }

    /**
     * Copies the record into the form and attaches the delete action to the right-hand title area.
     */
    private void fillConsignee(UserConsigneeBean.Data receive) {
        etConsignee.setText(receive.realname);
        etConsigneePhone.setText(receive.telphone);
        StringBuilder sb = new StringBuilder();
        // The region text is the four parts joined with no separator; for example, "A", "B", "C"
        // and "D" give "ABCD". updateConsignee rebuilds this same string later to tell whether a
        // new region was picked. A null part is appended as the text "null".
        sb.append(receive.province).append(receive.city).append(receive.area).append(receive.street);
        tvAddressLoc.setText(sb.toString());
        etAddressDetail.setText(receive.detailAddress);
        // The delete listener is attached only here, so in add mode, or when the extra is missing,
        // the right-hand area has no listener; the check inside repeats both conditions.
        rlCommonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAddMode && null != consigneeData) {
                    removeConsignee();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Length watchers with limits of 50 for the detail address and 11 for the phone; the phone
        // watcher also receives the clear icon.
        etAddressDetail.addTextChangedListener(new MaxLengthWatcher(activity, 50
                , etAddressDetail, getString(R.string.max_length)));
        etConsigneePhone.addTextChangedListener(new MaxLengthWatcher(activity, 11
                , etConsigneePhone, getString(R.string.max_length), ivClose));

        SpUserHelper userHelper = SpUserHelper.getSpUserHelper(this);
        // userId is read here and sent with every save and edit request.
        userId = userHelper.getUserId();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_consignee_edit;
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.llAddressLoc)
    public void btnLlAddressLoc(View view) {
        // The dialog is built on the first tap and kept for later taps.
        if (addressDialog != null) {
            addressDialog.show();
        } else {
            addressDialog = new BottomDialog(activity);
            addressDialog.setOnAddressSelectedListener(this);
            addressDialog.setDialogDismisListener(this);
            addressDialog.setTextSize(14);
            addressDialog.setIndicatorBackgroundColor(R.color.c_B30609);
            addressDialog.setTextSelectedColor(android.R.color.holo_orange_light);
            addressDialog.setTextUnSelectedColor(R.color.c_B30609);
            addressDialog.setSelectorAreaPositionListener(this);
            addressDialog.show();
        }
    }

    /**
     * Picked positions are ignored; only the names delivered to onAddressSelected are used.
     */
    @Override
    public void selectorAreaPosition(int provincePos, int cityPos, int countyPos, int streetPos) {
    }

    @OnClick(R.id.tvAddressOperate)
    public void btnTvAddressOperate(View view) {
        // The checks run in form order (name, phone, region, detail) and stop at the first failure
        // with that field's toast.
        String consignee = etConsignee.getText().toString();
        if (TextUtils.isEmpty(consignee)) {
            ToastUtil.showToast(activity, R.string.input_consignee);
            return;
        }

        String consigneePhone = etConsigneePhone.getText().toString();
        // The phone must be exactly 11 characters, so a 10-character entry such as "1380013800"
        // fails; only the length is checked, not which characters are used.
        if (TextUtils.isEmpty(consigneePhone) || consigneePhone.length() != 11) {
            ToastUtil.showToast(activity, R.string.phone_num_error);
            return;
        }

        // This check reads the displayed text, so in edit mode the prefilled region passes even if
        // the dialog was never opened.
        String addressLoc = tvAddressLoc.getText().toString();
        if (TextUtils.isEmpty(addressLoc)) {
            ToastUtil.showToast(activity, R.string.select_location);
            return;
        }

        String addressDetail = etAddressDetail.getText().toString();
        if (TextUtils.isEmpty(addressDetail)) {
            ToastUtil.showToast(activity, R.string.input_address_detail);
            return;
        }

        if (isAddMode) {
            // Add mode sends the stored region names, not the displayed text.
            addConsignee(consignee, consigneePhone, addressDetail);
        } else {
            // Edit mode needs the original record for its addressId.
            if (null == consigneeData) {
                ToastUtil.showToast(activity, R.string.add_consignee_failure);
                return;
            }
            updateConsignee(consignee, addressLoc, consigneePhone, addressDetail);
        }
    }

    /**
     * Chooses which region parts to send by comparing the displayed region text with the record's
     * own concatenated region.
     */
    private void updateConsignee(String consignee, String addressLoc, String consigneePhone, String addressDetail) {
        String addressId = consigneeData.addressId;
        String province = consigneeData.province;
        String city = consigneeData.city;
        String area = consigneeData.area;
        String street = consigneeData.street;
        StringBuilder sb = new StringBuilder();
        sb.append(province).append(city).append(area).append(street);
        // Example: the record holds "A", "B", "C", "D" and the text is still "ABCD", so the
        // record's parts are sent. After a new pick the text becomes "AEFG", which differs, so the
        // names stored by onAddressSelected are sent.
        if (!TextUtils.isEmpty(addressLoc) && addressLoc.equals(sb.toString())) {
            editConsignee(addressId, consignee, consigneePhone, province, city, area, street, addressDetail);
        } else {//地址已改变
            editConsignee(addressId, consignee, consigneePhone, provinceName, cityName, countyName, streetName, addressDetail);
        }
    }

    @Override
    public void dialogclose() {
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        StringBuilder sb = new StringBuilder();
        String province2 = province == null ? "" : province.name;
        String citys = city == null ? "" : city.name;
        String countys = county == null ? "" : county.name;
        String streets = street == null ? "" : street.name;
        sb.append(province2).append(citys).append(countys).append(streets);

        provinceName = province == null ? "" : province.name;
        cityName = city == null ? "" : city.name;
        countyName = county == null ? "" : county.name;
        streetName = street == null ? "" : street.name;
        tvAddressLoc.setText(sb.toString());
        if (addressDialog != null) addressDialog.dismiss();
    }

    /**
     * Creates a new address from the form and the stored region names; the reply goes to
     * onSaveResult, and any error shows the add-failure toast.
     */
    private void addConsignee(String consignee, String consigneePhone, String addressDetail) {
        ApiUtils.saveConsignee(userId, consignee, consigneePhone, provinceName, cityName, countyName,
                streetName, addressDetail)
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        onSaveResult((RespCommon) o);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.add_consignee_failure);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * Handles the reply the same way as addConsignee, with addressId naming the record to change;
     * a failure shows the same toast text as add.
     */
    private void editConsignee(String addressId, String consignee, String phone, String province, String city, String area, String street, String detailAddress) {
        ApiUtils.editConsignee(userId, addressId, consignee, phone, province, city, area,
                street, detailAddress)
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        onSaveResult((RespCommon) o);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.add_consignee_failure);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * Only code 200 counts as success; a null reply or any other code shows the failure toast and
     * keeps the screen open. On success the result carries "extra_data" set to true, which the
     * list screen checks before it refreshes.
     */
    protected void onSaveResult(RespCommon bean) {
        if (null != bean) {
            if (bean.code == 200) {
                ToastUtil.showToast(activity, R.string.add_consignee_success);
                Intent intent = new Intent().putExtra("extra_data", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(activity, R.string.add_consignee_failure);
            }
        } else {
            ToastUtil.showToast(activity, R.string.add_consignee_failure);
        }
    }

    /**
     * Deletes by the edited record's addressId; the only caller runs this after checking that
     * consigneeData is set.
     */
    private void removeConsignee() {
        ApiUtils.removeConsignee(consigneeData.addressId)
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        onRemoveResult((RespCommon) o);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.remove_consignee_failure);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * Works like onSaveResult, but with the remove toasts; it returns the same true "extra_data"
     * result.
     */
    protected void onRemoveResult(RespCommon bean) {
        if (null != bean) {
            if (bean.code == 200) {
                ToastUtil.showToast(activity, R.string.remove_consignee_success);
                Intent intent = new Intent().putExtra("extra_data", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(activity, R.string.remove_consignee_failure);
            }
        } else {
            ToastUtil.showToast(activity, R.string.remove_consignee_failure);
        }
    }

    /**
     * Requests READ_CONTACTS first; the picker opens only when access is granted, and a denial or
     * an error does nothing.
     */
    @OnClick(R.id.ivContact)
    public void btnIvContact(View view) {
        //检查权限
        rxPermissions.request("android.permission.READ_CONTACTS").subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                onPermissionResult(aBoolean);
            }

            private void onPermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(pickIntent, REQUEST_CONTACT);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked here; pickContact returns early when the data or its URI
        // is null.
        switch (requestCode) {
            case REQUEST_CONTACT:
                pickContact(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        etConsigneePhone.setText("");
    }


    /**
     * Reads the picked contact's name and one phone number into the form, overwriting both fields.
     */
    private void pickContact(Intent data) {
        if (null == data) {
            return;
        }
        if (null == data.getData()){
            return;
        }
        String phoneNumber = "";
        Uri contactData = data.getData();
        Cursor c = getContentResolver().query(contactData, null, null, null, null);
        // Only the first row of the picked contact is read.
        if (c.moveToFirst()) {
            String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

            // HAS_PHONE_NUMBER is compared with the string "1"; any other value skips the phone
            // query and leaves phoneNumber empty.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                        , null, "contact_id = ?", new String[]{id}, null);
                // Each row overwrites phoneNumber, so when a contact has several numbers the last
                // row returned wins.
                while (phones.moveToNext()) {
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            c.close();
            etConsignee.setText(name);
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Spaces are removed, so "138 0013 8000" becomes "13800138000" and can pass the
                // 11-character check; other characters, such as '-' or '+', stay.
                phoneNumber = phoneNumber.replace(" ", "");
            }
            // When no number is found, the phone field is set to empty, which clears any earlier
            // value.
            etConsigneePhone.setText(phoneNumber);
        }

    }
}
