// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// called when a refresh starts (pull down past the trigger, or autoRefresh()).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
