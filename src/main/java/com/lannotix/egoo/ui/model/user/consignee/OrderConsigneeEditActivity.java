/*
 * Screen for adding a new consignee address or editing and removing an existing one, chosen by the
 * boolean intent extra "extra_user_add_consignee", which defaults to add mode. initViews fills the
 * form with either the stored account phone (add) or the serialized UserConsigneeBean.Data from
 * "extra_data" (edit). The bottom address dialog writes province, city, county and street names
 * into fields and into the tvAddressLoc label. The save button validates the form and calls
 * ApiUtils to save or edit. The contact icon asks for READ_CONTACTS through RxPermissions, opens
 * the system contact picker and copies the chosen name and number into the form; each successful
 * server call sets RESULT_OK with "extra_data" true and finishes.
 */
package com.lannotix.egoo.ui.model.user.consignee;

import android.Manifest;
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
 * 订单收货人信息Activity
 * <p>
 * 添加和编辑收货人共用此界面
 */
public class OrderConsigneeEditActivity extends AppBaseSlideFragmentActivity implements AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener, OnAddressSelectedListener {
    /**
     * Request code for the contact picker; onActivityResult sends only this code to readContact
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

    // 省市县选择框
    private BottomDialog addressDialog;
    /**
     * Self reference used as the Context inside anonymous subscribers and text watchers, where
     * "this" would mean the inner object.
     */
    private OrderConsigneeEditActivity activity;

    // 是否为添加模式
    private boolean isAddMode = true;

    // 保存的收货人信息
    private UserConsigneeBean.Data consignee;
    /**
     * Read from the stored user data in initDatas and sent with save and edit requests, but not
     * with remove.
     */
    private String userId;
    private RxPermissions permissions;

    /**
     * 地址选择框中选中的省市县街道名称
     */
    private String provinceName;
    /**
     * These stay null until the dialog reports a selection; onAddressSelected turns a missing
     * level into an empty string. addConsignee always sends these, while edit sends them only when
     * the location label was changed.
     */
    private String cityName;
    private String countyName;
    private String streetName;

    /**
     * In add mode the title is set and the phone field is prefilled with the logged-in account; in
     * edit mode the passed consignee is shown and the right title action becomes a remove button.
     * With a null intent no title is set and add mode stays on.
     */
    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        permissions = new RxPermissions(activity);
        // 获取当前用户是添加还是编辑模式
        if (getIntent() != null) {
            isAddMode = getIntent().getBooleanExtra("extra_user_add_consignee", true);
            if (isAddMode) {
                // 添加的话显示标题,并填入当前账号
                tvCommonTitle.setText(getString(R.string.add_address));
                String phoneStr = SpUserHelper.getSpUserHelper(this).getAccount();
                etConsigneePhone.setText(phoneStr);
            } else {
                // The extra must hold a UserConsigneeBean.Data, since it is cast without a type
                // check.
                Serializable data = getIntent().getSerializableExtra("extra_data");
                if (data != null) {
                    UserConsigneeBean.Data consignee = (UserConsigneeBean.Data) data;
                    this.consignee = consignee;
                    showConsignee(consignee);
                }
                // 编辑的话显示标题,删除按钮,给他们设置相应的数据
                tvCommonTitle.setText(getString(R.string.edit_address));
                tvCommonRight.setVisibility(View.VISIBLE);
                tvCommonRight.setText(getString(R.string.remove));
            }
        }
    }

    /**
     * 显示当前consignee的信息
     */
    private void showConsignee(final UserConsigneeBean.Data consignee) {
        etConsignee.setText(consignee.realname);
        etConsigneePhone.setText(consignee.telphone);
        // The label is the plain concatenation of the four parts, e.g. "P"+"C"+"A"+"S" gives
        // "PCAS"; submitEdit rebuilds the same string to tell whether the location was changed.
        tvAddressLoc.setText(consignee.province + consignee.city + consignee.area + consignee.street);
        etAddressDetail.setText(consignee.detailAddress);
        // 如果为编辑模式的话,给删除按钮都添加点击事件
        rlCommonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAddMode && OrderConsigneeEditActivity.this.consignee != null) {
                    removeConsignee();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Detail text is limited to 50 characters and phone to 11; the phone watcher is also given
        // ivClose, the clear icon.
        super.initDatas();
        // 地址详情输入框字符的限制
        etAddressDetail.addTextChangedListener(new MaxLengthWatcher(
                activity, 50, etAddressDetail, getString(R.string.max_length)));
        // 电话号码输入框
        etConsigneePhone.addTextChangedListener(new MaxLengthWatcher(activity,
                11, etConsigneePhone, getString(R.string.max_length), ivClose));
        // userId is read here, so a save request sends whatever value is stored when this runs.
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
    }


    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    /**
     * The dialog is built on the first tap with its listeners and colours; later taps show the
     * same instance again.
     */
    @OnClick(R.id.llAddressLoc)
    public void btnLlAddressLoc(View view) {
        if (null != addressDialog) {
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
     * 保存按钮点击
     */
    @OnClick(R.id.tvAddressOperate)
    public void btnTvAddressOperate(View view) {
        // 获取编辑框里的信息
        String consigneeStr = etConsignee.getText().toString();
        // Checks run in order name, phone, location, detail; the first one that fails shows its
        // toast and stops the save.
        if (TextUtils.isEmpty(consigneeStr)) {
            ToastUtil.showToast(activity, R.string.input_consignee);
            return;
        }
        String phoneStr = etConsigneePhone.getText().toString();
        // The phone must be exactly 11 characters, so "1234567890" (10 characters) is rejected.
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
            ToastUtil.showToast(activity, R.string.phone_num_error);
            return;
        }
        // In edit mode the label is prefilled from the stored consignee, so this check passes
        // without opening the dialog.
        String addressStr = tvAddressLoc.getText().toString();
        if (TextUtils.isEmpty(addressStr)) {
            ToastUtil.showToast(activity, R.string.select_location);
            return;
        }

        String addressDetailStr = etAddressDetail.getText().toString();
        if (TextUtils.isEmpty(addressDetailStr)) {
            ToastUtil.showToast(activity, R.string.input_address_detail);
            return;
        }

        // 提交服务器
        if (isAddMode) {
            // Add mode sends the names from the dialog fields, not the label text.
            addConsignee(consigneeStr, phoneStr, addressDetailStr);
        } else {
            if (consignee != null) {
                submitEdit(consigneeStr, addressStr, phoneStr, addressDetailStr);
            } else {
                ToastUtil.showToast(activity, R.string.add_consignee_failure);
            }
        }
    }

    /**
     * 提交编辑信息给服务器
     */
    private void submitEdit(String consigneeStr, String addressStr, String phoneStr, String addressDetailStr) {
        // If the label still equals the stored province, city, area and street joined together,
        // the stored parts are sent; otherwise the dialog names are sent. Example: stored
        // "P","C","A","S" give "PCAS", so an untouched label resends those four. A null part
        // becomes "null" both here and in the label built by showConsignee, so an unchanged label
        // still matches.
        String addressId = consignee.addressId;
        String provinceOfOriginConsignee = consignee.province;
        String cityOfOriginConsignee = consignee.city;
        String countyOfOriginConsignee = consignee.area;
        String targetStreet = consignee.street;
        StringBuilder originAddr = new StringBuilder();
        originAddr.append(provinceOfOriginConsignee);
        originAddr.append(cityOfOriginConsignee);
        originAddr.append(countyOfOriginConsignee);
        originAddr.append(targetStreet);
        if (!TextUtils.isEmpty(addressStr) && addressStr.equals(originAddr.toString())) { // 若未改变原来地址信息则都用原始consignee的
            editConsignee(addressId, consigneeStr, phoneStr, provinceOfOriginConsignee, cityOfOriginConsignee, countyOfOriginConsignee, targetStreet, addressDetailStr);
        } else {
            editConsignee(addressId, consigneeStr, phoneStr, provinceName, cityName, countyName, streetName, addressDetailStr);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_consignee_edit;
    }

    @Override
    public void dialogclose() {
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        StringBuilder address = new StringBuilder();
        address = address.append((province == null ? "" : province.name))
                .append((city == null ? "" : city.name))
                .append((county == null ? "" : county.name)).append((street == null ? "" : street.name));

        provinceName = province == null ? "" : province.name;
        cityName = city == null ? "" : city.name;
        countyName = county == null ? "" : county.name;
        streetName = street == null ? "" : street.name;

        tvAddressLoc.setText(address.toString());
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }

    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int countryPosition, int streetPosition) {
    }

    /**
     * 添加收货人
     */
    private void addConsignee(String consigneeStr, String phoneStr, String addressDetailStr) {
        // Success needs a non-null response with code 200: it shows a toast, sets RESULT_OK with
        // "extra_data" true and finishes. Any other code, a null response or an error shows the
        // failure toast and keeps the form open for another try.
        ApiUtils.saveConsignee(userId, consigneeStr, phoneStr, provinceName, cityName, countyName, streetName, addressDetailStr)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        // The observable is expected to emit RespCommon; any other type fails this
                        // cast.
                        RespCommon common = (RespCommon) o;
                        handleResponse(common);
                    }

                    protected void handleResponse(RespCommon common) {
                        if (common != null && common.code == 200) {
                            ToastUtil.showToast(activity, R.string.add_consignee_success);
                            // 设置结果并关闭界面
                            setResult(RESULT_OK, new Intent().putExtra("extra_data", true));
                            finish();
                        } else {
                            ToastUtil.showToast(activity, R.string.add_consignee_failure);
                        }
                    }

                    @Override
                    protected void _onError(String e) {
                        ToastUtil.showToast(activity, R.string.add_consignee_failure);
                    }

                    @Override
                    protected void _onCompleted() {
                    }
                });
    }

    /**
     * 修改收货人
     */
    private void editConsignee(String addressId, String consigneeStr, String phoneStr, String province,
                               String city, String area, String street, String addressDetailStr) {
        // Result handling matches addConsignee, including the add success and failure messages.
        ApiUtils.editConsignee(userId, addressId, consigneeStr, phoneStr, province,
                city, area, street, addressDetailStr)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        RespCommon common = (RespCommon) o;
                        handleResponse(common);
                    }

                    protected void handleResponse(RespCommon common) {
                        if (common != null && common.code == 200) {
                            ToastUtil.showToast(activity, R.string.add_consignee_success);
                            // 设置结果并关闭界面
                            setResult(RESULT_OK, new Intent().putExtra("extra_data", true));
                            finish();
                        } else {
                            ToastUtil.showToast(activity, R.string.add_consignee_failure);
                        }

                    }

                    @Override
                    protected void _onError(String e) {
                        ToastUtil.showToast(activity, R.string.add_consignee_failure);
                    }

                    @Override
                    protected void _onCompleted() {
                    }
                });
    }

    /**
     * 删除收货人
     */
    private void removeConsignee() {
        // Deletes by addressId only; reached only from the remove button in edit mode when a
        // consignee was passed. Success and failure follow the same pattern as the save calls,
        // with the remove messages.
        ApiUtils.removeConsignee(consignee.addressId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        RespCommon common = (RespCommon) o;
                        handleResponse(common);
                    }

                    protected void handleResponse(RespCommon common) {
                        if (common != null && common.code == 200) {
                            ToastUtil.showToast(activity, R.string.remove_consignee_success);
                            // 设置结果并关闭界面
                            setResult(RESULT_OK, new Intent().putExtra("extra_data", true));
                            finish();
                        } else {
                            ToastUtil.showToast(activity, R.string.remove_consignee_failure);
                        }
                    }

                    @Override
                    protected void _onError(String e) {
                        ToastUtil.showToast(activity, R.string.remove_consignee_failure);
                    }

                    @Override
                    protected void _onCompleted() {
                    }
                });
    }

    /**
     * 调用联系人
     */
    @OnClick(R.id.ivContact)
    public void btnIvContact(View view) {
        // The picker is opened only when the permission is granted; a denial or an error does
        // nothing.
        permissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleContactPermission(aBoolean);
                    }

                    /**
                     * 处理读取联系人权限的请求结果
                     */
                    public void handleContactPermission(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, REQUEST_CONTACT);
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
        // The result code is not checked for the contact picker; readContact returns early when
        // the returned intent or its Uri is null.
        switch (requestCode) {
            case REQUEST_CONTACT:
                readContact(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        // Clears the phone field when the clear icon is tapped.
        etConsigneePhone.setText("");
    }

    /**
     * 读取联系人
     */
    private void readContact(Intent data) {
        // Reads the display name, the has-phone flag and _ID from the picked contact, then queries
        // phone rows by contact id; with several numbers the last row read wins. Name and phone
        // always overwrite the form, so a contact without a number leaves the phone field empty.
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        String username = "";
        String tel = "";
        String id = "";
        boolean hasBumber = false;

        Uri uri = data.getData();
        Cursor cursor = getContentResolver()
                .query(uri, null, null, null, null);
        if (cursor.moveToFirst()) {
            username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String b = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The flag counts as true only when the column holds "1"; any other value gives false
            // and skips the phone query.
            hasBumber = Boolean.parseBoolean((b.equalsIgnoreCase(String.valueOf(1)) ? "true" : "false"));
            if (hasBumber) { // 按联系人Id查询电话号码
                Cursor numberCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone
                        .CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                while (numberCursor.moveToNext()) {
                    tel = numberCursor.getString(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                numberCursor.close();
            }
            cursor.close();
            etConsignee.setText(username);

            // 1,去除电话号码里的空格
            if (!TextUtils.isEmpty(tel)) {
                // Spaces are removed, so "123 4567 8901" becomes "12345678901", which then passes
                // the 11-character check on save.
                tel = tel.replace(" ", "");
            }
            // 2,显示电话号码
            etConsigneePhone.setText(tel);
        }
    }
}
