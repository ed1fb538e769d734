package com.lannotix.egoo.ui.base.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment的基类. 创建视图时加载 getLayoutID 的布局, 绑定控件(ButterKnife), 然后调用 init.
 */
public abstract class AppBaseFragment extends Fragment {

    /**
     * 根布局
     */
    protected View view;
    protected LayoutInflater inflater;
    private Unbinder unbinder;

    /**
     * 获取布局的id
     */
    protected abstract int getLayoutID();

    /**
     * 初始化, 在控件绑定之后调用; 每次创建视图都会调用
     */
    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(getLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * The bound views are cleared only when the fragment itself is destroyed, so a subclass can
     * still reach them in onDestroy before calling super.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 跳转Activity
     *
     * @param cls 目的Activity
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
