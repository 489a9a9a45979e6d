/*
 * Checks two pieces of the shared Latte layer under Robolectric: that reading a configuration
 * fails until configure() marks it ready, and that LattePreference gives back a stored object
 * field by field and gives null once its key is gone.
 */
package com.talsaria.wangfeng.latte;

import com.talsaria.wangfeng.latte.app.ConfigType;
import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LatteTest {

    @Test
    public void configurationIsRefusedUntilConfiguredAndServedAfter() {
        // The configs map is reached statically and lives for the whole JVM, so forcing
        // CONFIG_READY to false first keeps an earlier configure() in another test from letting
        // the read pass.
        Latte.getConfigs().put(ConfigType.CONFIG_READY.name(), false);
        try {
            Latte.getConfiguration(ConfigType.ICON);
            fail("read before configure()");
        } catch (RuntimeException expected) {
            assertEquals("Configuration is not ready,call configure", expected.getMessage());
        }
        Latte.getConfigurator().configure();
        assertNotNull(Latte.getConfiguration(ConfigType.ICON));
    }

    @Test
    public void preferenceObjectsComeBackAsStored() {
        User user = new User();
        user.setUid(7L);
        user.setUname("13800000009");
        user.setUpasswd("secret1");
        LattePreference.putObject("user", user);
        User back = LattePreference.getObject("user", User.class);
        assertEquals(Long.valueOf(7), back.getUid());
        assertEquals("13800000009", back.getUname());
        assertEquals("secret1", back.getUpasswd());
        // commit() writes synchronously, so the getObject call that follows already sees the key
        // removed and must return null.
        LattePreference.getPreferences().edit().remove("user").commit();
        assertEquals(null, LattePreference.getObject("user", User.class));
    }
}
