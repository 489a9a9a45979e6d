/*
 * Shows a three-page image carousel and opens the tabbed home screen when the last page is tapped.
 * initViews fills the banner with drawable resource IDs and pairs them with a holder creator; the
 * banner builds a BannerHolder per page, which finds its ImageView once in initView and sets the
 * page image in updateUI. mBannerLaunch must already be bound when initViews runs, because it is
 * used right away.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;

public class LaunchDelegate extends LatteDelegate {

    public static final String TAG = LaunchDelegate.class.getSimpleName();

    /**
     * Typed as Integer because each page's data item is a drawable resource ID, not a bitmap or
     * URL.
     */
    @BindView(R.id.banner_launch)
    ConvenientBanner<Integer> mBannerLaunch;

    @Override
    public Object getLayout() {
        return R.layout.delegate_launch;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        // The order of the adds sets the page order, and the click index follows list position, so
        // launch_3 is index 2.
        final ArrayList<Integer> res = new ArrayList<>();
        res.add(R.mipmap.launch_1);
        res.add(R.mipmap.launch_2);
        res.add(R.mipmap.launch_3);

        // The creator tells the banner to inflate convenient_banner for every page and wrap it in
        // a BannerHolder, which then receives one ID from res.
        mBannerLaunch.setPages(new CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.convenient_banner;
            }

            @Override
            public Holder createHolder(View view) {
                return new BannerHolder(view);
            }
        }, res)
                .setOnItemClickListener((index) -> {
                    // index 2 is the last launch page
                    if (index == 2) {
                        // Taps on pages 0 and 1 do nothing; adding or removing launch images means
                        // this fixed index must change to stay on the last page.
                        start(BottomTabsDelegate.newInstance());
                    }
                });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mBannerLaunch.destroyDrawingCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * mImageView stays null until the banner calls initView, so updateUI depends on initView
     * having run first for the same item view.
     */
    class BannerHolder extends Holder<Integer> {
        private ImageView mImageView;

        public BannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = itemView.findViewById(R.id.ivPost);
        }

        @Override
        public void updateUI(Integer data) {
            // data is one entry from res, e.g. R.mipmap.launch_1 for the first page.
            mImageView.setImageResource(data);
        }
    }
}
