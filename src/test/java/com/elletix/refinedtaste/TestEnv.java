package com.elletix.refinedtaste;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.bean.UserBean;
import com.elletix.refinedtaste.stub.server.Store;
import com.elletix.refinedtaste.stub.server.StubServer;
import com.elletix.refinedtaste.utils.SpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the stand-in server on this machine (started once, before the app reads
 * its URLs), waiting for replies, and logging a user in the way the app's login does.
 */
public final class TestEnv {

    private static final StubServer SERVER = StubServer.start(0);

    static {
        System.setProperty("refinedtaste.server", SERVER.baseUrl());
    }

    private TestEnv() {
    }

    /**
     * Robolectric drops pending main-thread work at the end of every test, while ButterKnife's
     * click debounce is static and waits for that work: re-enable clicks, so a test's first clicks
     * count.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static StubServer server() {
        return SERVER;
    }

    public static Store store() {
        return SERVER.store();
    }

    /** Runs the main looper, with short real pauses for background replies, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Lets pending replies arrive and the main looper run, for a fixed short time. */
    /** The phone's back key: its down and up go to the screen's window, as the device sends them. */
    public static void backKey(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A view of the screen the user sees: MainActivity keeps its hidden tabs in the view tree, and
     * several tabs use the same ids, so the shown tab's views are looked at first.
     */
    @SuppressWarnings("unchecked")
    public static <V extends android.view.View> V shown(androidx.fragment.app.FragmentActivity activity, int id) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) {
                return (V) f.getView().findViewById(id);
            }
        }
        return (V) activity.findViewById(id);
    }

    /** POSTs JSON to the stand-in server and returns its envelope (for setting up a test). */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** A new user on the stand-in server; returns its id. */
    public static String addUser(String phone, String password, String nickName, String sex) {
        return store().addUser(phone, password, nickName, sex).id;
    }

    /** Logs in on the server and keeps the user as the app's login does. */
    public static UserBean loginAs(String phone, String password) throws Exception {
        JSONObject answer = post("app/user/login", new JSONObject().put("phone", phone).put("password", password));
        if (!"0".equals(answer.getString("errorCode"))) throw new AssertionError(answer.toString());
        String id = answer.getJSONObject("result").getString("id");
        SpUtils.savePhone(phone);
        SpUtils.saveUserId(id);
        MyApplication.setUserId(RuntimeEnvironment.getApplication(), id);
        UserBean user = UserBean.parseInstance(answer.getString("result"));
        AccountManager.getInstance().user = user;
        return user;
    }
}
