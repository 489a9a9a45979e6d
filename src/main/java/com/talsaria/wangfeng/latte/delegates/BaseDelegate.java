/*
 * Base swipe-back fragment that builds its view from getLayout(), which may return a layout
 * resource id or a ready View; any other type throws ClassCastException. After building the view
 * it binds the ButterKnife fields to it, then passes the view and saved state to the subclass's
 * initViews. It unbinds those fields in onDestroyView.
 */
package com.talsaria.wangfeng.latte.delegates;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

// 继承支持滑动返回的 fragment_swipeback
public abstract class BaseDelegate extends SwipeBackFragment {

    // Bind Butterknife 框架
    private Unbinder unbinder = null;

    public abstract Object getLayout();

    public abstract void initViews(@Nullable Bundle bundle, View rootView);

    /**
     * 执行布局文件的方法
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // 判断 类型是int布局文件
        if (getLayout() instanceof Integer) {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            view = inflater.inflate((Integer) getLayout(), container, false);
        } else if (getLayout() instanceof View) {
            view = (View) getLayout();
        } else {
            throw new ClassCastException("setLayout() type must be int or View");
        }
        // 注册View
        unbinder = ButterKnife.bind(this, view);

        initViews(savedInstanceState, view);
        return view;
    }


    /**
     * 解绑 ButterKnife
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
