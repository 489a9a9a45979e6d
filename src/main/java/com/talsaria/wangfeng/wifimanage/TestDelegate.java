/*
 * Test screen delegate that inflates delegate_test and holds a GithubActivityView bound through
 * ButterKnife; initViews does nothing.
 */
package com.talsaria.wangfeng.wifimanage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.views.GithubActivityView;

public class TestDelegate extends LatteDelegate
{
    /**
     * Filled by TestDelegate_ViewBinding once the layout is inflated, and set back to null on
     * unbind.
     */
    @BindView(R.id.github)
    GithubActivityView mGithub;

    @Override
    public Object getLayout()
    {
        return R.layout.delegate_test;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView)
    {
    }
}
