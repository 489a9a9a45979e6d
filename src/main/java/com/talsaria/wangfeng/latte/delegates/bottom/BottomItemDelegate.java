package com.talsaria.wangfeng.latte.delegates.bottom;

import android.view.View;
import android.widget.Toast;

import com.talsaria.wangfeng.latte.R;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;

import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BottomItemDelegate extends LatteDelegate {


    // 响应用户的回退操作：两秒内连按两次返回键才退出
    // 记录上次的退出时间
    private long lastExitTime = 0;

    /**
     * The first press, or any press 2000 ms or more after the last, only records the time and
     * shows the toast. Example: presses at 10000 and 11500 ms differ by 1500, so the second
     * finishes _mActivity.
     */
    @Override
    public boolean onBackPressedSupport() {
        // 获取当前系统的时间与上次的退出时间的插值，比较是否小于2s
        if (System.currentTimeMillis() - lastExitTime < 2000) {
            // 退出
            _mActivity.finish();
        } else {
            lastExitTime = System.currentTimeMillis();
            Toast.makeText(_mActivity, "双击退出 " + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        }
        return true;

    }

    // 启动新的 Fragment 时交给父 Delegate 处理
    @Override
    public void start(ISupportFragment to) {
        // Needs a LatteDelegate parent fragment; without a parent this throws
        // NullPointerException.
        getParentDelegate().start(to);
    }

    @Override
    public void start(ISupportFragment to, int launchMode) {
        getParentDelegate().start(to, launchMode);
    }


    @Override
    public void onResume() {
        super.onResume();
        final View rootView = getView();
        if (rootView != null) {
            // Lets the root view take focus even in touch mode, so it holds focus each time the
            // tab resumes.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
        }
    }
}
