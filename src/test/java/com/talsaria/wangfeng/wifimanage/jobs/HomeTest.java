/*
 * Drives the main activity under Robolectric against a local server that AppHost starts on sample
 * data, exercising the bottom tabs, the entry panel shown to users without a box, and the star
 * cloud of people on the home tab. Each test starts from cleared preferences, role 0 and a reset
 * share record, so nothing saved by one test reaches the next. tearDown restores RxJava's
 * schedulers after the refresh test swaps in a TestScheduler. Tests find views by id name, click
 * them and call AppHost.settle so queued work runs before any assertion. They log in either
 * through the screens or directly through ApiFactory's blocking calls.
 */
package com.talsaria.wangfeng.wifimanage.jobs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.maple.wangfeng.otherlogin.WeChatUtil;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.history.HistoryDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonEditDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.SetDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.AttentionChoiceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.user.UserDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.GuideDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.index.IndexDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.index.MyTagCloudView;
import com.talsaria.wangfeng.wifimanage.delegates2.scan.ScanDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Role and share record are held on classes that outlive a single test, so they are reset
     * before the server starts. The scene is set to -1 so that an assertion of 1 can only come
     * from a share made in this test.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        MainApp.setUserRole(0);
        WeChatUtil.lastShareScene = -1;
        WeChatUtil.lastShareBitmap = null;
        // Tests needing other data start another server over this one, as scanEntryFollowsTheRole
        // does with every care flag turned off.
        AppHost.startServer(AppHost.sampleData(), 0);
    }

    @After
    public void tearDown() {
        // Undoes setComputationSchedulerHandler from the refresh test. Without this, later tests
        // would queue computation work on a TestScheduler that nobody advances.
        RxJavaPlugins.reset();
    }

    // ---- job 1: switch tabs, back twice leaves ----

    @Test
    public void tabsSwitchWithSelectedColourAndBackTwiceLeaves() throws Exception {
        MainActivity main = openTabsAsNewUser();
        // The selected tab's title is expected in colorAccent and every other title in Color.GRAY.
        // The index tab is the one selected on opening.
        int accent = ContextCompat.getColor(main, R.color.colorAccent);
        assertTrue(tab(main, IndexDelegate.class).isVisible());
        assertEquals(accent, tabTitle(main, 0).getCurrentTextColor());

        // Bar children in order hold IndexDelegate (0), UserDelegate (1) and SetDelegate (2);
        // switching hides the tab that was shown.
        tabItem(main, 2).performClick();
        AppHost.settle();
        assertTrue(tab(main, SetDelegate.class).isVisible());
        assertFalse(tab(main, IndexDelegate.class).isVisible());
        assertEquals("我的", tabTitle(main, 2).getText().toString());
        assertEquals(accent, tabTitle(main, 2).getCurrentTextColor());
        assertEquals(Color.GRAY, tabTitle(main, 0).getCurrentTextColor());
        // Icons are compared by the resource they were created from: the tab just chosen wears its
        // selected mipmap and the one left its normal one.
        assertEquals(R.mipmap.ic_me_selected, iconRes(main, 2));
        assertEquals(R.mipmap.ic_active_normal, iconRes(main, 0));

        tabItem(main, 1).performClick();
        AppHost.settle();
        assertTrue(tab(main, UserDelegate.class).isVisible());
        assertFalse(tab(main, SetDelegate.class).isVisible());
        assertEquals(accent, tabTitle(main, 1).getCurrentTextColor());
        assertEquals(Color.GRAY, tabTitle(main, 2).getCurrentTextColor());

        // The first back press on the tabs only toasts a warning that names the app and keeps the
        // activity open.
        main.onBackPressed();
        AppHost.settle();
        assertEquals("双击退出 " + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a second press after 2 s (of wall clock, which the app reads) only warns again
        Thread.sleep(2100);
        // Clearing the toast record lets the count below prove that exactly one new warning
        // appeared.
        ShadowToast.reset();
        main.onBackPressed();
        AppHost.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A press straight after that second warning finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ---- job 2: the entry panel for users without box access ----

    @Test
    public void entryPanelScanGuideBuyShare() {
        MainActivity main = openTabsAsNewUser();
        View decor = main.getWindow().getDecorView();
        // the panel covers the home tab
        assertNotNull(AppHost.find(decor, "delegate_index_loginout"));

        // no role: scan asks to log in first
        AppHost.click(main, "tv_scan");
        // With role 0 the scan entry puts LoginDelegate on top instead of the scanner; back
        // returns to the tabs.
        assertTop(main, LoginDelegate.class);
        main.onBackPressed();
        AppHost.settle();
        assertTop(main, BottomTabsDelegate.class);

        AppHost.click(main, "card_guide");
        assertTop(main, GuideDelegate.class);
        assertNotNull(AppHost.find(decor, "ic_back"));
        AppHost.click(main, "ic_back");
        assertTop(main, BottomTabsDelegate.class);

        AppHost.click(main, "card_buy");
        // The buy card starts an ACTION_VIEW intent on purchase_url; Robolectric's shadow
        // application records it instead of opening it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(main.getString(R.string.purchase_url), page.getDataString());

        AppHost.click(main, "card_share");
        // The share stores its scene and bitmap in WeChatUtil's fields, which setUp reset to -1
        // and null, so both asserts see this share only.
        assertEquals(1, WeChatUtil.lastShareScene);
        assertNotNull(WeChatUtil.lastShareBitmap);
    }

    /** The scan entry of both panels: role set → scan, privileged (follow tab) → follow choice. */
    @Test
    public void scanEntryFollowsTheRole() throws Exception {
        // nobody is followed yet in this data
        AppHost.startServer(AppHost.sampleData().replace("\"care\": true", "\"care\": false"), 0);
        MainActivity main = openTabsAsNewUser();
        // logged in, no box chosen yet
        login();
        // With role 18 the home panel's scan opens ScanDelegate rather than the login page.
        MainApp.setUserRole(18);
        AppHost.click(main, "tv_scan");
        // the scan opens (with no box answering here it goes on to its error page)
        assertNotNull(main.findFragment(ScanDelegate.class));
        // The scanner may have pushed its error page over itself, so backToTabs presses back up to
        // three times.
        backToTabs(main);

        // follow tab, no role: its twin panel asks to log in
        MainApp.setUserRole(0);
        tabItem(main, 1).performClick();
        AppHost.settle();
        // The follow tab has its own panel, delegate_user_loginout, with the same buy and scan
        // entries as the home panel.
        assertNotNull(AppHost.find(main.getWindow().getDecorView(), "delegate_user_loginout"));
        AppHost.click(main, "card_buy");
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        AppHost.click(main, "tv_scan");
        assertTop(main, LoginDelegate.class);
        main.onBackPressed();
        AppHost.settle();

        // follow tab, privileged but nobody followed yet: the panel's scan opens the follow choice
        loginWithBoxThroughApi();
        // The follow tab is left and reopened after the role changes. Its panel's scan then opens
        // AttentionChoiceDelegate, since this server's data has nobody cared for.
        tabItem(main, 2).performClick();
        AppHost.settle();
        tabItem(main, 1).performClick();
        AppHost.settle();
        AppHost.click(main, "tv_scan");
        assertTop(main, AttentionChoiceDelegate.class);
    }

    // ---- job 3: the star cloud ----

    @Test
    public void starCloudShowsPeopleNewestEventAndOpensThem() {
        // User, box and role 291 are saved before launch, so openTabsAsSavedUser starts on the
        // cloud rather than the panel.
        loginWithBoxThroughApi();
        MainActivity main = openTabsAsSavedUser();
        View decor = main.getWindow().getDecorView();
        assertNull(AppHost.find(decor, "delegate_index_loginout"));
        assertEquals("爸爸的家", text(decor, "tv_home_title"));
        // sample data: the newest presence event is the TV's (no owner) today at 09:00
        assertEquals("最近上线: 未知人员[客厅电视] 09:00:00", text(decor, "tv_history"));
        // The cloud's children are one tag per person, online people first: with the sample data
        // the offline 妈妈 is the third, at index 2.
        MyTagCloudView cloud = (MyTagCloudView) AppHost.find(decor, "tag_cloud");
        // online first (爸爸, 小明 have a device online), then offline (妈妈)
        assertEquals(3, cloud.getChildCount());
        assertEquals("妈妈", ((TextView) cloud.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        // the manager's tag wears the crown
        for (int i = 0; i < 3; i++) {
            View tag = cloud.getChildAt(i);
            boolean manager = "爸爸".equals(((TextView) tag.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(manager ? View.VISIBLE : View.GONE, tag.findViewById(R.id.img_king).getVisibility());
        }

        // Tapping a tag opens PersonDetailDelegate with that Person serialized under the "person"
        // argument.
        cloud.getChildAt(2).performClick();
        AppHost.settle();
        PersonDetailDelegate detail = assertTop(main, PersonDetailDelegate.class);
        assertEquals("妈妈", ((Person) detail.getArguments().getSerializable("person")).getNickname());
        main.onBackPressed();
        AppHost.settle();

        // The add button opens PersonEditDelegate with mode 1 in its arguments.
        AppHost.click(main, "img_person_add");
        PersonEditDelegate edit = assertTop(main, PersonEditDelegate.class);
        assertEquals(1, edit.getArguments().getInt("mode"));
        main.onBackPressed();
        AppHost.settle();

        AppHost.click(main, "tv_history");
        assertTop(main, HistoryDelegate.class);
    }

    /** The cloud reloads every 5 minutes while the home tab shows, not while it is hidden. */
    @Test
    public void starCloudRefreshesEveryFiveMinutesOnlyWhileShown() {
        // The computation scheduler is replaced before launch, so the refresh timer started by the
        // home tab runs on this clock. Time moves only when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        loginWithBoxThroughApi();
        MainActivity main = openTabsAsSavedUser();
        // triggerActions runs the work due at time zero, the first load that fills the cloud with
        // the three sample people.
        clock.triggerActions();
        AppHost.settle();
        MyTagCloudView cloud = (MyTagCloudView) AppHost.find(main.getWindow().getDecorView(), "tag_cloud");
        assertEquals(3, cloud.getChildCount());

        // A person added on the server appears only on the next tick: after 4 minutes the count is
        // still 3, after the fifth minute it is 4.
        addPerson("奶奶");
        clock.advanceTimeBy(4, TimeUnit.MINUTES);
        AppHost.settle();
        assertEquals(3, cloud.getChildCount());
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        AppHost.settle();
        assertEquals(4, cloud.getChildCount());

        // hidden: no reload
        tabItem(main, 2).performClick();
        AppHost.settle();
        addPerson("爷爷");
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        AppHost.settle();
        assertEquals(4, cloud.getChildCount());

        // shown again: loads at once
        tabItem(main, 0).performClick();
        AppHost.settle();
        clock.triggerActions();
        AppHost.settle();
        assertEquals(5, cloud.getChildCount());
    }

    /** Same home tab: the panel until a box is chosen (role 291), then the cloud; the panel after logout. */
    @Test
    public void homeTabSwitchesBetweenPanelAndCloudWithTheRole() {
        MainActivity main = openTabsAsNewUser();
        View decor = main.getWindow().getDecorView();
        // Scan with no role leads to login. Logging in from there returns to the tabs with a role,
        // but the panel stays because no box is chosen yet.
        AppHost.click(main, "tv_scan");
        AppHost.type(main, "et_no", "13800000001");
        AppHost.type(main, "et_password", "123456");
        AppHost.click(main, "btn_login");
        assertTop(main, BottomTabsDelegate.class);
        assertTrue(MainApp.hasUserRole());
        assertNotNull(AppHost.find(decor, "delegate_index_loginout"));

        // choose the box on the "me" tab, as the app does
        tabItem(main, 2).performClick();
        AppHost.settle();
        // tv_hbox shows the box list in rv_hbox. Tapping its first row raises an AlertDialog whose
        // positive button makes that box current and the role privileged.
        AppHost.click(main, "tv_hbox");
        View row = AppHost.find(decor, "rv_hbox");
        ((ViewGroup) row).getChildAt(0).performClick();
        AppHost.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(MainApp.isPrivilegedRole());

        tabItem(main, 0).performClick();
        AppHost.settle();
        assertNull(AppHost.find(decor, "delegate_index_loginout"));
        assertEquals("爸爸的家", text(decor, "tv_home_title"));
        assertEquals(3, ((ViewGroup) AppHost.find(decor, "tag_cloud")).getChildCount());

        // log out (at the foot of the "me" page): back to the panel on the same tab
        tabItem(main, 2).performClick();
        AppHost.settle();
        // The logout row is reached through SetDelegate's own view; once it is tapped, hasUserRole
        // turns false.
        tab(main, SetDelegate.class).getView().findViewById(R.id.tv_logout).performClick();
        AppHost.settle();
        assertFalse(MainApp.hasUserRole());
        main.onBackPressed();
        AppHost.settle();
        tabItem(main, 0).performClick();
        AppHost.settle();
        assertNotNull(AppHost.find(decor, "delegate_index_loginout"));
    }

    // ---- helpers ----

    /** No saved user: the intro, whose last page opens the tabs. */
    private static MainActivity openTabsAsNewUser() {
        // AppHost.passIntro pages through the intro; the assertion fails if its last page did not
        // open BottomTabsDelegate.
        MainActivity main = AppHost.launch();
        AppHost.passIntro(main);
        assertNotNull(main.findFragment(BottomTabsDelegate.class));
        return main;
    }

    /** A saved user without auto-login goes straight to the tabs, keeping the role it has. */
    private static MainActivity openTabsAsSavedUser() {
        // commit, unlike apply, writes the flag at once, before launch reads it.
        LattePreference.getPreferences().edit().putBoolean("auto_login", false).commit();
        MainActivity main = AppHost.launch();
        assertNotNull(main.findFragment(BottomTabsDelegate.class));
        return main;
    }

    /** Logs in through the API, makes the sample box current and saves what the app saves (role 291). */
    private static User login() {
        User user = new User();
        user.setUname("13800000001");
        user.setUpasswd("123456");
        // blockingFirst waits for the server's reply. The plain password is put back on the
        // returned user, so a caller that saves it keeps credentials the app can log in with.
        User saved = ApiFactory.getApi().login(user).blockingFirst().getData();
        saved.setUpasswd("123456");
        return saved;
    }

    private static void loginWithBoxThroughApi() {
        User saved = login();
        // The first box of the data is added to this user. Checking for 200 makes a refused
        // request fail here instead of in a later assertion.
        Box box = ApiFactory.getApi().getAllBoxes().blockingFirst().getData().get(0);
        assertEquals(200, ApiFactory.getApi().addUserBox(box).blockingFirst().getStatusCode());
        // Saving user and t_box and setting role 291 sets up a user with a current box. After
        // settle, MainApp.currentPerson must be the manager 爸爸.
        LattePreference.putObject("user", saved);
        LattePreference.putObject("t_box", box);
        MainApp.setUserRole(291);
        AppHost.settle();
        assertEquals("爸爸", MainApp.currentPerson.getNickname());
    }

    private static void addPerson(String name) {
        Person p = new Person();
        p.setNickname(name);
        assertEquals(200, ApiFactory.getApi().createPerson(p).blockingFirst().getStatusCode());
    }

    private static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        // Tabs live in BottomTabsDelegate's child fragment manager, not the activity's. This fails
        // with the class name if no tab of that class was created.
        for (Fragment f : main.findFragment(BottomTabsDelegate.class).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    private static <T extends Fragment> T assertTop(MainActivity main, Class<T> cls) {
        // The last fragment in the activity's manager is taken as the top of the stack. It must be
        // of the class and visible, and it is returned cast so callers can read its arguments.
        List<Fragment> list = main.getSupportFragmentManager().getFragments();
        Fragment top = list.get(list.size() - 1);
        assertTrue("top is " + top.getClass().getSimpleName(), cls.isInstance(top));
        assertTrue(top.isVisible());
        return cls.cast(top);
    }

    private static void backToTabs(MainActivity main) {
        // Presses back at most three times, stopping as soon as the tabs show, then insists they
        // are on top.
        for (int i = 0; i < 3 && !main.findFragment(BottomTabsDelegate.class).isVisible(); i++) {
            main.onBackPressed();
            AppHost.settle();
        }
        assertTop(main, BottomTabsDelegate.class);
    }

    private static ViewGroup tabItem(MainActivity main, int i) {
        // Tab i is child i of bottom_bar; each item holds its icon at child 0 and its title at
        // child 1, which tabTitle and iconRes rely on.
        return (ViewGroup) ((ViewGroup) AppHost.find(main.getWindow().getDecorView(), "bottom_bar")).getChildAt(i);
    }

    private static AppCompatTextView tabTitle(MainActivity main, int i) {
        return (AppCompatTextView) tabItem(main, i).getChildAt(1);
    }

    private static int iconRes(MainActivity main, int i) {
        return shadowOf(((ImageView) tabItem(main, i).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, String id) {
        return ((TextView) AppHost.find(root, id)).getText().toString();
    }
}
