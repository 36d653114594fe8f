/*
 * Tests the store information screen: loading it, editing fields through dialogs, saving, and
 * reopening to see what the backend kept. It also covers each refusal that blocks a save, and the
 * DateUtils phone and card rules. A request-queue listener counts the finished store-info page
 * requests into loads. loaded() adds two to expected for each opened screen and waits until loads
 * catches up, so every screen must be opened through loaded() or the running totals drift apart.
 * The dialog helper type always works on the latest dialog, so each click that opens a dialog must
 * come directly before its type call.
 */
package com.example.administrator.merchants;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.administrator.merchants.activity.InformationManagementActivity;
import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.timer.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InformationManagementTest extends BackendCase {

    /**
     * Counts finished requests whose URL contains mbstoreinfo_page. JUnit creates a new test
     * instance for each method, so every test starts at zero.
     */
    private int loads;
    /**
     * Running total of page requests the opened screens should have caused so far, two per screen.
     */
    private int expected;

    @Before
    public void countLoads() {
        // The listener goes on the queue returned by MutualApplication, so it sees the requests
        // the activities send.
        MutualApplication.getRequestQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().contains("mbstoreinfo_page")) loads++;
        });
    }

    // 首页 › 信息管理: load, 外卖 toggle, each dialog (OK writes, cancel leaves), save with and without 外卖, reopen
    @Test
    public void loadEditSaveReload() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        // The entry has to exist before it can be clicked.
        waitFor(() -> main.findViewById(R.id.eight_img_one) != null);
        main.findViewById(R.id.eight_img_one).performClick();
        // Both page requests must finish before any field is read, or the asserts would see empty
        // views.
        Activity screen = loaded(follow(main, InformationManagementActivity.class));
        assertEquals("幸福便利店", text(screen, R.id.activity_information_management_storename));
        // shown joins nine display fields with spaces, so a single string checks the whole loaded
        // layout.
        assertEquals("北京市朝阳区 建国路88号 08:00 22:00 09:00 21:00 30 20 5", shown(screen));
        // The 外卖 toggle hides the fee row on the first click and shows it again on the second,
        // which leaves the store as it was loaded before the edits.
        click(screen, R.id.activity_information_management_storeoutside);
        assertEquals(View.GONE, screen.findViewById(R.id.activity_information_management_storeoutside_price).getVisibility());
        click(screen, R.id.activity_information_management_storeoutside);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_information_management_storeoutside_price).getVisibility());

        ((EditText) screen.findViewById(R.id.activity_information_management_storename)).setText("幸福超市");
        // The introduction is confirmed with OK, so 新的介绍 has to survive the reload.
        click(screen, R.id.activity_information_management_store_introduction_update);
        type(R.id.dialog_my_text, "新的介绍", R.id.dialog_ok);
        // The area typed in the first address dialog is cancelled, so the reload still shows
        // 北京市朝阳区. The street from the second dialog is kept as 世纪大道1号.
        click(screen, R.id.activity_information_management_storeaddressupdate);
        type(R.id.dialog_address_area, "上海市浦东新区", R.id.dialog_cancel);
        click(screen, R.id.activity_information_management_storeaddressupdate);
        type(R.id.dialog_address_street, "世纪大道1号", R.id.dialog_ok);
        // The begin hour is set to 7 directly on the TimePicker. Passing null for the end only
        // presses OK, which gives 07:00 22:00 after the reload.
        click(screen, R.id.activity_information_management_store_businesstime);
        ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_begin)).setHour(7);
        type(R.id.dialog_date_end, null, R.id.dialog_ok);
        // The number dialog is shared, and its hint and unit identify it as the delivery-duration
        // dialog. Confirming 45 replaces the 30 that was loaded.
        click(screen, R.id.activity_information_management_stor_outside_time_long);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入配送时长", ((EditText) dialog.findViewById(R.id.dialog_all_number)).getHint().toString());
        assertEquals("分钟", ((TextView) dialog.findViewById(R.id.dialog_all_unit)).getText().toString());
        type(R.id.dialog_all_number, "45", R.id.dialog_ok);
        // The fee dialog is cancelled, so 5 stays.
        click(screen, R.id.activity_information_management_storeoutside_price);
        type(R.id.dialog_all_number, "8", R.id.dialog_cancel);
        // Saving is asynchronous, so the test waits for the toast instead of reading it at once.
        click(screen, R.id.activity_information_management_store_save);
        waitFor(() -> "修改成功！".equals(toast()));

        // expected is now 4. Worked result: 北京市朝阳区 世纪大道1号 07:00 22:00 09:00 21:00 45 20 5.
        Activity again = loaded(launch(InformationManagementActivity.class));
        assertEquals("幸福超市", text(again, R.id.activity_information_management_storename));
        assertEquals("新的介绍", text(again, R.id.activity_information_management_introduction));
        assertEquals("北京市朝阳区 世纪大道1号 07:00 22:00 09:00 21:00 45 20 5", shown(again));

        // Turning 外卖 off and saving has to persist: the third load shows the fee row as GONE.
        click(again, R.id.activity_information_management_storeoutside);
        // Clears the earlier 修改成功！, so the wait only matches the toast from this save.
        ShadowToast.reset();
        click(again, R.id.activity_information_management_store_save);
        waitFor(() -> "修改成功！".equals(toast()));
        Activity third = loaded(launch(InformationManagementActivity.class));
        assertEquals(View.GONE, third.findViewById(R.id.activity_information_management_storeoutside_price).getVisibility());
        assertEquals("幸福超市", text(third, R.id.activity_information_management_storename));

        // With the backend down, saving fails both with 外卖 off and after switching it back on.
        // Each attempt needs its own reset so its 修改失败！ can be told apart.
        serverDown();
        ShadowToast.reset();
        click(third, R.id.activity_information_management_store_save);
        waitFor(() -> "修改失败！".equals(toast()));
        click(third, R.id.activity_information_management_storeoutside);
        ShadowToast.reset();
        click(third, R.id.activity_information_management_store_save);
        waitFor(() -> "修改失败！".equals(toast()));
    }

    // each refusal shows its toast and nothing is saved
    @Test
    public void refusalsSendNothing() {
        // Each refusal is read straight after the click, with no wait, so it must be decided
        // before any request goes out. Every field is corrected before the next one is broken, so
        // each save trips only the next rule.
        loggedIn();
        Activity screen = loaded(launch(InformationManagementActivity.class));
        EditText name = screen.findViewById(R.id.activity_information_management_storename);
        EditText phone = screen.findViewById(R.id.activity_information_management_storeaphone);
        name.setText("");
        refused(screen, "店铺名不能为空！");
        name.setText("新名字");
        click(screen, R.id.activity_information_management_store_introduction_update);
        type(R.id.dialog_my_text, "", R.id.dialog_ok);
        refused(screen, "店铺描述不能为空！");
        click(screen, R.id.activity_information_management_store_introduction_update);
        type(R.id.dialog_my_text, "介绍", R.id.dialog_ok);
        click(screen, R.id.activity_information_management_storeaddressupdate);
        type(R.id.dialog_address_street, "", R.id.dialog_ok);
        refused(screen, "店铺所在区和详细地址不能为空！");
        click(screen, R.id.activity_information_management_storeaddressupdate);
        type(R.id.dialog_address_street, "街道", R.id.dialog_ok);
        // The number starts with 12, a prefix that gephonetzhenze also rejects in dateUtilsRules.
        phone.setText("12345678901");
        refused(screen, "店铺电话格式不对！");
        phone.setText("13900139000");
        ((TextView) screen.findViewById(R.id.activity_information_management_storebusinesstimeshow_begin)).setText("");
        // Clearing the shown begin time is enough to trip the business-time rule.
        refused(screen, "店铺营业时间必填！");

        // The reopened screen still shows the original name, so none of the refused saves reached
        // the backend.
        Activity again = loaded(launch(InformationManagementActivity.class));
        assertEquals("幸福便利店", text(again, R.id.activity_information_management_storename));
    }

    // phone and card patterns and the as-you-type spacing
    @Test
    public void dateUtilsRules() {
        // Accepted numbers have 11 digits starting 13 or 17. Rejected are a 12 prefix, 10 digits,
        // and the spaced form.
        assertTrue(DateUtils.gephonetzhenze("13800138000"));
        assertTrue(DateUtils.gephonetzhenze("17012345678"));
        assertFalse(DateUtils.gephonetzhenze("12800138000"));
        assertFalse(DateUtils.gephonetzhenze("1380013800"));
        assertFalse(DateUtils.gephonetzhenze("138 0013 8000"));
        // Card numbers of 16 and 19 digits pass. Cards of 15 and 20 digits fail, and so does a
        // card with spaces.
        assertTrue(DateUtils.getbankzhenze("6222020200112233"));
        assertTrue(DateUtils.getbankzhenze("6222020200112233445"));
        assertFalse(DateUtils.getbankzhenze("622202020011223"));
        assertFalse(DateUtils.getbankzhenze("62220202001122334455"));
        assertFalse(DateUtils.getbankzhenze("6222 0202 0011 2233"));
        EditText card = new EditText(RuntimeEnvironment.getApplication());
        // getAddCard attaches spacing to the field. Setting 19 digits gives groups of four, 6222
        // 0202 0011 2233 445, and appending one digit grows the last group to 4456.
        DateUtils.getAddCard(card);
        card.setText("6222020200112233445");
        assertEquals("6222 0202 0011 2233 445", card.getText().toString());
        card.append("6");
        assertEquals("6222 0202 0011 2233 4456", card.getText().toString());
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        DateUtils.getaddphone(phone);
        // Typing one character at a time, as a user does, gives 3-4-4 groups. Removing the spaces
        // gives back a number the phone rule accepts.
        for (char c : "13800138000".toCharArray()) phone.append(String.valueOf(c));
        assertEquals("138 0013 8000", phone.getText().toString());
        assertTrue(DateUtils.gephonetzhenze(phone.getText().toString().replace(" ", "")));
    }

    /**
     * expected is cumulative, so the wait covers this screen only if every earlier screen also
     * went through here. For example, the third screen waits for loads to reach 6.
     */
    private <T extends Activity> T loaded(T screen) {
        expected += 2;
        waitFor(() -> loads >= expected);
        return screen;
    }

    /**
     * Reads the toast right after the click, with no waiting.
     */
    private void refused(Activity screen, String message) {
        click(screen, R.id.activity_information_management_store_save);
        assertEquals(message, toast());
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * A null value leaves the field untouched and only presses the button. The final assert checks
     * that both OK and cancel close the dialog.
     */
    private static void type(int field, String value, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (value != null) ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String shown(Activity s) {
        return String.join(" ", text(s, R.id.activity_information_management_storeaddress),
                text(s, R.id.activity_information_management_storeaddressstr),
                text(s, R.id.activity_information_management_storebusinesstimeshow_begin),
                text(s, R.id.activity_information_management_storebusinesstimeshow_end),
                text(s, R.id.activity_information_management_send_time_begin),
                text(s, R.id.activity_information_management_send_time_end),
                text(s, R.id.activity_information_management_storeaoutside_longshow),
                text(s, R.id.activity_information_management_storeoutside_starpriceshow),
                text(s, R.id.activity_information_management_storeoutside_priceshow));
    }
}
