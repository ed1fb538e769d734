/*
 * Stand-in for ColorDialog (cn.refactor.lib:colordialog), which no registry serves here.
 * Only the member the app calls.
 */
package cn.refactor.lib.colordialog.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * 屏幕的宽 (x) 和高 (y)，单位像素。
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
