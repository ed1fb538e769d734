/*
 * Shows short toasts through one shared Toast, so a new message replaces the current text instead
 * of queueing behind it.
 */
package com.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	private static Toast toast;

	private ToastUtil() {
	}

	/** 显示Toast */
	public static void showToast(final Activity context, final String message) {
		if (context != null && !context.isFinishing() && message != null) {
			// Posting to the UI thread lets this overload be called from any thread; the check
			// above skips a finishing Activity.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (toast == null)
						toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
					else
						toast.setText(message);
					toast.show();
				}
			});

		}
	}

	/** 显示Toast */
	public static void showToast(Activity context, int messageId) {
		if (context != null && !context.isFinishing())
			showToast(context, context.getApplicationContext().getString(messageId));
	}

	/** 显示Toast, 在主线程调用 */
	public static void showToast(Context context, int messageId) {
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_SHORT);
		else
			toast.setText(messageId);
		toast.show();
	}
}
