package com.tu.tuchun;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.tuchun.Manager.OSSManager;
import com.tu.tuchun.utils.CommonUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import server.TuchunServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement once, points the app's settings at it and waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTestBase.StrictNumericAddress.class)
public abstract class JobTestBase {
    protected static TuchunServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // as in a fresh app process: screens left open by earlier tests would still hear EventBus posts
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // nor would the time of an earlier test's last tap drop this test's first one as too fast
        slow();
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

    /** Forgets the last tap, which CommonUtil.isFastClick would take as too recent for the next one. */
    protected static void slow() {
        try {
            Field f = CommonUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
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

    /** Opens the screen that `from` started, which must be a `type`. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Logs user `id` in the way the login screens leave the prefs. */
    protected static void login(int id) {
        prefs().edit().putString("userId", "" + id).putString("token", "").putString("hxAccount", "tc_u" + id)
                .putString("hxPwd", "hx123456").commit();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Robolectric takes any resolvable host name ("localhost") for a numeric address; a device does not. */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class StrictNumericAddress {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            try {
                return address.matches("[\\d.]+|.*:.*") ? InetAddress.getByName(address) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** Waits until the screen's OSS token request has built the upload client, as a user's pace allows. */
    protected static void waitForUploadCredentials() throws Exception {
        Field oss = OSSManager.class.getDeclaredField("oss");
        oss.setAccessible(true);
        waitUntil("the upload credentials", () -> {
            try {
                return oss.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    protected static void pullUp(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        assertTrue("load more started", ((ViewGroup) layout).getChildAt(0).getTranslationY() < 0);
        long end = System.currentTimeMillis() + 1500;
        waitUntil("the next page", () -> System.currentTimeMillis() > end);
    }

    protected static void pullDown(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        assertTrue("refresh started", ((ViewGroup) layout).getChildAt(0).getTranslationY() > 0);
    }

    /**
     * As on a device, the public Pictures folder lies in external storage (which the file provider shares); the
     * provider keeps its roots in a static cache, which still holds an earlier test's temporary folders.
     */
    protected static void prepareFileProvider() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
