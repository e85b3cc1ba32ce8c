/*
 * Robolectric tests that drive the app's start and account screens against the test server held by
 * JobTestBase. They cover privacy consent, location, SMS and password login, agreement pages,
 * password reset and change, logout, profile editing and avatar upload. Tests build screens with
 * start or from the intent the previous screen started, tap real views, and use waitUntil for
 * replies delivered on the main looper. The helpers at the end call the server through the app's
 * own HTTP client to register users and read back what it stored. They also write the login prefs
 * directly, so a test can begin logged in.
 */
package com.tu.tuchun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.tu.tuchun.Manager.OSSManager;
import com.tu.tuchun.fragment.AuthCodeLoginFragment;
import com.tu.tuchun.fragment.LoginFragment;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.Md5Util;
import com.tu.tuchun.utils.SharePreferencesUtils;
import com.tu.tuchun.view.ForgerPasswordActivity;
import com.tu.tuchun.view.LoginActivity;
import com.tu.tuchun.view.PersonDataActivity;
import com.tu.tuchun.view.ResetPasswordActivity;
import com.tu.tuchun.view.SafeSettingActivity;
import com.tu.tuchun.view.ViewPagerActivity;
import com.tu.tuchun.view.WebViewActivity;
import com.tu.tuchun.widget.LoopView;
import com.tu.tuchun.widget.tag.PrivateDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-11: start and account. */
public class AccountJobsTest extends JobTestBase {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void privacyDialogDeclineClosesAcceptStores() {
        // Setting isfirstlogin to true makes MainActivity show the privacy dialog. The flag is
        // read back after each choice.
        SharedPreferences first = app().getSharedPreferences("firstlogin", 0);
        first.edit().putBoolean("isfirstlogin", true).commit();
        MainActivity main = start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivateDialog && dialog.isShowing());
        // Decline must finish the activity and leave the flag set, so the dialog shows again on
        // the next start.
        dialog.findViewById(R.id.widget_private_decline).performClick();
        assertTrue(main.isFinishing());
        assertTrue(first.getBoolean("isfirstlogin", true));

        start(MainActivity.class);
        dialog = ShadowDialog.getLatestDialog();
        // Accept must close the dialog and clear the flag.
        dialog.findViewById(R.id.widget_private_accept).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.getBoolean("isfirstlogin", true));
        start(MainActivity.class);
        Dialog latest = ShadowDialog.getLatestDialog();
        // getLatestDialog can still return the dialog that was accepted, so a PrivateDialog is
        // allowed as latest only when it is not showing.
        assertFalse(latest instanceof PrivateDialog && latest.isShowing());
    }

    /** Robolectric's Geocoder keeps its address per instance; this one answers every instance with one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locationShowsCityOnHome() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled before the activity asks the LocationManager for
        // updates.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        MainActivity main = start(MainActivity.class);
        // The activity must have asked for fine location. The test grants it in the shadow and
        // also delivers the result the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The fix reaches the listeners registered after the grant, and the home screen should
        // then show CityGeocoder's city.
        shadowOf(lm).simulateLocation(fix);
        TextView city = main.findViewById(R.id.tv_first_location);
        waitUntil("the city", () -> "杭州市".equals(city.getText().toString()));
    }

    @Test
    public void smsCodeLoginRegistersNewPhone() {
        // This phone is new to the server, so logging in with its code creates the account.
        String phone = "13700000904";
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_percen).performClick();
        waitUntil("the me tab", () -> main.findViewById(R.id.rl_my_person) != null);
        main.findViewById(R.id.rl_my_person).performClick();
        // The me-tab row opens LoginActivity. It is built from the intent that was started, so it
        // gets the same extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = frag(login, AuthCodeLoginFragment.class).getView();
        ((EditText) page.findViewById(R.id.et_login_phone_number)).setText(phone);
        page.findViewById(R.id.iv_login_aucode).performClick();
        // server.smsCode gives the code issued for this phone and type, and null until the request
        // arrives. Type "1" is the code this login screen asks for.
        waitUntil("the code", () -> server.smsCode(phone, "1") != null);
        ((EditText) page.findViewById(R.id.et_login_aucode)).setText(server.smsCode(phone, "1"));
        page.findViewById(R.id.iv_login_login).performClick();
        waitUntil("the login screen to close", login::isFinishing);
        // A new account is named from the last four digits of its phone (here 0904) and gets a
        // real user id. The chat login then uses the stored hxAccount.
        assertEquals("用户0904", prefs().getString("username", ""));
        assertNotEquals("0", prefs().getString("userId", "0"));
        String hx = prefs().getString("hxAccount", "");
        waitUntil("the chat login", () -> hx.equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void passwordLoginChecksFieldsAndPassword() {
        LoginActivity login = start(LoginActivity.class);
        View page = frag(login, LoginFragment.class).getView();
        EditText pwd = page.findViewById(R.id.et_login_password);
        View go = page.findViewById(R.id.iv_login_login);
        ((EditText) page.findViewById(R.id.et_login_phone_number)).setText("13800000001");
        // An empty password is caught before any request, so its toast is checked at once without
        // waiting.
        go.performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        pwd.setText("wrong1");
        go.performClick();
        // The server refuses the wrong password, so nothing is stored and the screen stays open.
        waitUntil("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The default "0" also passes when userId was never written.
        assertEquals("0", prefs().getString("userId", "0"));
        assertFalse(login.isFinishing());
        pwd.setText("123456");
        go.performClick();
        waitUntil("the login screen to close", login::isFinishing);
        // The seeded account for this phone is user 1.
        assertEquals("1", prefs().getString("userId", ""));
        assertEquals("小明", prefs().getString("username", ""));
    }

    @Test
    public void agreementsOpenServerPages() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        frag(login, AuthCodeLoginFragment.class).getView().findViewById(R.id.tv_login_userd_str).performClick();
        // The user agreement on the login screen and the privacy agreement in security settings
        // each open WebViewActivity.
        assertPage(shadowOf(login).getNextStartedActivity(), "量营家用户协议", "用户协议");
        SafeSettingActivity safe = start(SafeSettingActivity.class);
        safe.findViewById(R.id.privatetv).performClick();
        assertPage(shadowOf(safe).getNextStartedActivity(), "量营家隐私协议", "隐私协议");
    }

    private static void assertPage(Intent intent, String title, String text) throws Exception {
        // Builds the web screen from the intent and checks its title. It then checks that the
        // loaded URL is on the test server and that the page served there contains the text.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_base_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl()));
        // The \A delimiter makes next() return the whole stream.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains(text));
        }
    }

    @Test
    public void forgottenPasswordIsReset() {
        String phone = "13700000907";
        // The account needs a password before one can be reset.
        register(phone, "abc123");
        LoginActivity login = start(LoginActivity.class);
        frag(login, LoginFragment.class).getView().findViewById(R.id.tv_login_forget).performClick();
        ForgerPasswordActivity forget = Robolectric.buildActivity(ForgerPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forget.findViewById(R.id.et_login_phone_number)).setText(phone);
        forget.findViewById(R.id.iv_login_aucode).performClick();
        // Type "2" codes belong to the reset path.
        waitUntil("the code", () -> server.smsCode(phone, "2") != null);
        ((EditText) forget.findViewById(R.id.et_login_aucode)).setText(server.smsCode(phone, "2"));
        ((EditText) forget.findViewById(R.id.et_login_yqm)).setText("xyz789");
        // et_login_yqm was given the new password. Afterwards the new password must log in and the
        // old one must be refused.
        forget.findViewById(R.id.iv_login_login).performClick();
        waitUntil("the reset", forget::isFinishing);
        assertEquals(CommonParameter.KEY_SUCCESS, passwordLogin(phone, "xyz789").optString("appCode"));
        assertNotEquals(CommonParameter.KEY_SUCCESS, passwordLogin(phone, "abc123").optString("appCode"));
    }

    @Test
    public void changedPasswordReplacesOldAndLogsOut() throws Exception {
        String phone = "13700000908";
        // register logs the account in on the server, and logIn copies the result into the prefs,
        // so the settings screen starts logged in.
        logIn(register(phone, "abc123"));
        SafeSettingActivity safe = start(SafeSettingActivity.class);
        Thread.sleep(550); // CommonUtil.isFastClick
        safe.findViewById(R.id.tv_safe_czmm).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.et_now_input_password)).setText("abc123");
        ((EditText) reset.findViewById(R.id.et_reset_input_password)).setText("xyz789");
        ((EditText) reset.findViewById(R.id.et_reset_reinput_password)).setText("xyz789");
        Thread.sleep(550);
        reset.findViewById(R.id.tv_reset_ok).performClick();
        // A successful change closes both the reset screen and the settings screen and clears the
        // login.
        waitUntil("the change and the logout", () -> reset.isFinishing() && safe.isFinishing());
        assertEquals("0", prefs().getString("userId", "0"));
        assertEquals(CommonParameter.KEY_SUCCESS, passwordLogin(phone, "xyz789").optString("appCode"));
        assertNotEquals(CommonParameter.KEY_SUCCESS, passwordLogin(phone, "abc123").optString("appCode"));
    }

    @Test
    public void logoutClearsPrefsChatAndMeTab() throws Exception {
        // The seeded account 13800000002 is logged in through the prefs before MainActivity
        // starts.
        logIn(passwordLogin("13800000002", "123456").optJSONObject("result"));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_percen).performClick();
        waitUntil("the me tab", () -> main.findViewById(R.id.tv_my_name) != null);
        TextView name = main.findViewById(R.id.tv_my_name);
        // Both the profile name and the chat login must be in place first, so the logout has
        // something to clear.
        waitUntil("the profile and the chat login", () -> "小红".equals(name.getText().toString())
                && "tc_u2".equals(EMClient.getInstance().getCurrentUser()));
        GridView grid = main.findViewById(R.id.gv_my_tab);
        Thread.sleep(550); // CommonUtil.isFastClick
        // Item 6 of the me-tab grid opens the security settings screen.
        grid.performItemClick(null, 6, 6);
        SafeSettingActivity safe = Robolectric.buildActivity(SafeSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        safe.findViewById(R.id.tv_exit).performClick();
        assertTrue(safe.isFinishing());
        // Logout must remove the userId key itself, not only blank it, and must log the chat
        // client out.
        assertFalse(prefs().contains("userId"));
        assertNull(EMClient.getInstance().getCurrentUser());
        // The me tab already on screen must switch to the logged-out name.
        waitUntil("the logged-out me tab", () -> "未知用户".equals(name.getText().toString()));
    }

    /** Taps the avatar: the album returns a picture and the crop app writes it out. Gives the picture's bytes. */
    private static byte[] pickAndCropAvatar(PersonDataActivity data) throws Exception {
        prepareFileProvider();
        data.findViewById(R.id.civ_person_data_head).performClick();
        // The avatar tap opens a popup, and its select-photo row starts the album for a result.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_select_photo).performClick();
        File picked = new File(app().getCacheDir(), "picked.png");
        // The same bytes are used as the album pick and as the crop output, so the uploaded file
        // can be compared with them.
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
        Files.write(picked.toPath(), png);
        Intent album = shadowOf(data).getNextStartedActivityForResult().intent;
        // The album result carries a file URI to the picked file, and the app answers by starting
        // the crop for a result.
        shadowOf(data).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes the bytes where the crop intent's EXTRA_OUTPUT points, then returns OK, as a crop
        // app would.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return png;
    }

    @Test
    public void profileEditAndAvatarUploadAreKept() throws Exception {
        logIn(register("13700000910", "abc123"));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_percen).performClick();
        waitUntil("the me tab", () -> main.findViewById(R.id.rl_my_person) != null);
        main.findViewById(R.id.rl_my_person).performClick();
        PersonDataActivity data = Robolectric.buildActivity(PersonDataActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("the profile", () -> "用户0910".equals(text(data, R.id.tv_person_data_name)));
        data.findViewById(R.id.tv_person_data_name).performClick();
        // The name opens an editor, and the IME done action commits the nickname.
        EditText nick = data.findViewById(R.id.edt_nickname);
        nick.setText("小新");
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Each pick turns dialog wheels to fixed indexes. The texts they produce are checked after
        // the profile is read back from the server.
        pick(data, R.id.ll_person_data_sex, 1);
        pick(data, R.id.ll_person_data_height, 70);
        pick(data, R.id.ll_person_data_weight, 30);
        pick(data, R.id.ll_person_data_address, 3, 1);
        data.findViewById(R.id.ll_person_data_birth).performClick();
        View date = shadowOf(app()).getLatestPopupWindow().getContentView();
        // These are indexes into DatePickerPopWin's wheels: the year minus 1949, then the 0-based
        // month and day. So 41, 4 and 11 confirm as 1990-05-12 when the year wheel starts at 1949.
        int[] ymd = {1990 - 1949, 4, 11};
        int[] wheels = {R.id.widget_wheel1, R.id.widget_wheel2, R.id.widget_wheel3};
        // The date wheels use 18sp text, so turn computes the row height from 18.
        for (int i = 0; i < 3; i++) turn(date.findViewById(wheels[i]), ymd[i], 18);
        date.findViewById(R.id.view_wheeltime_sure_btn).performClick();
        assertEquals("1990-05-12", text(data, R.id.tv_person_data_birth));

        // the avatar: the album returns a picture, the crop app writes its output
        byte[] png = pickAndCropAvatar(data);

        // Save uploads the avatar and then the form, and the screen finishes only when both
        // succeed.
        data.findViewById(R.id.tv_person_save).performClick();
        waitUntil("the upload and the save", data::isFinishing);
        TextView myName = main.findViewById(R.id.tv_my_name);
        waitUntil("the me tab to refresh", () -> "小新".equals(myName.getText().toString()));

        // The server's profile must hold a head picture URL under the CDN endpoint, and its
        // content must be exactly the bytes that were picked.
        String headPic = api(NetworkRequestsURL.mGetUserInfoURL).optJSONObject("result").optString("headPic");
        assertTrue(headPic, headPic.startsWith(OSSManager.CDN_EndPoint + "/"));
        try (InputStream in = new URL(headPic).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        // A new screen reads the profile back from the server, which shows that every field was
        // stored.
        PersonDataActivity again = start(PersonDataActivity.class);
        waitUntil("the kept profile", () -> "小新".equals(text(again, R.id.tv_person_data_name)));
        assertEquals("女", text(again, R.id.tv_person_data_sex));
        assertEquals("1990-05-12", text(again, R.id.tv_person_data_birth));
        assertEquals("170cm", text(again, R.id.tv_person_data_height));
        assertEquals("60kg", text(again, R.id.tv_person_data_weight));
        assertEquals("浙江省宁波市", text(again, R.id.tv_person_data_address));
        ImageView head = again.findViewById(R.id.civ_person_data_head);
        // The avatar must load from its URL and no longer be the default resource.
        waitUntil("the new avatar", () -> drawn(head) != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.icon_tuchun_default);
    }

    @Test
    public void avatarOpensFullScreenViewer() {
        logIn(passwordLogin("13800000001", "123456").optJSONObject("result"));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_main_percen).performClick();
        waitUntil("the me tab", () -> main.findViewById(R.id.tv_my_name) != null);
        waitUntil("the profile", () -> "小明".equals(text(main, R.id.tv_my_name)));
        main.findViewById(R.id.iv_my_head).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The viewer receives the avatar URL in "list"; the seeded user's picture is served at
        // img/u1.png.
        assertEquals(server.baseUrl() + "img/u1.png", intent.getStringArrayListExtra("list").get(0));
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // The pager's only page is an ImageView, and it must receive the downloaded picture.
        ImageView photo = (ImageView) pager.getChildAt(0);
        waitUntil("the photo", () -> drawn(photo) != null);
    }

    // ---- helpers ----
    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment of the type, or null when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** One request through the app's HTTP client, answered on the main looper. */
    private static JSONObject api(String url, String... kv) {
        Map<String, String> params = new HashMap<>();
        // kv is read in pairs as name then value, so an odd count would read past the end.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        // A one-element array lets the anonymous callback hand the reply back.
        String[] reply = {null};
        TuchunHttpUtils.postEntity(app(), url, params, new ConnectCallBack() {
            public void onStart() {
            }

            public void onSuccess(String t) {
                reply[0] = t;
            }

            public void onFaile(Exception e) {
                // A failure becomes an empty JSON object, so callers' optString calls return ""
                // instead of throwing.
                reply[0] = "{}";
            }
        });
        // Waits until one of the callbacks has stored a reply.
        waitUntil(url, () -> reply[0] != null);
        try {
            return new JSONObject(reply[0]);
        } catch (Exception e) {
            // A reply that does not parse is rethrown unchecked so the test fails.
            throw new RuntimeException(e);
        }
    }

    private static JSONObject passwordLogin(String phone, String password) {
        // loginType "2" is the password login. The password is sent as getMD5 applied twice.
        return api(NetworkRequestsURL.mLoginUrl, "loginType", "2", "phone", phone, "password", Md5Util.getMD5(Md5Util.getMD5(password)));
    }

    /** A new user by SMS code, given a password through the reset path; returns the login result. */
    private static JSONObject register(String phone, String password) {
        // Four calls run in order: a type 1 code, a code login that creates the account, a type 2
        // code, and the reset with that code. Each code is read from the server after its request.
        api(NetworkRequestsURL.mGetVerifyCodeUrl, "type", "1", "phone", phone);
        api(NetworkRequestsURL.mLoginUrl, "loginType", "1", "phone", phone, "verifyCode", server.smsCode(phone, "1"));
        api(NetworkRequestsURL.mGetVerifyCodeUrl, "type", "2", "phone", phone);
        // mRetrievePasswordUrl is a format string filled with the code, the phone and the hashed
        // password, in that order.
        api(String.format(NetworkRequestsURL.mRetrievePasswordUrl, server.smsCode(phone, "2"), phone, Md5Util.getMD5(Md5Util.getMD5(password))));
        return passwordLogin(phone, password).optJSONObject("result");
    }

    /** Writes the prefs the login screens write. */
    private static void logIn(JSONObject user) {
        // Keys missing from the user object are written as empty strings, since optString gives
        // "".
        for (String key : new String[]{"username", "userId", "token", "password", "hxAccount", "hxPwd"}) {
            SharePreferencesUtils.writeStrConfig(key, user.optString(key), app());
        }
    }

    /** Lets frames pass (Glide sizes a view that asked for a layout on the next frame), then gives the image's drawable. */
    private static Drawable drawn(ImageView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return view.getDrawable();
    }

    /** Turns a wheel to index the way a tap on its row does. */
    private static void turn(View view, int index, float sp) {
        LoopView wheel = (LoopView) view;
        // The row height is taken as 2.2 times the text size in pixels, so 18sp at density 1 gives
        // 39.6.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, wheel.getResources().getDisplayMetrics()) * 2.2f;
        // A tap this far from the centre lands on the row (index - current) steps away. For
        // example, going from 0 to 4 with rows of 39.6 taps at height/2 + 158.4.
        float y = wheel.getHeight() / 2f + (index - wheel.getCurrentPosition()) * row;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at one point, with no move between them, reads as a tap on that row.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
        }
        // Runs the wheel's work queued on the main looper so it settles on the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity a, int row, int... indexes) throws InterruptedException {
        waitUntil("replies", () -> true);
        a.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs queued main-looper work before turn reads each wheel's height and position.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first two wheels can be turned here, one for each index given.
        int[] wheels = {R.id.widget_wheel1, R.id.widget_wheel2};
        for (int i = 0; i < indexes.length; i++) turn(dialog.findViewById(wheels[i]), indexes[i], 16);
        Thread.sleep(550); // CommonUtil.isFastClick
        dialog.findViewById(R.id.view_wheeltime_sure_btn).performClick();
    }

    @Test
    public void avatarUploadAfterCredentialsRunOutUsesTheFreshOnes() throws Exception {
        logIn(register("13700000926", "abc123"));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start(PersonDataActivity.class);
        // The first screen fetches upload credentials. Expiring them afterwards leaves that
        // fetch's credentials stale.
        waitForUploadCredentials();
        server.expireUploadTokens();
        PersonDataActivity data = start(PersonDataActivity.class);
        // Waits for the profile and at least another 500 ms, so the second screen's credentials
        // are in place before the upload.
        long later = System.currentTimeMillis() + 500;
        waitUntil("the profile and fresh credentials", () -> "用户0926".equals(text(data, R.id.tv_person_data_name)) && System.currentTimeMillis() > later);
        pickAndCropAvatar(data);
        data.findViewById(R.id.tv_person_save).performClick();
        // The upload must succeed with the fresh credentials for the screen to finish.
        waitUntil("the upload and the save", data::isFinishing);
    }

    @Test
    public void profileSavedUntouchedKeepsItsFieldsAndARefusedSaveEndsTheWait() throws Exception {
        logIn(register("13700000912", "abc123"));
        PersonDataActivity data = start(PersonDataActivity.class);
        waitUntil("the profile", () -> "用户0912".equals(text(data, R.id.tv_person_data_name)));
        data.findViewById(R.id.tv_person_data_name).performClick();
        // The editor opens on the current nickname.
        assertEquals("用户0912", text(data, R.id.edt_nickname));
        data.findViewById(R.id.tv_person_save).performClick();
        waitUntil("the save", data::isFinishing);
        JSONObject me = api(NetworkRequestsURL.mGetUserInfoURL).optJSONObject("result");
        // A save without changes must leave sex and address empty on the server.
        assertEquals("", me.optString("sex"));
        assertEquals("", me.optString("address"));

        // the session ends before a save with a new photo: the server refuses the form after the upload
        PersonDataActivity again = start(PersonDataActivity.class);
        waitForUploadCredentials();
        // Clearing the session after the credentials arrive lets the upload run but gets the form
        // refused.
        prefs().edit().putString("userId", "0").putString("token", "").commit();
        File photo = new File(app().getCacheDir(), "head.png");
        Files.write(photo.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        // addImage sets the photo directly instead of going through the album and crop.
        again.addImage(photo.getPath());
        again.findViewById(R.id.tv_person_save).performClick();
        waitUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the wait dialog must be closed and the screen must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }
}
