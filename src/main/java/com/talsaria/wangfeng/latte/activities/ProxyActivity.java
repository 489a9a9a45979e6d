/*
 * Runs every screen as a Fragment inside one SupportActivity. onCreate sets the activity_main
 * layout. On a fresh start with no LatteDelegate already present, it loads the subclass's root
 * delegate into fl_container; after a restore it keeps the saved fragments. Fragment transitions
 * use the horizontal animator.
 */
package com.talsaria.wangfeng.latte.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talsaria.wangfeng.latte.R;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * 代理 Activity，所有关于 Fragment 的管理，都交由该 Activity 管理
 */
public abstract class ProxyActivity extends SupportActivity {

    // 设置主页面的 Fragment
    public abstract LatteDelegate getRootDelegate();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化显示的 Fragment
        initContainer(savedInstanceState);
    }

    /**
     * Both conditions must hold before loading, because a restored state or an existing
     * LatteDelegate means the root fragment is already in the manager.
     */
    private void initContainer(@Nullable Bundle savedInstanceState) {
        // 设置主页面布局
        this.setContentView(R.layout.activity_main);
        // 获取预定义的代理 fragment，若没有预定义，则处理初始化
        if (findFragment(LatteDelegate.class) == null && savedInstanceState == null) {
            // 加载主页面的 fragment
            loadRootFragment(R.id.fl_container, getRootDelegate());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls only request collection and finalization; the runtime decides when they
        // actually run.
        System.gc();
        System.runFinalization();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 默认 Fragment 动画(横向的动画),可自定义
        return new DefaultHorizontalAnimator();
    }
}
