// Stand-in for ConvenientBanner 2.1.4 (com.bigkoo:convenientbanner, not served):
// one banner page: the page view inflated from the creator's layout, initView(itemView) finds its
// views and updateUI(data) binds the page's item.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
