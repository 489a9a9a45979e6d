/*
 * Icon picker shown as a 4-column grid. initViews reads the current index from the arguments,
 * using 0 when there are none, and marks only the matching entry of the shared icon list as
 * checked. A tap then returns that entry's index to the caller as a fragment result and pops this
 * page.
 */
package com.talsaria.wangfeng.wifimanage.delegates.icon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 头像选择：参数 "icon" 为当前头像序号；点选后以结果码 1 返回 Bundle{"icon": 序号} 并关闭。
 */
public class IconChooseDelegate extends LatteDelegate {
    public static final String TAG = IconChooseDelegate.class.getSimpleName();

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_icons)
    RecyclerView mRvIcons;

    public static IconChooseDelegate newInstance(Bundle args) {
        IconChooseDelegate delegate = new IconChooseDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_icon_choose;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("选择头像");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        // A missing "icon" key also yields 0, because Bundle.getInt defaults to 0.
        int current = getArguments() == null ? 0 : getArguments().getInt("icon");
        // 图标列表是共享的，先按当前头像重设选中状态
        for (IconItem item : IconItem.getIcons()) {
            // Every entry is written, not just the match, so a check left over from an earlier
            // visit is cleared.
            item.setChecked(item.getIndex() == current);
        }
        IconChooseAdapter adapter = new IconChooseAdapter(IconItem.getIcons());
        adapter.setListener(icon -> {
            Bundle bundle = new Bundle();
            bundle.putInt("icon", icon.getIndex());
            // The result is set before pop, so the previous page receives it when this one closes.
            setFragmentResult(1, bundle);
            pop();
        });
        mRvIcons.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvIcons.setAdapter(adapter);
    }
}
