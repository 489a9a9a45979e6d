/*
 * Serves a fixed list of detail pages to a view pager: the fragment at each position comes from
 * one list and its tab title from the same index of a parallel list. The page count comes from the
 * fragment list alone, so the title list needs at least as many entries.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    private List<AttentionDevDetailDelegate> fragments;
    private List<String> titles;

    public DetailPagerAdapter(FragmentManager fm, List<AttentionDevDetailDelegate> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
