/*
 * An ImageView that decodes a bitmap file downsampled to its own size and remembers the path it
 * came from. It can free the bitmap with recycle and decode it again later from that path.
 * Decoding needs a non-zero size from the laid-out view or its layout params; without one, nothing
 * is loaded.
 */
package com.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.view.callback.OnRecyclCallBack;

public class GcImageView extends ImageView implements OnRecyclCallBack {
	private String bitmapFilePath;
	private Bitmap bitmap;

	public GcImageView(Context context) {
		super(context);
	}

	public GcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Null or already recycled bitmaps are ignored and the current image stays.
		if (bitmap != null && !bitmap.isRecycled()) {
			this.bitmap = bitmap;
			super.setImageBitmap(this.bitmap);
		}
	}

	public void setImageBitmap(String filePath) {
		// The same path with a live bitmap skips decoding; after recycle the bitmap is null, so
		// the file is read again.
		if (isUsedImageFilePath(filePath) && bitmap != null && !bitmap.isRecycled())
			return;
		setBitmap(filePath);
	}

	private void setBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inJustDecodeBounds = true;
		// 获取控件尺寸
		int imageViewWidth = getWidth();
		int imageViewHeight = getHeight();
		if (imageViewWidth == 0 || imageViewHeight == 0) {
			ViewGroup.LayoutParams layout = getLayoutParams();
			if (layout != null) {
				imageViewWidth = layout.width;
				imageViewHeight = layout.height;
			}
		}
		if (imageViewWidth == 0 || imageViewHeight == 0)
			return;
		Bitmap temp = null;
		try {
			// 读取图片原始尺寸
			BitmapFactory.decodeFile(filePath, options);
			// 计算采样尺寸
			int widthScaleFactor = options.outWidth / imageViewWidth;
			int heightScaleFactor = options.outHeight / imageViewHeight;
			// The larger ratio wins: a 2000x1000 image in a 500x500 view gives factors 4 and 2, so
			// it decodes at a quarter of each dimension. BitmapFactory treats a sample size below
			// 1 as 1.
			options.inSampleSize = widthScaleFactor > heightScaleFactor ? widthScaleFactor : heightScaleFactor;
			// 创建bitmap
			options.inJustDecodeBounds = false;
			temp = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (temp != null) {
			// The path is recorded only after a successful decode, so a failed load keeps the
			// previous path.
			bitmapFilePath = filePath;
			setImageBitmap(temp);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void resetImageBitmap() {
		if (bitmapFilePath != null)
			setBitmap(bitmapFilePath);
	}

	public boolean isUsedImageFilePath(String filePath) {
		return bitmapFilePath != null && filePath != null && bitmapFilePath.equals(filePath);
	}

	public String getBitmapFilePath() {
		return bitmapFilePath;
	}

	@Override
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			// bitmapFilePath stays set, so resetImageBitmap can decode the same file again.
			bitmap = null;
		}
	}
}
