package com.talsaria.wangfeng.wifimanage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LaunchDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.clearPreferences();
    }

    @Test
    public void launcherShowsIntroAndItsLastPageOpensTheTabs() {
        MainActivity main = AppHost.launch();
        assertNotNull(main.findFragment(LaunchDelegate.class));
        assertNull(main.findFragment(BottomTabsDelegate.class));

        View banner = AppHost.find(main.getWindow().getDecorView(), "banner_launch");
        ViewPager pager = findPager(banner);
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        AppHost.settle();
        currentPage(pager).performClick();
        AppHost.settle();

        assertNotNull(main.findFragment(BottomTabsDelegate.class));
        // home tab first: its title is shown
        assertNotNull(AppHost.find(main.getWindow().getDecorView(), "bottom_bar"));
    }

    static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) c.getLayoutParams();
            if (!lp.isDecor && c.getLeft() - pager.getScrollX() == 0) {
                return c;
            }
        }
        throw new AssertionError("no current page");
    }
}
