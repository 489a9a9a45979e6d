/*
 * Checks a first start with empty preferences: the launcher leads to MainActivity showing the
 * intro with no tabs, and a tap on the intro's last page replaces the intro with
 * BottomTabsDelegate.
 */
package com.talsaria.wangfeng.wifimanage;

import android.support.v4.view.ViewPager;
import android.view.View;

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
        // Clearing stops a user or auto_login saved by another test from skipping the intro.
        AppHost.clearPreferences();
    }

    @Test
    public void launcherShowsIntroAndItsLastPageOpensTheTabs() {
        MainActivity main = AppHost.launch();
        assertNotNull(main.findFragment(LaunchDelegate.class));
        assertNull(main.findFragment(BottomTabsDelegate.class));

        View banner = AppHost.find(main.getWindow().getDecorView(), "banner_launch");
        ViewPager pager = AppHost.findPager(banner);
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        AppHost.settle();
        // The tap goes to the current page view, found by its left edge, rather than to the banner
        // around it.
        AppHost.currentPage(pager).performClick();
        AppHost.settle();

        assertNotNull(main.findFragment(BottomTabsDelegate.class));
        // home tab first: its title is shown
        assertNotNull(AppHost.find(main.getWindow().getDecorView(), "bottom_bar"));
    }
}
