package com.tu.tuchun;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.TuchunServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement once, points the app's settings at it and waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static TuchunServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = TuchunServer.start(0);
        }
        prefs().edit()
                .putString("server_url", server.baseUrl())
                .putString("oss_endpoint", server.ossEndpoint())
                .putString("oss_cdn_endpoint", server.cdnEndpoint())
                .commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("firstlogin", 0)
                .edit().putBoolean("isfirstlogin", false).commit();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vcyber_ini", 0);
    }

    /** Runs the main looper until the condition holds; network replies arrive from other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
