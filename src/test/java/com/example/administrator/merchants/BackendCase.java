package com.example.administrator.merchants;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.StoreMessageBean;
import com.example.administrator.merchants.util.StoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend stand-in (seed state) and no stored store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {

    protected ShopBackend backend;

    @Before
    public void startBackend() {
        // Each test gets a fresh backend. Clearing the user keeps a store from an earlier test
        // out.
        backend = ShopBackend.start();
        StoreManager.getInstance().setUser(null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stops the stand-in but leaves the proxy on its port: every request then fails, as with no network. */
    protected void serverDown() {
        // The port is read before stop and both properties are set again afterwards. Requests then
        // still go to the closed port and fail.
        String port = System.getProperty("http.proxyPort");
        backend.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** The seed store, as LoginActivity stores it. */
    protected void loggedIn() {
        // Only the store id, name and phone are set.
        StoreMessageBean bean = new StoreMessageBean();
        bean.setStoreid("1");
        bean.setStore_name("幸福便利店");
        bean.setPhone("13800138000");
        StoreManager.getInstance().setUser(bean);
    }

    /** Lets Volley's answers reach the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds with a 20 ms sleep, about 10 s. Each round idles the main looper so
        // answers already posted from Volley's threads run.
        for (int i = 0; i < 500; i++) {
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
        // After the last round the condition is checked once more, with a failure message.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Sets the target class so an intent taken from follow starts exactly this type.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, resume and makes the activity visible.
        return controller.setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Taking the next started intent consumes it, so the same start cannot be followed twice.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return launch(expected, next);
    }

    /** A finger drags the list up and lets go: it stops at its end (the list's scroll listener sees it idle there). */
    protected static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag starts on the middle visible row. Ten 40 px moves drag 400 px up.
        View row = list.getChildAt(list.getChildCount() / 2);
        float y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        // Two seconds with no movement before lifting leaves no fling velocity, so the list stops
        // where it is.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    /** A finger taps the list's row at the position (ListView clicks only rows its adapter enables). */
    protected static void tapRow(ListView list, int position) {
        // The position counts headers. Subtracting the first visible position gives the child
        // index.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances looper time so the list's delayed tap handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All texts shown in a view tree (an empty field's hint), one string. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // GONE and INVISIBLE subtrees add nothing, so a hidden [默认] mark never shows in the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Each text ends with a newline, which the expected strings rely on. An empty field
            // with a hint contributes its hint.
            out.append(text.length() > 0 || text.getHint() == null ? text.getText() : text.getHint()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
