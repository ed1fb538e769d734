package com.lannotix.egoo.ui.base.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.base.activity.AbstractFragmentActivity;
import com.lannotix.egoo.R;

import rx.Subscription;

/**
 * 二级页面的基类. 布局设置后绑定控件(ButterKnife), 再调用 initViews 和 initDatas;
 * 提供页面跳转和"正在加载"对话框.
 */
public abstract class AppBaseSlideFragmentActivity extends AbstractFragmentActivity {

    /**
     * A subscription a screen keeps while it lives, e.g. a countdown or ticker. It is stopped in
     * onDestroy if still running.
     */
    protected Subscription subscription;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super sets the content view from getLayoutID, so the views can be bound right after.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
        initDatas();
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initDatas() {
    }

    /**
     * 跳转Activity
     *
     * @param cls 目的Activity
     */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 跳转Activity
     *
     * @param cls    目的Activity
     * @param bundle 传递的数据, 为null时不传
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示进度条
     *
     * @param cancelableOutTouch 点击外部是否关闭对话框
     * @param cancelable         返回按钮是否关闭对话框
     */
    public final void showLoadingDialog(boolean cancelableOutTouch, boolean cancelable) {
        // The loading dialog is created once and reused. The cancel flags are applied again on
        // every call.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_app_loading);
        }
        loadingDialog.setCanceledOnTouchOutside(cancelableOutTouch);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 销毁进度条
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        dismissLoadingDialog();
    }
}
