/*
 * Shows the signed-in user's profile and lets each field be edited. On start, cached values from
 * SpUserHelper fill the views. Each row click opens a PopUtils popup whose confirm callback sends
 * one field to the server through ApiUtils. Only a successful reply writes the new value back to
 * both SpUserHelper and the view. The portrait goes through the camera or gallery, then a crop
 * step that writes into portraitFile, then compression if the file is over the size limit, then
 * upload. nicknameChanged and portraitChanged record successful saves, and finishWithResult
 * returns them to the caller when the back button is pressed.
 */
package com.lannotix.egoo.ui.model.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.user.EditNicknameBean;
import com.lannotix.egoo.bean.user.UserHeadBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.ImageUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 作用描述：我的 个人信息
 */
public class UserInfoActivity extends AppBaseSlideFragmentActivity implements
        DialogPhotoFragment.PhotoListener {
    private static final String TAG = "UserInfoActivity";

    @BindView(R.id.ivUserPortrait)
    ImageView ivUserPortrait;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvUserSign)
    TextView tvUserSign;
    @BindView(R.id.tvUserAge)
    TextView tvUserAge;
    @BindView(R.id.tvUserSex)
    TextView tvUserSex;
    @BindView(R.id.tvUserCareer)
    TextView tvUserCareer;

    // ----- common
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    /**
     * Self reference set in initViews. It is the Context for SpUserHelper, popups and toasts, and
     * it is read inside anonymous callbacks, where "this" would mean the callback.
     */
    private UserInfoActivity activity;

    /**
     * Created in initDatas and shared by the camera and gallery permission requests.
     */
    private RxPermissions rxPermissions;

    /**
     * Request codes for the camera capture and the system crop intent. onActivityResult switches
     * on these alongside Crop's own REQUEST_PICK and REQUEST_CROP, so all four case values must be
     * distinct.
     */
    private static final int REQUEST_CAMERA = 0x3E9;
    private static final int REQUEST_CROP = 0x3EA;
    // 头像文件超过此大小（字节）时先压缩再上传
    private static final int PORTRAIT_SIZE_LIMIT_BYTE = 1048576;
    /**
     * Shared target of both image paths. capturePhoto and startCrop point it at portrait.jpg under
     * GlobalConfig.User.PORTRAIT_FILE_PATH, the crop step writes into it, and compression and
     * uploadPortrait read it. It stays null until one of those two methods runs.
     */
    private File portraitFile; // 头像文件

    // ---- 回传数据
    private boolean nicknameChanged = false; // 昵称 是否修改了
    /**
     * This flag and nicknameChanged are only ever set to true, each after a successful server
     * reply, and finishWithResult hands both back to the caller.
     */
    private boolean portraitChanged = false; // 头像 是否修改了

    /**
     * Read once in initViews and used by updatePersonalInfo. updateNickname and uploadPortrait
     * read the id again from SpUserHelper.
     */
    private String userId; // 当前登录用户 user id

    /**
     * Sets the title and loads the user id. If no id is stored, the login screen is started and
     * this activity finishes, since every save sends the id.
     */
    @Override
    protected void initViews() {
        super.initViews();

        activity = UserInfoActivity.this;

        tvCommonTitle.setText(getString(R.string.user));

        userId = SpUserHelper.getSpUserHelper(activity).getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    /**
     * Fills each text row and the portrait from values cached in SpUserHelper, so the screen shows
     * local data without a network call. The views change again only inside the reply handlers,
     * after a save succeeds.
     */
    @Override
    protected void initDatas() {
        super.initDatas();

        rxPermissions = new RxPermissions(activity);

        // 加载个人信息
        tvNickname.setText(SpUserHelper.getSpUserHelper(activity).getNickname());
        tvUserAge.setText(SpUserHelper.getSpUserHelper(activity).getAge());
        tvUserCareer.setText(SpUserHelper.getSpUserHelper(activity).getCareer());
        tvUserSex.setText(SpUserHelper.getSpUserHelper(activity).getSex());
        tvUserSign.setText(SpUserHelper.getSpUserHelper(activity).getSignature());
        // 加载头像
        loadPortrait(SpUserHelper.getSpUserHelper(activity).getPortrait());
    }

    /**
     * Draws the portrait URL cropped to a circle, with the ic_head image shown while loading and
     * on failure. It is called both at start and after an upload returns a new URL.
     */
    private void loadPortrait(String portraitUrl) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, portraitUrl, ivUserPortrait, options);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_info;
    }

    /**
     * 修改 职业
     */
    @OnClick(R.id.rlUserCareer)
    public void btnRlUserCareer(View v) {
        // The popup hint is the career currently shown, or a prompt string when that text is
        // empty.
        String hintText = getString(R.string.s_update_career);
        String contentText = tvUserCareer.getText().toString();
        if (!TextUtils.isEmpty(contentText)) {
            hintText = contentText;
        }

        PopUtils.updateText(activity,
                getWindow().getDecorView().findViewById(android.R.id.content),
                getString(R.string.career),
                hintText, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String updateText) {
                        // An empty entry is ignored. The career goes as the second argument and
                        // the other fields go as empty strings, which handleResponse skips when
                        // saving locally.
                        if (!TextUtils.isEmpty(updateText)) {
                            updatePersonalInfo("", updateText, "", "");
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * 修改 生日
     */
    @OnClick(R.id.rlUserAge)
    public void btnRlUserAge(View v) {
        // Opens the date picker at the stored birthday when it parses as yyyy-MM-dd, and at today
        // otherwise.
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = null;

        String age = SpUserHelper.getSpUserHelper(activity).getAge();
        // Values of eight characters or fewer are not parsed. For example, "1990-05-07" has ten
        // characters and is parsed, while a longer value that fails to parse only logs the
        // exception and leaves calendar null.
        if (!TextUtils.isEmpty(age) && age.length() > 8) {
            Date date = null;
            try {
                date = myFmt2.parse(age);
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Today is the fallback for an empty, short or unparseable stored value.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (May is 4), and it is passed to PopUtils.updateDate
        // unchanged.
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        PopUtils.updateDate(activity,
                getWindow().getDecorView().findViewById(android.R.id.content),
                year, monthOfYear, dayOfMonth, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String updateText) {
                        if (!TextUtils.isEmpty(updateText)) {
                            // The picked date string goes as the age argument and, on success, is
                            // stored and shown exactly as returned by the popup.
                            updatePersonalInfo(updateText, "", "", "");
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * 修改 性别
     */
    @OnClick(R.id.rlUserSex)
    public void btnRlUserSex(View v) {
        // initSwipeBack shows the sex chooser popup.
        initSwipeBack();
    }

    /**
     * 修改 个性签名
     */
    @OnClick(R.id.rlUserSign)
    public void btnRlUserSign(View v) {
        // Same pattern as career: the hint is the current signature text, or a prompt string when
        // that text is empty.
        String hintText = getString(R.string.s_update_personal_sign);
        String contentText = tvUserSign.getText().toString();
        if (!TextUtils.isEmpty(contentText)) {
            hintText = contentText;
        }

        PopUtils.updateText(activity,
                getWindow().getDecorView().findViewById(android.R.id.content),
                getString(R.string.personal_sign),
                hintText, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String updateText) {
                        if (!TextUtils.isEmpty(updateText)) {
                            // The signature is the third argument, and the others are left empty.
                            updatePersonalInfo("", "", updateText, "");
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * 修改 昵称
     */
    @OnClick(R.id.rlNickname)
    public void btnRlNickname(View v) {
        // Unlike career and signature, the hint is taken from SpUserHelper rather than from the
        // TextView.
        String oldNickname = SpUserHelper.getSpUserHelper(activity).getNickname();
        String hintText = getString(R.string.h_update_nickname);
        if (!TextUtils.isEmpty(oldNickname)) {
            hintText = oldNickname;
        }

        PopUtils.updateText(activity,
                getWindow().getDecorView().findViewById(android.R.id.content),
                getString(R.string.nickname),
                hintText, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String updateText) {
                        // Rejects whitespace-only names as well as empty ones; for example, "  "
                        // trims to length 0. The untrimmed text is what gets sent and saved.
                        if (!TextUtils.isEmpty(updateText) && updateText.trim().length() > 0) {
                            updateNickname(updateText);
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * 修改 头像
     */
    @OnClick(R.id.rlUserPortrait)
    public void btnRlUserPortrait(View v) {
        // The dialog reports the user's choice back through onClick, via the listener set just
        // after show.
        DialogPhotoFragment dialog = DialogPhotoFragment.newInstance();
        dialog.show(getFragmentManager(), UserInfoActivity.class.getSimpleName());
        dialog.setPhotoListener(this);
    }

    /**
     * PhotoListener callback. Option 1 requests camera permission and then takes a photo. Option 2
     * requests storage permission and then opens the gallery. Any other value does nothing.
     */
    @Override
    public void onClick(int option) {
        if (option == 1) {
            requestCameraPermission();
        } else if (option == 2) {
            pickImageWithPermission();
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        // Leaves with RESULT_OK and both change flags.
        finishWithResult();
    }

    /**
     * 弹出性别选择
     */
    private void initSwipeBack() {
        // The stored sex text is passed to PopUtils.sex together with the two localized option
        // labels.
        String sex = SpUserHelper.getSpUserHelper(activity).getSex();
        PopUtils.sex(activity,
                getWindow().getDecorView().findViewById(android.R.id.content),
                getString(R.string.man), getString(R.string.woman),
                sex, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String updateText) {
                        // The server receives MAN or WOMAN. Any returned text other than the
                        // localized man label, including null, maps to WOMAN.
                        if (getString(R.string.man).equals(updateText)) {
                            updatePersonalInfo("", "", "", "MAN");
                        } else {
                            updatePersonalInfo("", "", "", "WOMAN");
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * The extras are booleans stored under extra_user_nickname and extra_user_portrait. They tell
     * the caller which of the two fields was saved.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_user_nickname", nicknameChanged);
        intent.putExtra("extra_user_portrait", portraitChanged);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * 更新个人信息，生日 职业 性别 个性签名
     */
    private void updatePersonalInfo(final String age, final String career, final String signature, final String sex) {
        // Each caller in this class passes exactly one non-empty argument. The server receives all
        // four, and the reply handler copies only the non-empty ones into SpUserHelper and the
        // views.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                // The cast assumes ApiUtils.updatePersonalData emits a RespCommon.
                RespCommon respCommon = (RespCommon) o;
                handleResponse(respCommon);
            }

            protected void handleResponse(RespCommon respCommon) {
                // A null reply or any code other than 200 counts as failure and leaves the cache
                // and views unchanged.
                if (respCommon == null || respCommon.code != 200) {
                    ToastUtil.showToast(activity, R.string.save_info_failure);
                    return;
                }

                if (!TextUtils.isEmpty(age)) {
                    SpUserHelper.getSpUserHelper(activity).saveAge(age);
                    tvUserAge.setText(age);
                }

                if (!TextUtils.isEmpty(career)) {
                    SpUserHelper.getSpUserHelper(activity).saveCareer(career);
                    tvUserCareer.setText(career);
                }

                if (!TextUtils.isEmpty(signature)) {
                    SpUserHelper.getSpUserHelper(activity).saveSignature(signature);
                    tvUserSign.setText(signature);
                }

                // The wire value MAN or WOMAN is mapped back to the localized label before saving.
                // SpUserHelper therefore keeps display text, which initDatas and initSwipeBack
                // later read.
                if (!TextUtils.isEmpty(sex)) {
                    String sexText;
                    if (sex.equals("MAN")) {
                        sexText = getString(R.string.man);
                    } else {
                        sexText = getString(R.string.woman);
                    }
                    SpUserHelper.getSpUserHelper(activity).saveSex(sexText);
                    tvUserSex.setText(sexText);
                }

                ToastUtil.showToast(activity, R.string.save_info_success);
            }

            @Override
            protected void _onError(String message) {
                // Any transport error is reported as a connectivity problem, and the message is
                // discarded.
                ToastUtil.showToast(activity, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {

            }
        };
        // The request is sent on subscribe, using the user id field read in initViews.
        ApiUtils.updatePersonalData(userId, age, career, signature, sex)
                .subscribe(subscriber);
    }

    /**
     * 更新昵称
     */
    private void updateNickname(final String newNickName) {
        // Success needs code 200 and data 1. Code 204 with data -1 means the name is taken. Any
        // other code/data pair with a non-null bean shows no toast and changes nothing.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                EditNicknameBean editNicknameBean = (EditNicknameBean) o;
                handleNicknameResponse(editNicknameBean);
            }

            protected void handleNicknameResponse(EditNicknameBean editNicknameBean) {
                if (editNicknameBean != null) {
                    if (editNicknameBean.code == 200) {
                        if (editNicknameBean.data == 1) {
                            tvNickname.setText(newNickName);
                            // Flag returned to the caller by finishWithResult.
                            nicknameChanged = true;
                            SpUserHelper.getSpUserHelper(activity).saveNickname(newNickName);
                            ToastUtil.showToast(activity, R.string.nickname_update_success);
                        }
                    } else if (editNicknameBean.code == 204) {
                        if (editNicknameBean.data == -1) {
                            ToastUtil.showToast(activity, R.string.nickname_repeat);
                        }
                    }
                } else {
                    ToastUtil.showToast(activity, R.string.nickname_update_failure);
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtil.showToast(activity, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {

            }
        };
        // This local shadows the userId field and reads the id fresh from SpUserHelper.
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        ApiUtils.editNickname(userId, newNickName)
                .subscribe(subscriber);
    }

    /**
     * Gallery path. RxPermissions emits one combined grant result for both storage permissions; a
     * denial or an error does nothing.
     */
    private void pickImageWithPermission() {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        handlePickPermissionResult(isGranted);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handlePickPermissionResult(Boolean isGranted) {
        if (isGranted) {
            // The picker's result comes back to onActivityResult as Crop.REQUEST_PICK.
            Crop.pickImage(activity);
        }
    }

    /**
     * Camera path. It needs CAMERA plus write access, because the photo is written to external
     * storage.
     */
    private void requestCameraPermission() {
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        handleCameraPermissionResult(isGranted);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleCameraPermissionResult(Boolean isGranted) {
        if (isGranted) {
            capturePhoto();
        }
    }

    /**
     * 拍照获取头像图片
     */
    private void capturePhoto() {
        // 确保路径存在，如果不存在，会被创建
        ensurePortraitDir();
        // The file name is always the same, so each new photo replaces the previous one.
        String portraitPath = GlobalConfig.User.PORTRAIT_FILE_PATH + "portrait.jpg";
        portraitFile = new File(portraitPath);

        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri;
        // 适配 7.0 照相
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(portraitFile);
        } else {
            // 通过FileProvider创建一个content类型的Uri
            getImageByCamera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws. startCropImage uses the same string.
            uri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.lannotix.egoo.fileprovider", portraitFile);
        }
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera writes into portraitFile. onActivityResult receives REQUEST_CAMERA and, on
        // RESULT_OK, starts the crop.
        startActivityForResult(getImageByCamera, REQUEST_CAMERA);
    }

    /**
     * 图片裁剪
     */
    private void startCropImage() {
        // 调用系统裁剪图片的方法
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri fileUri;
        // Reads the captured photo from portraitFile, choosing the Uri type by API level as
        // capturePhoto does.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //contentUri是content类型的Uri
            //将content类型的Uri传递给裁剪软件，让其有读的权限
            fileUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.lannotix.egoo.fileprovider", portraitFile);
        } else {
            fileUri = Uri.fromFile(portraitFile);
        }
        intent.setDataAndType(fileUri, "image/jpg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        // Asks for the result in the EXTRA_OUTPUT file rather than as Intent data, so the 300x300
        // square overwrites portraitFile itself.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(portraitFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four request codes. The camera capture leads to the system crop, the system crop
        // leads to compression and upload, the gallery pick leads to Crop's square crop, and
        // Crop's result goes to handleCropResult.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // 拍照成功
                    startCropImage();
                }
                break;
            case REQUEST_CROP:
                // The system crop counts as done when the returned Intent carries extras.
                if (data != null && data.getExtras() != null) {
                    // A file over the limit (for example, a 3 MB photo against 1048576 bytes) is
                    // compressed on a new thread while a loading dialog is shown, and is then
                    // uploaded from that thread. Smaller files are uploaded directly.
                    if (portraitFile.length() > PORTRAIT_SIZE_LIMIT_BYTE) {
                        showLoadingDialog(true, true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ImageUtils.compressImageFile(portraitFile,
                                        PORTRAIT_SIZE_LIMIT_BYTE);
                                uploadPortrait();
                            }
                        }).start();
                    } else {
                        uploadPortrait();
                    }
                }
                break;
            case Crop.REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // The picked image Uri becomes the crop source.
                    Uri uri = data.getData();
                    startCrop(uri);
                }
                break;
            case Crop.REQUEST_CROP:
                handleCropResult(resultCode, data);
                break;
        }
    }

    private void startCrop(Uri srcUri) {
        // Removes the old portrait file before portraitFile is pointed at the same path again.
        if (portraitFile != null && portraitFile.exists()) {
            portraitFile.delete();
        }

        // 确保路径存在，如果不存在，会被创建
        ensurePortraitDir();
        String portraitPath = GlobalConfig.User.PORTRAIT_FILE_PATH + "portrait.jpg";
        portraitFile = new File(portraitPath);
        // Crop writes a square image into portraitFile and reports back as Crop.REQUEST_CROP.
        Crop.of(srcUri, Uri.fromFile(portraitFile)).asSquare().start(activity);
    }

    private void handleCropResult(int resultCode, Intent data) {
        // Same size rule as the system crop path: above PORTRAIT_SIZE_LIMIT_BYTE the file is
        // compressed off the UI thread and then uploaded.
        if (resultCode == RESULT_OK) {
            if (portraitFile.length() > PORTRAIT_SIZE_LIMIT_BYTE) {
                showLoadingDialog(true, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtils.compressImageFile(portraitFile,
                                PORTRAIT_SIZE_LIMIT_BYTE);
                        uploadPortrait();
                    }
                }).start();
            } else {
                uploadPortrait();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR carries a Throwable whose message is shown in a toast. A cancel
            // matches neither branch and shows nothing.
            Throwable throwable = Crop.getError(data);
            Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传头像
     */
    private void uploadPortrait() {
        // Uploads portraitFile with the stored user id. The loading dialog shown by the
        // compression branches is dismissed on completion and on error alike.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                UserHeadBean userHeadBean = (UserHeadBean) o;
                handleUploadResponse(userHeadBean);
            }

            // A reply with code 200 carries the new portrait URL in data. It is shown and cached,
            // and the change is flagged for the caller.
            protected void handleUploadResponse(UserHeadBean userHeadBean) {
                if (userHeadBean == null || userHeadBean.code != 200) {
                    ToastUtil.showToast(activity, R.string.upload_head_failure);
                } else {
                    loadPortrait(userHeadBean.data);
                    SpUserHelper.getSpUserHelper(activity).savePortrait(userHeadBean.data);
                    portraitChanged = true;
                }
            }

            @Override
            protected void _onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            protected void _onError(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(activity, R.string.upload_head_failure);
            }
        };

        ApiUtils.uploadHead(portraitFile, SpUserHelper.getSpUserHelper(this).getUserId())
                .subscribe(subscriber);
    }

    /**
     * 确保 图片文件保存路径存在
     */
    private void ensurePortraitDir() {
        // The portrait directory is created only when external storage is mounted; otherwise
        // nothing is created here.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(GlobalConfig.User.PORTRAIT_FILE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

}
