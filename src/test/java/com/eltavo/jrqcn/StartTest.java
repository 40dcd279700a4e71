package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.eltavo.mvp.ui.activity.AdvertisementActivity;
import com.eltavo.mvp.ui.activity.StartPageActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void pointAtServer() {
        Host.server();
    }

    @Test
    public void noSavedSessionGoesThroughTheAdToLogin() {
        StartPageActivity start = Host.launch(StartPageActivity.class, null);
        Intent[] next = new Intent[1];
        Host.waitFor("the ad screen", () -> (next[0] = Host.nextStarted(start)) != null, 15000);
        assertEquals(AdvertisementActivity.class.getName(), next[0].getComponent().getClassName());
        AdvertisementActivity ad = Host.follow(next[0]);
        Intent[] login = new Intent[1];
        Host.waitFor("login", () -> (login[0] = Host.nextStarted(ad)) != null, 20000);
        assertEquals(WXLoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertNotNull(Host.follow(login[0]));
    }
}
