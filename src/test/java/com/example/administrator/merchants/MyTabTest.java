/*
 * Covers the 我的 tab: the balance and version display, the hotline call, the rows that open other
 * screens, the password change and logout. myTab picks the tab's root out of main_container by the
 * logout view it contains. balanceAsks counts finished balance requests through a request-queue
 * listener, and the tests use it to see how many times the balance is asked for as the activity
 * moves through its life cycle. logIn always uses the seeded phone number, and the password tests
 * depend on the backend keeping the changed password for the next login.
 */
package com.example.administrator.merchants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.merchants.activity.AboutUsActivity;
import com.example.administrator.merchants.activity.AddressListActivity;
import com.example.administrator.merchants.activity.BeiManagementActivity;
import com.example.administrator.merchants.activity.LoginActivity;
import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.activity.MyMessageActivity;
import com.example.administrator.merchants.activity.ShoppingCarActivity;
import com.example.administrator.merchants.activity.UpdatePasswordActivity;
import com.example.administrator.merchants.HttpBean.StoreMessageBean;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends BackendCase {

    /**
     * Counts finished requests whose URL contains mbstoreinfo_beibiamt. Only the two tests that
     * register the listener ever raise it.
     */
    private int balanceAsks;

    // 我的 shows balance (asked again on return) and version; 客服热线 offers to call the stand-in's number
    @Test
    public void balanceVersionAndHotline() {
        MutualApplication.getRequestQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().contains("mbstoreinfo_beibiamt")) balanceAsks++;
        });
        loggedIn();
        // The controller is kept so the test can drive pause, resume and recreate itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View my = myTab(main);
        // After setup, two balance requests are expected before any resume cycle. The single pause
        // and resume that follows must bring the count to exactly 3.
        waitFor(() -> "1000".equals(text(my, R.id.fragment_main_my_balances))
                && "1.0.0".equals(text(my, R.id.fragment_main_my_update_yes_add)) && balanceAsks == 2);
        controller.pause().resume();
        waitFor(() -> balanceAsks == 3);

        // The hotline alert has to contain the number. Its positive button must lead to an
        // ACTION_CALL intent for tel: plus the same number. peek waits without taking the intent,
        // then getNextStartedActivity takes it.
        my.findViewById(R.id.fragment_main_my_custom_service).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("400-800-8888"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-8888", call.getDataString());

        // After recreate, the new activity's main_container must hold exactly three children.
        controller.recreate();
        assertEquals(3, ((ViewGroup) controller.get().findViewById(R.id.main_container)).getChildCount());
    }

    // a refused balance that arrives after 我的 is gone is dropped, not shown through the detached tab
    @Test
    public void balanceAnswerAfterLeavingIsDropped() {
        MutualApplication.getRequestQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().contains("mbstoreinfo_beibiamt")) balanceAsks++;
        });
        // The user is put into StoreManager directly with store id 9, without going through the
        // login screen.
        StoreMessageBean gone = new StoreMessageBean();
        gone.setStoreid("9");
        StoreManager.getInstance().setUser(gone);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> balanceAsks == 2);
        // The activity is taken through to destroy right after resuming. The third balance request
        // has to finish after that, without an exception reaching the test.
        controller.pause().resume().pause().stop().destroy();
        waitFor(() -> balanceAsks == 3);
    }

    // each row of 我的 opens its screen; 关于我们 shows its page
    @Test
    public void rowsOpenTheirScreens() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        View my = myTab(main);
        // Each pair holds a view id in the tab and the activity it must start. follow runs for
        // every row, so each start is used up before the next click. The last row opens
        // AboutUsActivity, whose text is checked afterwards.
        Object[][] rows = {
                {R.id.fragment_main_my_address, AddressListActivity.class},
                {R.id.fragment_main_my_address_yes, AddressListActivity.class},
                {R.id.fragment_main_my_money, BeiManagementActivity.class},
                {R.id.fragment_main_my_money_yes, BeiManagementActivity.class},
                {R.id.beibi, BeiManagementActivity.class},
                {R.id.fragment_main_my_password, UpdatePasswordActivity.class},
                {R.id.fragment_main_my_password_yes, UpdatePasswordActivity.class},
                {R.id.fragment_main_my_me_yes, AboutUsActivity.class},
                {R.id.iv_message, MyMessageActivity.class},
                {R.id.shoppingcar, ShoppingCarActivity.class},
                {R.id.fragment_main_my_me, AboutUsActivity.class}};
        Activity screen = null;
        for (Object[] row : rows) {
            my.findViewById((Integer) row[0]).performClick();
            // asSubclass turns the stored class into an Activity class for follow, and fails if it
            // is not one.
            screen = follow(main, ((Class<?>) row[1]).asSubclass(Activity.class));
        }
        String page = texts(screen);
        assertTrue(page, page.contains("关于我们") && page.contains("本应用是商家在商品平台上的管理工具"));
    }

    // 修改密码 from 我的: the next login needs the new password
    @Test
    public void updatePasswordChangesTheLogin() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        myTab(main).findViewById(R.id.fragment_main_my_password).performClick();
        Activity screen = follow(main, UpdatePasswordActivity.class);
        // The arguments are the old password, the new one and its repeat. After 修改成功 the screen
        // finishes. On the login screen the old password must then fail and the new one succeed.
        fillPasswords(screen, "123456", "654321", "654321");
        waitFor(() -> "修改成功".equals(toast()) && screen.isFinishing());

        Activity login = launch(LoginActivity.class);
        logIn(login, "123456");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        logIn(login, "654321");
        waitFor(login::isFinishing);
        follow(login, MainActivity.class);
    }

    // empty fields, a mismatch and a wrong old password are refused; the password stays
    @Test
    public void updatePasswordRefusals() {
        loggedIn();
        Activity screen = launch(UpdatePasswordActivity.class);
        // An empty field and a mismatch are refused without a request, so those toasts are read at
        // once. A wrong old password needs the backend, so its toast is awaited. Afterwards 123456
        // still logs in.
        fillPasswords(screen, "", "654321", "654321");
        assertEquals("请填全信息！", toast());
        fillPasswords(screen, "123456", "111111", "222222");
        assertEquals("两次密码不一致", toast());
        fillPasswords(screen, "000000", "654321", "654321");
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(screen.isFinishing());

        Activity login = launch(LoginActivity.class);
        logIn(login, "123456");
        waitFor(login::isFinishing);
    }

    // 退出登录 forgets the store and closes the tabs, opens the login; logging in again shows the tabs
    @Test
    public void logoutThenLoginReturnsToTabs() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        // Logout starts LoginActivity, finishes the main screen and clears the logged-in store.
        myTab(main).findViewById(R.id.fragment_main_my_logout).performClick();
        Activity login = follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(StoreManager.getInstance().isUserLogin());
        logIn(login, "123456");
        waitFor(login::isFinishing);
        MainActivity again = follow(login, MainActivity.class);
        View my = myTab(again);
        assertEquals(View.VISIBLE, my.getVisibility());
        // The three tab labels are joined and compared as a single string.
        assertEquals("首页订单我的", text(again, R.id.main_tab_home) + text(again, R.id.main_tab_order)
                + text(again, R.id.main_tab_my));
        waitFor(() -> "1000".equals(text(my, R.id.fragment_main_my_balances)));
    }

    /**
     * Clicks the tab and idles once through waitFor(() -> true). It then returns the first
     * container child that holds fragment_main_my_logout, and fails with an AssertionError if no
     * child does.
     */
    private static View myTab(MainActivity main) {
        main.findViewById(R.id.main_tab_my).performClick();
        waitFor(() -> true);
        ViewGroup container = main.findViewById(R.id.main_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).findViewById(R.id.fragment_main_my_logout) != null) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    private static void fillPasswords(Activity screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.update_password_old)).setText(old);
        ((EditText) screen.findViewById(R.id.update_password_new)).setText(fresh);
        ((EditText) screen.findViewById(R.id.update_password_new_again)).setText(again);
        screen.findViewById(R.id.update_password_button).performClick();
    }

    private static void logIn(Activity login, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so tab labels outside the tab's root can also be found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
