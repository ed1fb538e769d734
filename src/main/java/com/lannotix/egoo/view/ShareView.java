/*
 * Builds a product share card holding description, price and discount texts, a remote image and a
 * QR code of the user's referral link, renders it off-screen into a 640 × 960 bitmap, and can save
 * that bitmap as a PNG on external storage. Callers fill the texts with setTextInfo and start the
 * image load with setImageInfo. Glide loads asynchronously, and once the bitmap arrives the view
 * calls dataChangeListener so the caller can run createImage again with the image in place.
 * saveImage then writes whichever bitmap it is given.
 */
package com.lannotix.egoo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图片 View
 */
public class ShareView extends FrameLayout {

    private static final String TAG = "ShareView";

    /**
     * Fixed pixel size used both for the exact measure specs and for the bitmap, so the card is
     * 640 × 960 regardless of screen density.
     */
    private final int width = 640;//宽度
    private final int height = 960;//高度
    private final int quality = 100;

    private static final int QR_WIDTH = 70;

    private static final int QR_HEIGHT = 70;

    /**
     * Must be set before an image load started by setImageInfo completes, because onBitmapReady
     * calls it without a null check.
     */
    public DataChangeListener dataChangeListener; //图片加载完成后通知外部

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    //需要动态改变值来修改的文字和图片
    private TextView infoText;
    private ImageView infoImage;
    private ImageView qrCodeImage;
    private TextView priceText;
    private TextView discountText;

    public ShareView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.layout_share_view, this);

        infoText = rootView.findViewById(R.id.tvInfo);
        infoImage = rootView.findViewById(R.id.ivInfo);
        qrCodeImage = rootView.findViewById(R.id.ivQRCode);
        priceText = rootView.findViewById(R.id.dtvPrice);
        discountText = rootView.findViewById(R.id.tvDiscount);
    }

    public void setTextInfo(String info, String price, String discount) {
        infoText.setText(info);
        priceText.setText(price);
        discountText.setText(discount);
    }

    public void setImageInfo(String url, Activity activity) {
        loadImage(infoImage, url, activity);
    }

    public Bitmap createImage() {

        // Regenerated on every call, so a second createImage after the image loads reads the
        // current stored ids again.
        generateQrCode();

        int widMea = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMea = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measure(widMea, heightMea);
        layout(0, 0, width, height);
        // 640 × 960 pixels at 4 bytes per ARGB_8888 pixel gives a 2,457,600-byte bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas); // 将 view 画到画布上
        return bitmap;
    }


    /**
     * 使用 glide 加载图片
     */
    private void loadImage(ImageView imageView, String uri, Activity activity) {
        // Corners are rounded by 1 dp on all sides, and the same drawable is shown while loading
        // and on failure.
        loadWithGlide(activity, uri, imageView, new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(
                        (int) SizeHelper.dp2px(
                                activity
                                , 1)
                        , GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg));
    }

    private void loadWithGlide(final Context context, final String uri, final ImageView target,
                               RequestOptions requestOptions) {
        // With a null, finishing or destroyed Activity context no request is made, so the listener
        // never fires and dataChangeListener is never notified.
        if (isValidContextForGlide(context)) {
            // asBitmap makes the delivered resource a Bitmap, which is why onResourceReady can
            // cast it.
            Glide.with(context).asBitmap().load(uri).apply(requestOptions).listener(new RequestListener() {

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                                               DataSource dataSource, boolean isFirstResource) {
                    return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    LogUtils.d(TAG, "onLoadFailed");
                    // Returning false lets Glide carry on and show the error drawable on the
                    // target.
                    return false;
                }

                public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    LogUtils.d(TAG, "onResourceReady");
                    // The bitmap is set on infoImage directly before notifying, so a redraw
                    // triggered by the listener already sees it; returning false also lets Glide
                    // set it on the target, which is infoImage for the only caller.
                    infoImage.setImageBitmap(resource);
                    dataChangeListener.notifyDataChangeListener(); //加载完成后需要再次画当前View
                    return false;
                }

            }).into(target);
        }
    }


    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        // Only Activity contexts are checked; any other non-null context counts as valid.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions
            // check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 「保存图片」，文件已存在时先删除
     */
    public String saveImage(Bitmap bitmap, String name) {
        File dirCards = Environment.getExternalStorageDirectory();
        String fileName;
        if (!TextUtils.isEmpty(name)) {
            fileName = name + ".png";
        } else {
            fileName = System.currentTimeMillis() + ".png";
        }

        File myPhoto = new File(dirCards, fileName);
        FileOutputStream fileOutputStream = null;
        // An existing file with the same name is deleted so the new image replaces it.
        if (myPhoto.exists()) {
            myPhoto.delete();
        }

        try {
            fileOutputStream = new FileOutputStream(myPhoto);
            // A failed compression returns null, and the finally block still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream)) {
                return null;
            }
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A failure while closing is only printed, so the path is still returned.
                    e.printStackTrace();
                }
            }
        }
        // Exceptions are printed and null is returned when the file was not written.
        return myPhoto.getAbsolutePath();
    }

    public interface DataChangeListener {
        void notifyDataChangeListener();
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

        int width = (int) SizeHelper.dp2px(getContext(), QR_WIDTH);
        int height = (int) SizeHelper.dp2px(getContext(), QR_HEIGHT);

        Bitmap bitmap = CodeUtils.createImage(text, width, height, null);
        qrCodeImage.setImageBitmap(bitmap);

    }

}
