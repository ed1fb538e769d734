package com.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public final class SoftKeyboardUtils {

    private SoftKeyboardUtils() {
    }

    /** 隐藏软键盘 */
    public static void hideSoftInputView(Activity activity) {
        // The keyboard belongs to the focused view; with nothing focused there is nothing to hide.
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
