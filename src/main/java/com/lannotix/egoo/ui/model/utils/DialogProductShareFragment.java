/*
 * Shows a centered dialog that previews a generated product share image and shares either that
 * image or an invitation link with its QR code, depending on which radio button is picked.
 * newInstance packs the image source, title, product id and price into arguments. onCreateDialog
 * reads them back, fills a ShareView, and refreshes the preview each time the ShareView reports a
 * data change. Nothing is shared until the user checks a button, because the radio group listener
 * does the sharing. saveQrImage writes to one fixed file name, so each link share overwrites the
 * previous QR file.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannotix.egoo.R;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.lannotix.egoo.view.ShareView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

//使用View自定义分享图片/linkedMe平台添加二维码
public class DialogProductShareFragment extends DialogFragment {

    private static final String TAG = "DialogProductShareFragment";

    private ImageView productImage;
    private RadioGroup shareRadioGroup;
    private RadioButton shareImageButton;
    private RadioButton shareLinkButton;

    /**
     * This runs after super.onStart(), which shows the dialog, so the size applies to the
     * displayed window. On a 1080 px wide screen the dialog is 756 px wide and as tall as its
     * content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout((int) (SizeHelper.getDeviceWidth(getActivity()) * 0.7),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_product_share, null);

        // The listeners below read these fields, so they are assigned before any listener is
        // installed.
        productImage = (ImageView) dialogView.findViewById(R.id.ivShareProductImage);
        shareImageButton = (RadioButton) dialogView.findViewById(R.id.rbShareImage);
        shareLinkButton = (RadioButton) dialogView.findViewById(R.id.rbShareLink);
        shareRadioGroup = (RadioGroup) dialogView.findViewById(R.id.rgShare);

        if (getArguments() != null) {
            final String imageStr = getArguments().getString("extra_src");
            final String title = getArguments().getString("extra_title");
            final String articNumStr = getArguments().getString("extra_data");
            final String price = getArguments().getString("product_price");

            final ShareView shareView = new ShareView(getActivity());
            // Each time the ShareView reports a data change, a fresh image is rendered into the
            // preview.
            shareView.setDataChangeListener(new ShareView.DataChangeListener() {
                @Override
                public void notifyDataChangeListener() {
                    Bitmap bitmap = shareView.createImage();
                    productImage.setImageBitmap(bitmap);
                }
            });

            // The discount figure comes from the product id. For a non-negative id, id % 4 gives 0
            // to 3, and 0 is mapped to 1, so id 10 gives 2 and id 8 gives 1. With no id the
            // default 2 is kept, and a non-numeric id throws NumberFormatException out of
            // onCreateDialog.
            int articNum = 2;// 默认
            if (!TextUtils.isEmpty(articNumStr)) {
                articNum = (int) (Long.valueOf(articNumStr) % 4);
                articNum = articNum == 0 ? 1 : articNum;
            }

            shareView.setTextInfo(title, getActivity().getString(R.string.yuan) + price, articNum + "折起");
            shareView.setImageInfo(imageStr, getActivity());

            // Sharing fires only on a check change, so tapping the button that is already checked
            // does not share again. A cleared group (id -1) matches no case and does nothing.
            shareRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int checkedRadioButtonId = group.getCheckedRadioButtonId();
                    switch (checkedRadioButtonId) {
                        case R.id.rbShareImage:
                            // The rendered image is saved through ShareView and then recycled,
                            // since only the returned path goes to the share call.
                            Bitmap bitmap = shareView.createImage();
                            String imagePath = shareView.saveImage(bitmap, articNumStr);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }

                            ShareSDKUtils.showShare(getActivity(),"",
                                    "","",imagePath, "","");
                            break;
                        case R.id.rbShareLink:
                            String referId = SpUserHelper.getSpUserHelper(getActivity()).getReferId();
                            String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
                            // Without a stored refer id, the user's own id fills both the oriUid
                            // and referId parameters. Otherwise oriUid carries the refer id.
                            final String longUrl = TextUtils.isEmpty(referId) ?
                                    "https://h5.shopping.example/homeH5/index.html?oriUid=" + userId + "&referId=" + userId:
                                    "https://h5.shopping.example/homeH5/index.html?oriUid=" + referId + "&referId=" + userId;
                            // saveQrImage returns "" when the QR image could not be written, and
                            // that empty path is passed on unchanged.
                            String qrImagePath = saveQrImage(longUrl);
                            ShareSDKUtils.linkedMeShareApp(getActivity(),
                                    getString(R.string.app_name), longUrl,
                                    getString(R.string.about_lannotix_detail),
                                    qrImagePath, "", longUrl);
                            break;
                    }
                }
            });
        }

        alertDialogBuilder.setView(dialogView);
        Dialog addressDialog = alertDialogBuilder.create();

        // Window attributes are changed after create() so the window exists. Gravity centers it,
        // and the animation style is used when the window enters and exits.
        Window window = addressDialog.getWindow();
        WindowManager.LayoutParams addressAttributes = window.getAttributes();
        addressAttributes.gravity = Gravity.CENTER;
        addressAttributes.windowAnimations = R.style.PopCenterInCenterOutAnim;

        // A fully transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(addressAttributes);

        return addressDialog;
    }

    /**
     * Stores the four values under the argument keys that onCreateDialog reads. A missing id only
     * falls back to the default discount.
     */
    public static DialogProductShareFragment newInstance(String src, String title, String data, String price) {
        DialogProductShareFragment productShareFragmentDialog = new DialogProductShareFragment();

        Bundle bundle = new Bundle();
        // 图片资源
        bundle.putString("extra_src", src);
        // 标题
        bundle.putString("extra_title", title);
        // 商品ID
        bundle.putString("extra_data", data);
        // 商品价格
        bundle.putString("product_price", price);

        productShareFragmentDialog.setArguments(bundle);
        return productShareFragmentDialog;
    }

    // 生成链接二维码并保存为图片，返回图片路径
    private String saveQrImage(String longUrl) {
        // Errors are swallowed. The caller gets "" when the image could not be created or written.
        String imagePath = "";
        Bitmap qrBitmap = null;
        try {
            // 判断是否有存储卡
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists()) {
                // External storage is used when it is mounted, otherwise the app's private files
                // directory. Both use the same fixed file name, so a new QR image replaces the old
                // one.
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "hangou_share_2.jpg";
            } else {
                String internalFilePath = getActivity().getApplication().getFilesDir().getAbsolutePath();
                imagePath = internalFilePath + File.separator + "hangou_share_2.jpg";
            }

            File saveFile = new File(imagePath);
            // createNewFile does nothing if the file already exists, and the stream opened below
            // truncates it anyway.
            saveFile.createNewFile();

            int W = 600;
            int H = 600;
            // The URL is encoded as a 600 by 600 pixel QR bitmap. A null result fails at compress,
            // is caught below, and yields "".
            qrBitmap = CodeUtils.createImage(longUrl, W, H, null);
            FileOutputStream fos = new FileOutputStream(saveFile);
            try {
                // The image is written as JPEG at quality 100. A failed compress clears the path,
                // but the stream is still flushed and closed.
                if (!qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    imagePath = "";
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            imagePath = "";
        } finally {
            // The QR bitmap is recycled on every path, because only the file is handed back.
            if (qrBitmap != null && !qrBitmap.isRecycled()) {
                qrBitmap.recycle();
            }
        }

        return imagePath;
    }
}
