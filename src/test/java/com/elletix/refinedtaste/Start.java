package com.elletix.refinedtaste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.elletix.refinedtaste.stub.server.StubServer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program: the stand-in server on this machine, then MyApplication and the launcher
 * activity under Robolectric (the host here). A person's actions come as text, from the arguments
 * (separated by ";") or, without arguments, from standard input, one per line:
 * <pre>
 *   tap ID_OR_TEXT [N]   tap the Nth (from 1) view with that id name, or else that shows that text
 *   press ID_OR_TEXT [N] long-press it
 *   type ID TEXT         type text into a view (by id name)
 *   back                 press the back key (the screen's own key handling runs first)
 *   wait MS              let MS milliseconds of app time pass
 *   locate LAT LNG       give the device that position (as its location service would)
 *   pick FILE            answer the system's photo picker with that picture file
 *   shot FILE.png        write a picture of the screen
 *   quit
 * </pre>
 * A tap or long press goes where a finger's would: to the nearest view from the one found up that
 * takes it, or else to the list's item (long) click; nothing under a dialog is reached. The
 * device's clock runs with the real time. After each step it prints the texts that every window
 * shows: the screen, its dialogs and popups.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // the program runs in Robolectric's own class loader: hand the steps over as a property
        System.setProperty("start.steps", String.join(" ", args).trim());
        Result result = new JUnitCore().run(Program.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Program {

        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private volatile long waited;

        @Test
        public void run() throws Exception {
            List<String> commands = new ArrayList<>();
            for (String c : System.getProperty("start.steps", "").split(";")) {
                if (!c.trim().isEmpty()) commands.add(c.trim());
            }
            StubServer server = StubServer.start(0);
            System.setProperty("refinedtaste.server", server.baseUrl());
            System.out.println("stand-in server: " + server.baseUrl());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.CAMERA");
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            Thread clock = new Thread(this::runClock);
            clock.setDaemon(true);
            clock.start();
            open(new Intent(main).setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name)));
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            int next = 0;
            while (true) {
                String line;
                if (!commands.isEmpty()) {
                    if (next >= commands.size()) break;
                    line = commands.get(next++);
                } else {
                    System.out.print("> ");
                    System.out.flush();
                    line = in.readLine();
                    if (line == null) break;
                }
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit")) break;
                System.out.println("> " + line);
                try {
                    step(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                settle();
                if (stack.isEmpty()) break;
                print();
            }
            server.stop();
        }

        private void step(String line) throws Exception {
            String[] p = line.split("\\s+", 3);
            switch (p[0]) {
                case "tap":
                case "press":
                    touch(find(p[1], p.length > 2 ? Integer.parseInt(p[2]) : 1), p[0].equals("press"));
                    break;
                case "type": {
                    View v = find(p[1], 1);
                    String text = p.length > 2 ? p[2] : "";
                    if (v instanceof EditText) {
                        ((EditText) v).setText(text);
                    } else if (v instanceof ViewGroup) {
                        // a row of one-character boxes, such as a verification code input
                        ViewGroup boxes = (ViewGroup) v;
                        for (int i = 0; i < boxes.getChildCount() && i < text.length(); i++) {
                            ((EditText) boxes.getChildAt(i)).setText(text.substring(i, i + 1));
                        }
                    } else {
                        throw new IllegalArgumentException("no text field " + p[1]);
                    }
                    break;
                }
                case "back": {
                    // the back key's down and up go to the topmost window that takes keys: a dialog or popup, else the screen
                    List<View> roots = roots();
                    int i = roots.size() - 1;
                    while (i > 0 && (flags(roots.get(i)) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) i--;
                    roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                }
                case "pick": {
                    ShadowActivity.IntentForResult pending = shadowOf(top()).getNextStartedActivityForResult();
                    if (pending == null) throw new IllegalArgumentException("nothing asks for a photo");
                    shadowOf(top()).receiveResult(pending.intent, Activity.RESULT_OK,
                            new Intent().setData(android.net.Uri.fromFile(new java.io.File(p[1]).getAbsoluteFile())));
                    break;
                }
                case "locate": {
                    // the device's position fix, as the location service gives it to those who ask
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(p[1]));
                    fix.setLongitude(Double.parseDouble(p[2]));
                    fix.setAccuracy(10);
                    fix.setTime(System.currentTimeMillis());
                    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                    break;
                }
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(p[1])));
                    waited += Long.parseLong(p[1]);
                    break;
                case "shot": {
                    View root = roots().get(roots().size() - 1);
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                    root.draw(new android.graphics.Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(p[1])) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("wrote " + p[1]);
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown step " + p[0]);
            }
        }

        /**
         * The device's clock runs with the real time, as the app's own calls to the JDK do, plus the
         * time that wait steps let pass (Robolectric's own clock stands still near 1970).
         */
        private void runClock() {
            try {
                while (true) {
                    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + waited);
                    Thread.sleep(20);
                }
            } catch (InterruptedException ended) {
                // the program has ended
            }
        }

        private Activity top() {
            return stack.peek().get();
        }

        private void open(Intent intent) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(controller);
            controller.setup();
        }

        /** Runs the app until it is idle: main looper, background replies, started and finished screens. */
        private void settle() throws Exception {
            for (int round = 0; round < 100; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
                boolean changed = false;
                Intent started = shadowOf(top()).getNextStartedActivity();
                if (started == null) started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && started.getComponent() != null) {
                    open(started);
                    changed = true;
                }
                while (!stack.isEmpty() && top().isFinishing()) {
                    Activity done = stack.pop().pause().stop().destroy().get();
                    changed = true;
                    if (stack.isEmpty()) {
                        System.out.println("(the program has closed)");
                        return;
                    }
                    try {
                        // hand the result to the screen that asked for it
                        shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // it was not started for a result
                    }
                    stack.peek().restart().start().resume();
                }
                if (!changed && round > 5) return;
            }
        }

        /** A finger's touch: it lands on the nearest view from v up that takes it, or on a list's row. */
        private void touch(View v, boolean longPress) {
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
                if (longPress ? t.isLongClickable() : t.isClickable()) {
                    if (longPress) t.performLongClick();
                    else t.performClick();
                    return;
                }
                if (t.getParent() instanceof AbsListView) {
                    AbsListView list = (AbsListView) t.getParent();
                    int position = list.getPositionForView(t);
                    if (!longPress) {
                        list.performItemClick(t, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    if (list.getOnItemLongClickListener() != null) {
                        list.getOnItemLongClickListener().onItemLongClick(list, t, position, list.getItemIdAtPosition(position));
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("nothing there takes a " + (longPress ? "long press" : "tap"));
        }

        /** The windows the screen shows, lowest first: the activity, then its dialogs and popups. */
        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            roots.add(top().getWindow().getDecorView());
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                Context c = window.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
                if (c == top() && window != roots.get(0) && window.isShown()) roots.add(window);
            }
            return roots;
        }

        /** The Nth (from 1) shown view with that id name or, failing that, showing that text; topmost window first. */
        private View find(String key, int nth) {
            int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
            View v = id == 0 ? null : find(view -> view.getId() == id, nth);
            if (v == null) v = find(view -> view instanceof TextView && key.contentEquals(((TextView) view).getText().toString().trim()), nth);
            if (v == null) throw new IllegalArgumentException("no view " + key);
            return v;
        }

        /** Searches the windows a finger reaches: from the top down to the first that keeps touches to itself (a dialog). */
        private View find(Predicate<View> wanted, int nth) {
            int[] seen = {0};
            List<View> roots = roots();
            for (int i = roots.size() - 1; i > 0; i--) {
                View v = find(roots.get(i), wanted, nth, seen);
                if (v != null || (flags(roots.get(i)) & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) return v;
            }
            return find(roots.get(0), wanted, nth, seen);
        }

        private static int flags(View window) {
            return ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
        }

        private View find(View v, Predicate<View> wanted, int nth, int[] seen) {
            if (!v.isShown()) return null;
            if (wanted.test(v) && ++seen[0] == nth) return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = find(g.getChildAt(i), wanted, nth, seen);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private void print() {
            if (stack.isEmpty()) return;
            System.out.println("== " + top().getClass().getSimpleName());
            for (View root : roots()) collect(root, "  ");
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) System.out.println("  [toast] " + toast);
            ShadowToast.reset();
        }

        private void collect(View v, String indent) {
            if (!v.isShown()) return;
            if (v instanceof TextView) {
                String text = ((TextView) v).getText().toString().trim();
                String id = v.getId() > 0 ? name(v.getId()) : "";
                if (!text.isEmpty() || v instanceof EditText) {
                    System.out.println(indent + (v instanceof EditText ? "[" + text + "]" : text) + (id.isEmpty() ? "" : "  #" + id));
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), indent);
            }
        }

        private String name(int id) {
            try {
                return top().getResources().getResourceEntryName(id);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
