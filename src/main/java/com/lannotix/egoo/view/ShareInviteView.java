/*
 * Renders an invite card, a layout carrying a QR code for the current user's referral link,
 * off-screen into a bitmap, and can write that bitmap to external storage as a PNG. createImage
 * first fills the QR image from the stored refer and user ids, then measures, lays out and draws
 * the whole view. saveImage takes the resulting bitmap, so the two are called in that order.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享邀请 View
 */
public class ShareInviteView extends FrameLayout {

    private static final String TAG = "ShareInviteView";

    private View rootView;

    private ImageView qrCodeImage;

    /**
     * PNG is lossless, so Bitmap.compress ignores this value for the format used here.
     */
    private final int quality = 100;

    private static final int QR_WIDTH = 70;

    private static final int QR_HEIGHT = 70;

    public ShareInviteView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        rootView = View.inflate(getContext(), R.layout.layout_share_invite_view, this);
        qrCodeImage = rootView.findViewById(R.id.ivQRCode);
    }

    public Bitmap createImage() {

        // The QR bitmap must be set before measuring and drawing, otherwise the card is drawn
        // without it.
        generateQrCode();

        // Exact pixel size of the rendered card; with ARGB_8888 at 4 bytes per pixel the bitmap
        // takes 1080 × 4495 × 4 = 19,418,400 bytes.
        int width = 1080;
        int height = 4495;
        int widMea = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMea = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measure(widMea, heightMea);
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }


    /**
     * 「保存图片」，文件已存在时不覆盖
     */
    public String saveImage(Bitmap bitmap, String name) {
        File dirCards = Environment.getExternalStorageDirectory();
        String fileName;
        // A null or empty name falls back to the current epoch-millisecond time as the file name.
        if (!TextUtils.isEmpty(name)) {
            fileName = name + ".png";
        } else {
            fileName = System.currentTimeMillis() + ".png";
        }

        File myPhoto = new File(dirCards, fileName);
        // When the file already exists nothing is written, and the existing file's path is
        // returned as if it had been saved.
        if (!myPhoto.exists()) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(myPhoto);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }
        // Exceptions are printed and null is returned when writing throws.
        return myPhoto.getAbsolutePath();
    }


    /**
     * 生成二维码图片
     */
    private void generateQrCode() {
        String originReferId = SpUserHelper.getSpUserHelper(getContext()).getReferId();
        String myUserId = SpUserHelper.getSpUserHelper(getContext()).getUserId();
        String text = "https://h5.shop.example/homeH5/index.html?oriUid=" + originReferId + "&referId=" + myUserId;
        // Without a stored refer id, the user's own id fills both oriUid and referId.
        if (TextUtils.isEmpty(originReferId)) {
            text = "https://h5.shop.example/homeH5/index.html?oriUid=" + myUserId + "&referId=" + myUserId;
        }

        // The QR code is 70 dp square, converted to pixels for the current screen.
        int width = (int) SizeHelper.dp2px(getContext(), QR_WIDTH);
        int height = (int) SizeHelper.dp2px(getContext(), QR_HEIGHT);

        Bitmap bitmap = CodeUtils.createImage(text, width, height, null);
        qrCodeImage.setImageBitmap(bitmap);

    }

}
