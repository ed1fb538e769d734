/*
 * Gives fragment activities one abstract hook, getLayoutID, whose layout resource becomes the
 * content view right after the framework's onCreate.
 */
package com.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class AbstractFragmentActivity extends FragmentActivity {

    /**
     * 获取布局的id
     *
     * @return 布局的id
     */
    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
    }
}
