// Stand-in for 3dTagCloudAndroid 1.2.1 (com.moxun:tagcloudlib, not served): the adapter a tag cloud
// asks for its tag views. Only the members the app uses (upstream's abstract getItem(int) is left out).
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {

    private OnDataSetChangeListener mOnDataSetChangeListener;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract int getPopularity(int position);

    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);

    /**
     * 数据变化后通知标签云重新读取
     */
    public final void notifyDataSetChanged() {
        if (mOnDataSetChangeListener != null) {
            mOnDataSetChangeListener.onChange();
        }
    }

    void setOnDataSetChangeListener(OnDataSetChangeListener listener) {
        mOnDataSetChangeListener = listener;
    }

    interface OnDataSetChangeListener {
        void onChange();
    }
}
