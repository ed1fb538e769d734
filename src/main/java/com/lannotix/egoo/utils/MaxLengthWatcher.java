package com.lannotix.egoo.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.base.util.ToastUtil;

/**
 * 输入框最大长度: input beyond maxLen is cut back to its first maxLen characters and message is
 * toasted. The optional view (the clear icon) is shown while there is text and hidden when it is
 * empty.
 */
public class MaxLengthWatcher implements TextWatcher {

    private Activity activity;
    private int maxLen;
    private EditText editText;
    private String message;
    private View view;

    public MaxLengthWatcher(Activity activity, int maxLen, EditText editText, String message) {
        this(activity, maxLen, editText, message, null);
    }

    public MaxLengthWatcher(Activity activity, int maxLen, EditText editText, String message, View view) {
        this.activity = activity;
        this.maxLen = maxLen;
        this.editText = editText;
        this.message = message;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            ToastUtil.showToast(activity, message);
            // Deleting calls this watcher again, now at maxLen, so it stops there. The cursor
            // moves back with the deleted text.
            s.delete(maxLen, s.length());
        }
        if (view != null) {
            view.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
