/*
 * Shows a QR code for the user's share link and lets the user share the app along with an image
 * saved to storage. initViews records the activity and sets up the title bar; initDatas then
 * builds the link, writes a template picture and a QR picture to disk, and draws the QR code on
 * screen. Tapping the right title button asks for storage permissions and, if granted, rewrites
 * the template image and passes it with the link to the share helper. Tapping the QR code opens
 * the saved QR file in an image viewer.
 */
package com.lannotix.egoo.ui.model.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.utils.ImageViewActivity;
import com.lannotix.egoo.utils.ApkPackageUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareAppActivity extends AppBaseSlideFragmentActivity {

  @BindView(R.id.tvVersionCode)
  TextView tvVersionCode;
  @BindView(R.id.ivShareCode)
  ImageView ivShareCode;
  /**
   * Assigned in initViews and read by initDatas and the share callbacks, so initViews has to run
   * before initDatas.
   */
  private ShareAppActivity activity;
  @BindView(R.id.tvCommonTitle)
  TextView tvCommonTitle;
  @BindView(R.id.rlCommonRight)
  RelativeLayout rlCommonRight;
  @BindView(R.id.tvCommonRight)
  TextView tvCommonRight;

  /**
   * Both paths are recomputed on every save and set to null when writing that file fails.
   */
  private String templatePath; // 模板图片路径
  private String myCodePath; //  模板图片路径

  private String shareUrl; // 分享链接

  /**
   * The QR image is 600 by 600 pixels and is saved as JPEG at quality 100, the highest the encoder
   * accepts.
   */
  public static final int CODE_W = 600;
  public static final int CODE_H = 600;
  public static final int IMAGE_QUALITY = 100;
  private static final int TYPE_TEMPLATE_IMAGE = 1;
  private static final int TYPE_QR_IMAGE = 2;
  private static final String FILE_SHARE_TEMPLATE = "hangou_share_1.jpg";
  public static final String FILE_SHARE_MY_CODE = "hangou_share_2.jpg";
  private static final String TAG = "ShareAppActivity";
  private Bitmap codeBitmap;
  private RxPermissions rxPermissions;

  @Override
  protected void initDatas() {
    super.initDatas();
    rxPermissions = new RxPermissions(activity); // 涉及到动态权限

    // Despite its name, this builds shareUrl, which both image saves below and generateCodeImage
    // need, so it has to come first.
    initSwipeBack();

    // 分享模板图片
    saveShareImage(TYPE_TEMPLATE_IMAGE);
    // 自己的分享二维码
    saveShareImage(TYPE_QR_IMAGE);

    // Created after the saves but before any tap on the QR image can use it.
    imageList = new ArrayList<>();

    // 分享
    rlCommonRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        shareApp();
      }
    });

    tvVersionCode.setText(String.format(getString(R.string.s_version_code),
        ApkPackageUtils.versionName(activity)));

    generateCodeImage();
  }

  private void initSwipeBack() {
    // 跟别人|自己 在于分享出去的链接是否已经存在他自己的id
    String referId = SpUserHelper.getSpUserHelper(activity).getReferId();
    String userId = SpUserHelper.getSpUserHelper(activity).getUserId();

    // With a referrer, oriUid carries the referrer and referId the current user; for example
    // referrer r1 and user u1 give oriUid=r1&referId=u1, while with no referrer both parameters
    // are u1.
    if (!TextUtils.isEmpty(referId)) { //  通过别人得到相同的URL
      shareUrl = "https://h5.shop.example/homeH5/index.html"
          + "?oriUid=" + referId
          + "&referId=" + userId;
    } else { // 自己
      shareUrl = "https://h5.shop.example/homeH5/index.html"
          + "?oriUid=" + userId
          + "&referId=" + userId;
    }
  }


  @OnClick(R.id.rlCommonTitleBack)
  public void btnRlCommonTitleBack(View v) {
    finish();
  }

  @Override
  protected void initViews() {
    super.initViews();
    activity = this;
    tvCommonTitle.setText(getString(R.string.share));
    tvCommonRight.setVisibility(View.VISIBLE);
    tvCommonRight.setBackgroundResource(R.mipmap.ic_share);
  }

  @Override
  protected int getLayoutID() {
    return R.layout.activity_share_app;
  }

  /**
   * 分享
   */
  private void shareApp() {
    // request emits a single Boolean that is true only when both storage permissions are granted.
    rxPermissions.request(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ).subscribe(new Observer<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onNext(Boolean aBoolean) {
        onShareResult(aBoolean);
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {
      }

      public void onShareResult(boolean granted) {
        if (granted) {
          // 分享模板图片
          saveShareImage(TYPE_TEMPLATE_IMAGE);
          // 分享应用
          ShareSDKUtils.linkedMeShareApp(activity, getString(R.string.app_name),
              shareUrl, getString(R.string.about_lannotix_detail),
              templatePath, "", shareUrl);
        }
      }
    });
  }

  /**
   * 保存在sdcard根目录
   */
  private void saveShareImage(int imageType) {
    try {
      // 判断系统中是否存在可以加载的SD卡
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
          && Environment.getExternalStorageDirectory().exists()
          ) {
        if (imageType == TYPE_TEMPLATE_IMAGE) {
          templatePath = Environment.getExternalStorageDirectory().getAbsolutePath()
              + File.separator + FILE_SHARE_TEMPLATE;
        } else {
          myCodePath = Environment.getExternalStorageDirectory().getAbsolutePath()
              + File.separator + FILE_SHARE_MY_CODE;
        }
      } else {
        if (imageType == TYPE_TEMPLATE_IMAGE) {
          // 未挂载SD卡
          templatePath = getApplicationContext().getFilesDir().getAbsolutePath() +
              File.separator + FILE_SHARE_TEMPLATE;
        } else {
          myCodePath = getApplicationContext().getFilesDir().getAbsolutePath()
              + File.separator + FILE_SHARE_MY_CODE;
        }
      }

      File file = null;
      if (imageType == TYPE_TEMPLATE_IMAGE) {
        file = new File(templatePath);
      } else {
        file = new File(myCodePath);
      }
      // Creates an empty file if none exists; an existing file is overwritten by the stream below.
      file.createNewFile();

      Bitmap shareBitmap = null;
      if (imageType == TYPE_TEMPLATE_IMAGE) {

        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_code);
      } else {
        // 二维码尚未生成时重新生成
        if (codeBitmap == null) {
          // Falls back to encoding shareUrl again when the on-screen bitmap has not been created
          // yet.
          shareBitmap = CodeUtils.createImage(shareUrl, CODE_W, CODE_H, null);
        } else {
          shareBitmap = codeBitmap;
        }
      }
      FileOutputStream fos = new FileOutputStream(file);
      try {
        shareBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, fos);
        fos.flush();
        // 存储成功
      } finally {
        // close runs even if compress or flush throws, and the outer catch then clears the path.
        fos.close();
      }
    } catch (Throwable e) {
      // Any failure, including a missing bitmap, leaves the path for this type null so callers can
      // tell that no file is available.
      e.printStackTrace();
      if (imageType == TYPE_TEMPLATE_IMAGE) {
        templatePath = null;
      } else {
        myCodePath = null;
      }
    }
  }

  /**
   * 通过图片加载器加载sdcard中二维码路径
   */
  private ArrayList<String> imageList;

  @OnClick(R.id.ivShareCode)
  public void btnIvShareCode(View view) {
    // Does nothing when the QR file could not be written.
    if (!TextUtils.isEmpty(myCodePath)) {

      // The list is filled once, so repeated taps do not add duplicate entries.
      if (imageList.size() < 1) {
        imageList.add("file://" + myCodePath);
      }
      Intent intent = new Intent(activity, ImageViewActivity.class);
      intent.putStringArrayListExtra("image_load_list", imageList);
      intent.putExtra("image_current_click", myCodePath);
      startActivity(intent);
    }
  }

  /**
   * 生成二维码
   */
  private void generateCodeImage() {
    // 生成二维码，图片尺寸 600 * 600
    codeBitmap = CodeUtils.createImage(shareUrl, CODE_W, CODE_H, null);
    // The same bitmap stays in codeBitmap so later saves of the QR image reuse it.
    ivShareCode.setImageBitmap(codeBitmap);
  }
}
