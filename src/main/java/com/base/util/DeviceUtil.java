/*
 * Static helpers for device and screen facts, and for opening the system gallery or camera from an
 * Activity. Both launch methods first check that external storage is mounted and writable, and
 * show a toast through ToastUtil if it is not. Results come back to the caller's onActivityResult
 * under the given requestCode. Density is read once and cached for the dp and pixel conversions.
 */
package com.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.base.R;

import java.io.File;

public final class DeviceUtil {
	/**
	 * Negative until the first getDensity call fills it, then reused for the rest of the process.
	 */
	private static float density = -1f;
	private static final String imageMimeType = "image/*";
	/**
	 * Built once when the class loads and always ends with a slash, so a file name can be appended
	 * directly.
	 */
	public static final String SdCardFAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	public static String getDeviceId(Context context) {
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
		}
		return null;
	}

	/**
	 * 判断是否在设备存储
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/** 选择图片 */
	public static void selectPicture(Activity context, int requestCode) {
		if (context != null && !context.isFinishing()) {
			try {
				// Any exception thrown while launching is only printed, so the caller gets no
				// result callback.
				if (isExternalStorageMounted() && Environment.getExternalStorageDirectory().canWrite()) {
					// 打开系统相册
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
					context.startActivityForResult(intent, requestCode);
				} else
					ToastUtil.showToast(context, R.string.sdcardUnmounted);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void photograph(Activity context, int requestCode, String saveDir, String fileName) {
		if (context != null && !context.isFinishing()) {
			try {
				if (isExternalStorageMounted() && Environment.getExternalStorageDirectory().canWrite()) {
					// 打开系统相机
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("orientation", 0);
					// A null saveDir falls back to the storage root, and a missing trailing slash
					// is added, so "/a/b" becomes "/a/b/"; a null fileName becomes "photo.jpg".
					if (saveDir == null)
						saveDir = SdCardFAbsolutePath;
					else if (!saveDir.endsWith("/"))
						saveDir = saveDir + "/";
					if (fileName == null)
						fileName = "photo.jpg";
					File file = new File(saveDir, fileName);
					// From Android 7 (24) a file URI may not leave the app, so the camera gets a
					// FileProvider content URI that it may write.
					Uri fileUri;
					if (Build.VERSION.SDK_INT >= 24) {
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						// A FileProvider must be declared under the package name plus
						// ".fileprovider"; if getUriForFile throws, the catch below swallows it
						// and no camera opens.
						fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
					} else
						fileUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					context.startActivityForResult(intent, requestCode);
				} else
					ToastUtil.showToast(context, R.string.sdcardUnmounted);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 获取剩余空间 */
	@SuppressWarnings("deprecation")
	public static long getAvailableFile() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		// Both factors are long, so the product cannot overflow int: 1,000,000 free blocks of 4096
		// bytes give 4,096,000,000 bytes.
		return availableBlocks * blockSize;
	}

	/** 获取屏幕宽高 */
	public static DisplayMetrics getDisplayMetrics(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/** 获取dip */
	public static float getDensity(Context context) {
		if (density <= 0.0f)
			density = context.getResources().getDisplayMetrics().density;
		return density;
	}

	/** 将dip or dp 转化为像素 */
	public static int dip2px(float dipValue, Context context) {
		final float scale = getDensity(context);
		// Adding 0.5 before truncating rounds a positive value to the nearest pixel: 10.3 dp at
		// density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
		return (int) (dipValue * scale + 0.5f);
	}

	/** 将像素转化为 dip or dp */
	public static int px2dip(float pxValue, Context context) {
		final float scale = getDensity(context);
		// Same rounding in reverse: 21 px at density 2.0 gives 10.5 + 0.5 = 11.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 获取版本号 */
	public static int getVersion(Context context) {
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return manager.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 signals that the package lookup failed.
		return -1;
	}
}
