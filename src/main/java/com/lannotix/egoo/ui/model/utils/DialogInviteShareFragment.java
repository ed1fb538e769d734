/*
 * Shows an invite dialog with a preview image from ShareInviteView and a radio group that picks
 * how to share. The image option renders a fresh invite bitmap, saves it under a name built from
 * the user id, and passes the saved path to ShareSDKUtils.showShare. The link option builds a shop
 * URL from the stored refer id and user id, encodes it as a QR code JPEG via createShareImageFile,
 * and passes the URL, the invite link argument and the image path to linkedMeShareApp. The radio
 * listener is attached only when the fragment has arguments.
 */
package com.lannotix.egoo.ui.model.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lannotix.egoo.R;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.lannotix.egoo.view.ShareInviteView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

public class DialogInviteShareFragment extends DialogFragment {

    private static final String TAG = DialogInviteShareFragment.class.getSimpleName();

    private RadioGroup shareRadioGroup;
    private ImageView shareImageView;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // 设置宽度
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            // Width is 80% of the device width, e.g. 864 px on a 1080 px screen.
            window.setLayout((int) (SizeHelper.getDeviceWidth(getActivity()) * 0.8),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 使用Builder类创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //自定义AlertDialog的样式
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_invite_share, null);

        // 初始化数据
        shareImageView = dialogView.findViewById(R.id.ivShareInviteImage);
        shareRadioGroup = dialogView.findViewById(R.id.rgShare);

        // 设置数据
        if(getArguments() != null) {
            // The invite link given to newInstance; it is only forwarded to the link-share call,
            // unchanged.
            String inviteLink = getArguments().getString(KEY_EXTRA_DATA);
            // One ShareInviteView serves both the preview and every image share; each share
            // renders its own bitmap, so recycling that one leaves the preview intact.
            final ShareInviteView shareInviteView = new ShareInviteView(getActivity());
            Bitmap bitmap = shareInviteView.createImage();
            shareImageView.setImageBitmap(bitmap);
            shareRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String userId;
                    String shopInnerUrl;
                    String org = "https://h5.shop.example/homeH5/index.html?oriUid=";
                    String referIdStr;
                    // A checked-change listener fires only when the selection changes, so tapping
                    // the option that is already selected does not share again.
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.rbShareImage:
                            Bitmap bitmap = shareInviteView.createImage();
                            userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
                            String url = userId + "i0";
                            String saveImage = shareInviteView.saveImage(bitmap, url);
                            // Recycled right after saving, because only the saved file path is
                            // passed on to the share call.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            ShareSDKUtils.showShare(getActivity(), "", "", "", saveImage, "", "");
                            break;
                        case R.id.rbShareLink:
                            String referId = SpUserHelper.getSpUserHelper(getActivity()).getReferId();
                            userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();

                            // With no stored refer id the user's own id fills both parameters:
                            // user 42 with refer id 7 gives oriUid=7&referId=42, and with an empty
                            // refer id gives oriUid=42&referId=42.
                            if (TextUtils.isEmpty(referId)) {
                                shopInnerUrl = org + userId + "&referId=" + userId;
                            } else {
                                shopInnerUrl = org + referId + "&referId=" + userId;
                            }
                            // Returns an empty path when the QR image could not be written; that
                            // empty path is still passed to the share call.
                            String shareInnerImageFile = createShareImageFile(shopInnerUrl);

                            ShareSDKUtils.linkedMeShareApp(getActivity(), getString(R.string.invite_give_score_title), shopInnerUrl,
                                    inviteLink, shareInnerImageFile, "", shopInnerUrl);
                            break;
                    }
                }
            });
        }

        builder.setView(dialogView);

        Dialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.PopCenterInCenterOutAnim;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    private static final String KEY_EXTRA_DATA = "extra_data";

    /**
     * @param inviteUrl 邀请连接
     */
    public static DialogInviteShareFragment newInstance(String inviteUrl) {
        DialogInviteShareFragment instance = new DialogInviteShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EXTRA_DATA, inviteUrl);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 生成分享二维码
     */
    private String createShareImageFile(String shareStr) {
        // Writes to the external storage root when it is mounted and exists, otherwise to the
        // app's files directory. The file name is fixed, so each call overwrites the previous
        // image. The string is encoded as a 600×600 QR bitmap and saved as JPEG at quality 100. An
        // empty path is returned if compression fails or anything throws.
        String imagePath = "";
        Bitmap mBitmap = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "hangou_share_2.jpg";
            } else {
                imagePath = getActivity().getApplication().getFilesDir().getAbsolutePath()
                        + File.separator + "hangou_share_2.jpg";
            }
            File file = new File(imagePath);
            // The return value is ignored; an existing file is fine because the output stream
            // below truncates it.
            file.createNewFile();
            Bitmap bitmap = null;
            mBitmap = CodeUtils.createImage(shareStr, 600, 600,
                    bitmap);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    imagePath = "";
                }
                fos.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws; the
                // outer catch then clears the path.
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            imagePath = "";
        } finally {
            // Recycled in every outcome, since the bitmap is needed only to produce the file.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }
        return imagePath;
    }
}
