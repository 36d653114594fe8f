/*
 * Checks how the app is entered. A launch with no logged-in store goes to the login screen. The
 * seeded phone and password log in as store 1 and show the home goods. An empty or wrong password
 * keeps the user on the login screen with the matching toast. enter fills both fields and presses
 * the login button.
 */
package com.example.administrator.merchants;

import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.merchants.activity.LoginActivity;
import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.util.StoreManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends BackendCase {

    private static void enter(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void launcherWithoutStoreOpensLogin() {
        // With no store set, MainActivity finishes at once and starts LoginActivity.
        MainActivity main = launch(MainActivity.class);
        assertTrue(main.isFinishing());
        follow(main, LoginActivity.class);
    }

    @Test
    public void seedAccountLogsInAndShowsHomeGoods() {
        LoginActivity login = launch(LoginActivity.class);
        enter(login, "13800138000", "123456");
        // Login runs asynchronously, and the finishing login screen is the sign that it succeeded.
        // After that the stored user's store id has to be "1".
        waitFor(login::isFinishing);
        assertEquals("1", StoreManager.getInstance().getUser().getStoreid());

        final MainActivity main = follow(login, MainActivity.class);
        final ListView list = (ListView) main.findViewById(R.id.homepage_list);
        waitFor(() -> list.getAdapter() != null);
        // banner, the entries row, the stand-in's 8 recommended goods, footer
        assertEquals(1 + 1 + 8 + 1, list.getAdapter().getCount());
        waitFor(() -> texts(main).contains("五常大米"));
        assertTrue(texts(main).contains("信息管理"));
    }

    @Test
    public void refusedLoginsStayOnLoginScreen() {
        LoginActivity login = launch(LoginActivity.class);
        // An empty password is refused without a request, so its toast can be read at once. The
        // wrong password needs a round trip, so its toast is awaited.
        enter(login, "13800138000", "");
        assertEquals("请输入手机号和密码", toast());

        enter(login, "13800138000", "654321");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        // A refused login leaves everything as it was: the screen is not finishing, nothing was
        // started, and no user is logged in.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(StoreManager.getInstance().isUserLogin());
    }
}
