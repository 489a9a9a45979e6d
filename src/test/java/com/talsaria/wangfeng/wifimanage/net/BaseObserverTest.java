/*
 * Tests how BaseObserver routes a reply by its statusCode. 200 and 300 reach the overridable
 * handlers, other codes only show a toast, and a 401 from the server sends the running app back to
 * its login screen. setUp resets preferences, the server and the user role before each test, and
 * reply builds replies with no server involved.
 */
package com.talsaria.wangfeng.wifimanage.net;

import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * got stays null unless onSuccess or onRedirect runs, which lets a test see that a code
     * reached neither handler.
     */
    private static class Recorder extends BaseObserver<Response<Object>> {
        String got;

        @Override
        public void onSuccess(Response<Object> response) {
            got = "success";
        }

        @Override
        public void onRedirect(Response<Object> response) {
            got = "redirect";
        }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.startServer(AppHost.sampleData(), 0);
        MainApp.setUserRole(0);
    }

    private static Response<Object> reply(int status, String message) {
        Response<Object> r = new Response<>();
        r.setStatusCode(status);
        r.setMessage(message);
        return r;
    }

    @Test
    public void statusCodesGoToTheirHandlers() {
        Recorder ok = new Recorder();
        ok.handleResponse(reply(200, null));
        assertEquals("success", ok.got);

        Recorder redirect = new Recorder();
        redirect.handleResponse(reply(300, null));
        assertEquals("redirect", redirect.got);

        // For 301 and 400 no handler runs, and the toast shows the server's message unchanged.
        Recorder pending = new Recorder();
        pending.handleResponse(reply(301, "需管理员授权"));
        assertNull(pending.got);
        assertEquals("需管理员授权", ShadowToast.getTextOfLatestToast());

        Recorder bad = new Recorder();
        bad.handleResponse(reply(400, "密码错误"));
        assertNull(bad.got);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // An unlisted code such as 500 shows a fixed text instead of the message "x".
        Recorder other = new Recorder();
        other.handleResponse(reply(500, "x"));
        assertNull(other.got);
        assertEquals("未定义的返回码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionLeadsToTheLoginScreen() {
        User user = new User();
        user.setUid(1001L);
        user.setUname("13800000001");
        // Stores a logged-in user with auto login on, so the 401 path has saved state to clear.
        LattePreference.putObject("user", user);
        LattePreference.getPreferences().edit().putBoolean("auto_login", true).commit();
        // the saved session is gone: the server answers 401
        MainActivity main = AppHost.launch();
        Recorder recorder = new Recorder();
        ApiFactory.getApi().logout().blockingFirst();
        // The raw BaseObserver cast lets a Recorder typed for Response<Object> subscribe to a
        // stream of Response<List<Box>>.
        ApiFactory.getApi().getAllBoxes()
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe((BaseObserver) recorder);
        AppHost.settle();

        // A 401 reaches neither handler. Instead the login screen opens, and both the auto login
        // flag and the user role are cleared.
        assertNull(recorder.got);
        assertNotNull(main.findFragment(LoginDelegate.class));
        assertFalse(LattePreference.getPreferences().getBoolean("auto_login", true));
        assertFalse(MainApp.hasUserRole());
    }
}
