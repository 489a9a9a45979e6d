/*
 * Checks that ApiFactory's API talks to a fresh local server through a login, an authenticated
 * call and a logout. Each step relies on the session left by the step before.
 */
package com.talsaria.wangfeng.wifimanage.net;

import com.talsaria.wangfeng.wifimanage.AppHost;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.startServer(AppHost.sampleData(), 0);
    }

    @Test
    public void requestsReachTheServerOfTheSettingAndKeepTheSession() {
        User user = new User();
        user.setUname("13800000001");
        user.setUpasswd("123456");
        // blockingFirst waits for the reply. A login that names no bmac gets 300, meaning the
        // session has no current box yet.
        Response<User> login = ApiFactory.getApi().login(user).blockingFirst();
        assertEquals(300, login.getStatusCode());
        assertEquals(Long.valueOf(1001), login.getData().getUid());

        // the session cookie set at login comes back with the next call
        Response<List<Box>> boxes = ApiFactory.getApi().getAllBoxes().blockingFirst();
        // box/all needs a session but not a current box, so it answers 200 despite the 300 above.
        assertEquals(200, boxes.getStatusCode());
        assertEquals(1, boxes.getData().size());
        assertNotNull(boxes.getData().get(0).getBmac());

        ApiFactory.getApi().logout().blockingFirst();
        // Logout drops the session on the server, so repeating the same call now gets 401.
        assertEquals(401, ApiFactory.getApi().getAllBoxes().blockingFirst().getStatusCode());
    }
}
