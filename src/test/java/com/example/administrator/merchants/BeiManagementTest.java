/*
 * Drives the 贝币 screens through their real layouts against the backend, each test logged in as the
 * seed store. The management screen is a list whose rows open, by position, recharge (0), balance
 * and withdrawal (1), records (2), changing the pay password (3) and resetting it by SMS (4). set
 * is the common step for every form: it fills fields, clicks submit and returns the toast the
 * answer produced. Expected values follow from the seed data: a balance of 1000, pay password
 * 123456 and 16 records, 15 per page.
 */
package com.example.administrator.merchants;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.merchants.activity.AddBankCardActivity;
import com.example.administrator.merchants.activity.BanlaceActivity;
import com.example.administrator.merchants.activity.BeiManagementActivity;
import com.example.administrator.merchants.activity.BeiRecordActivity;
import com.example.administrator.merchants.activity.ForgetBeiBiPasswordActivity;
import com.example.administrator.merchants.activity.BeiRechargeActivity;
import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.activity.UpdateBankActivity;
import com.example.administrator.merchants.activity.UpdateBeiBipasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import static com.example.administrator.merchants.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeiManagementTest extends BackendCase {

    @Before
    public void login() {
        loggedIn();
    }

    private static <T extends Activity> T open(Activity manage, int row, Class<T> screen) {
        ListView rows = manage.findViewById(activity_bei_management);
        // Position and id are both the row index; follow fails the test unless that very screen
        // was started.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return follow(manage, screen);
    }

    private static <T extends Activity> T open(int row, Class<T> screen) {
        return open(launch(BeiManagementActivity.class), row, screen);
    }

    /**
     * idsAndTexts alternates a view id and its text, e.g. (amount id, "100") sets one field; an
     * odd count runs past the end and throws.
     */
    private static String set(Activity screen, int button, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // Cleared so an older toast cannot end the wait; the wait also ends when the screen
        // finishes, and then the result is whatever toast was shown, or null if none.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        waitFor(() -> toast() != null || screen.isFinishing());
        return toast();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fills the bank-card form, shared by adding and updating, in the order bank, number, holder,
     * phone.
     */
    private static String card(Activity form, String bank, String number, String name, String phone) {
        return set(form, activity_bank_card_add_bank_commit, activity_bank_card_add_bank_name, bank,
                activity_bank_card_add_bank_card_number, number, activity_bank_card_add_user_name, name,
                activity_bank_card_add_bank_phone, phone);
    }

    /** What the action prints on the console (the device log): no card number or holder belongs there. */
    private static String printed(Runnable action) {
        // System.out is swapped for a buffer and restored in finally, so a failing assertion
        // inside the action does not leave the console redirected.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    private static BanlaceActivity balance() {
        BanlaceActivity screen = open(1, BanlaceActivity.class);
        // Balance and card text both fill in after loading; waiting on both keeps callers from
        // reading an empty field.
        waitFor(() -> !shown(screen, banlace_balance).isEmpty() && !shown(screen, banlace_card).isEmpty());
        return screen;
    }

    private static BanlaceActivity bindCard() {
        BanlaceActivity screen = balance();
        screen.findViewById(banlace_card).performClick();
        AddBankCardActivity add = follow(screen, AddBankCardActivity.class);
        // (?s) lets .* cross line breaks, so the number or holder anywhere in multi-line output
        // fails the check.
        assertFalse(printed(() -> assertEquals("添加成功！", card(add, "招商银行", "6225880112345678", "王五", "13800138000")))
                .matches("(?s).*(6225880112345678|王五).*"));
        return balance();
    }

    private static String withdraw(BanlaceActivity screen, String amount, String password) {
        return set(screen, banlace_button, banlace_amount, amount, banlace_password, password);
    }

    private static ListView records(Activity manage) {
        ListView list = open(manage, 2, BeiRecordActivity.class).findViewById(activity_bei_record_listView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String newestRecord() {
        // Records come newest first, so child 0 is the latest.
        return texts(records(launch(BeiManagementActivity.class)).getChildAt(0));
    }

    // 我的 › 贝币管理 › 贝币记录: newest first, + / - with the order number, 15 then one more on scrolling to the end
    @Test
    public void recordsPageWithLoadMore() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(main_tab_my).performClick();
        main.findViewById(fragment_main_my_money).performClick();
        ListView list = records(follow(main, BeiManagementActivity.class));
        assertEquals(15, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("20240416100000116订单支付\n2024-04-16 10:00:00\n-30.5\n", texts(list.getChildAt(0)));
        assertTrue(texts(list).contains("余额提取至建设银行\n2024-04-15 10:00:00\n-50\n"));

        long t = SystemClock.uptimeMillis();
        // A fling upward: 20 moves of 300 px each, 100 ms apart, from y 400 to y -5600, then
        // release; idling 1600 ms lets it settle at the end so the load-more request goes out.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 100, 400 - 300 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, -5600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 16);
        // Brings the 16th row, index 15, into view so its text is among the laid-out children.
        list.setSelection(15);
        waitFor(() -> texts(list).contains("贝币充值\n2024-04-01 10:00:00\n+200\n"));
    }

    // 充值 answers unpaid until the test marks payments paid; then the balance rises and an in_recharge record shows
    @Test
    public void rechargeUnpaidUntilPaid() {
        BeiRechargeActivity screen = open(0, BeiRechargeActivity.class);
        // Payments count as unpaid at first, so recharge is refused, the screen stays and the
        // balance is still 1000.
        assertEquals("支付未完成，充值失败", set(screen, bei_recharge_button, bei_recharge_amount, "100"));
        assertFalse(screen.isFinishing());
        assertEquals("1000", shown(balance(), banlace_balance));

        backend.setPaymentsPaid(true);
        // The same screen retries; now the recharge succeeds and closes it, and the balance
        // becomes 1000 + 100 = 1100.
        assertEquals("充值成功", set(screen, bei_recharge_button, bei_recharge_amount, "100"));
        assertTrue(screen.isFinishing());
        assertEquals("1100", shown(balance(), banlace_balance));
        // The regex drops the date-and-time line, from its four-digit year through the newline,
        // leaving an empty line, so the check does not depend on when the record was made.
        assertEquals("贝币充值\n" + "\n+100\n", newestRecord().replaceAll("\\d{4}-.*\n", "\n"));
    }

    @Test
    public void rechargeRefusesEmptyAndZero() {
        BeiRechargeActivity screen = open(0, BeiRechargeActivity.class);
        assertEquals("请输入充值金额", set(screen, bei_recharge_button, bei_recharge_amount, ""));
        assertEquals("请输入充值金额", set(screen, bei_recharge_button, bei_recharge_amount, "0"));
    }

    // 余额提取: add a card, update it (form filled), withdraw with the pay password: balance down, out_cash record
    @Test
    public void withdrawToAnAddedThenUpdatedCard() {
        assertEquals("添加银行卡", shown(balance(), banlace_card));
        BanlaceActivity screen = bindCard();
        assertEquals("招商银行 6225880112345678", shown(screen, banlace_card));
        screen.findViewById(banlace_card).performClick();
        UpdateBankActivity update = follow(screen, UpdateBankActivity.class);
        // The update form shows the stored number in groups of four.
        assertEquals("6225 8801 1234 5678", shown(update, activity_bank_card_add_bank_card_number));
        // Updating is checked the same way: neither the new number nor the holder may reach the
        // console.
        assertFalse(printed(() -> assertEquals("修改成功！", card(update, "工商银行", "6222020200112233445", "王五", "13800138000")))
                .matches("(?s).*(6222020200112233445|王五).*"));
        BanlaceActivity updated = balance();
        assertEquals("工商银行 6222020200112233445", shown(updated, banlace_card));

        // With the seed password, withdrawing 200 leaves 1000 − 200 = 800, shown first on the same
        // screen, then on a fresh one.
        assertEquals("提取成功", withdraw(updated, "200", "123456"));
        waitFor(() -> "800".equals(shown(updated, banlace_balance)));
        assertEquals("800", shown(balance(), banlace_balance));
        // The record names the bank of the card in use, the updated one.
        assertEquals("余额提取至工商银行\n" + "\n-200\n", newestRecord().replaceAll("\\d{4}-.*\n", "\n"));
    }

    @Test
    public void cardFormsRefuseEmptyBadPhoneAndBadNumber() {
        BanlaceActivity screen = balance();
        screen.findViewById(banlace_card).performClick();
        AddBankCardActivity add = follow(screen, AddBankCardActivity.class);
        // Add-form refusals in order: an empty bank name, a 10-digit phone, a 12-digit card
        // number; none binds a card.
        assertEquals("基本信息不能为空！", card(add, "", "6225880112345678", "王五", "13800138000"));
        assertEquals("电话格式不对！", card(add, "招商银行", "6225880112345678", "王五", "1380013800"));
        assertEquals("银行卡格式不对！", card(add, "招商银行", "622588011234", "王五", "13800138000"));
        assertEquals("添加银行卡", shown(balance(), banlace_card));

        screen = bindCard();
        screen.findViewById(banlace_card).performClick();
        UpdateBankActivity update = follow(screen, UpdateBankActivity.class);
        assertEquals("基本信息不能为空！", card(update, "招商银行", "6225880112345678", "", "13800138000"));
        // An 11-digit phone starting with 12 is refused too, so the check is more than length; 20
        // card digits are refused while 16 and 19 were accepted.
        assertEquals("电话格式不对！", card(update, "招商银行", "6225880112345678", "王五", "12800138000"));
        assertEquals("银行卡格式不对！", card(update, "招商银行", "62258801123456781234", "王五", "13800138000"));
        assertEquals("招商银行 6225880112345678", shown(balance(), banlace_card));
    }

    @Test
    public void withdrawRefusesEmptyWrongPasswordAndAboveBalance() {
        BanlaceActivity screen = bindCard();
        // Refusals: a missing password, a wrong one, and 1000.01, one cent over the balance of
        // 1000; none changes the balance.
        assertEquals("请填全信息！", withdraw(screen, "100", ""));
        assertEquals("兑换密码错误", withdraw(screen, "100", "654321"));
        assertEquals("余额不足", withdraw(screen, "1000.01", "123456"));
        assertEquals("1000", shown(balance(), banlace_balance));
    }

    // 修改兑换密码: the old one right, the next payment (a withdrawal) takes only the new one
    @Test
    public void updatePayPassword() {
        // The result of set is not checked; success is read from the screen closing.
        UpdateBeiBipasswordActivity screen = open(3, UpdateBeiBipasswordActivity.class);
        set(screen, activity_update_beibi_yes, activity_update_beibi_old, "123456",
                activity_update_beibi_new, "654321", activity_update_beibi_new_again, "654321");
        assertTrue(screen.isFinishing());
        BanlaceActivity balance = bindCard();
        assertEquals("兑换密码错误", withdraw(balance, "10", "123456"));
        assertEquals("提取成功", withdraw(balance, "10", "654321"));
    }

    @Test
    public void updatePayPasswordRefusesShortMismatchedAndWrongOld() {
        UpdateBeiBipasswordActivity screen = open(3, UpdateBeiBipasswordActivity.class);
        int yes = activity_update_beibi_yes, old = activity_update_beibi_old;
        int neu = activity_update_beibi_new, again = activity_update_beibi_new_again;
        // Refusal order: a 5-digit old password, then differing new entries, then an old password
        // the backend rejects.
        assertEquals("密码6位！", set(screen, yes, old, "12345", neu, "654321", again, "654321"));
        assertEquals("两次输入新密码不一致！", set(screen, yes, old, "123456", neu, "654321", again, "654320"));
        assertEquals("原兑换密码错误", set(screen, yes, old, "111111", neu, "654321", again, "654321"));
        assertFalse(screen.isFinishing());
    }

    // 忘记兑换密码: 获取验证码 counts down 60 s (Times), the SMS code and a new password reset it
    @Test
    public void forgetPayPasswordWithTheSmsCode() {
        ForgetBeiBiPasswordActivity screen = open(4, ForgetBeiBiPasswordActivity.class);
        // The phone comes prefilled with the logged-in store's number.
        assertEquals("13800138000", shown(screen, forget_beibi_phone));
        TextView getCode = screen.findViewById(forget_beibi_get_code);
        getCode.performClick();
        waitFor(() -> backend.lastSmsCode() != null);
        assertEquals("60秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Advancing the main looper clock 61 s runs the whole 60 s countdown, re-enabling the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code the backend sent, with matching new passwords, resets the pay password to
        // 112233.
        assertEquals("修改成功", set(screen, forget_beibi_button, forget_beibi_code, backend.lastSmsCode(),
                forget_beibi_new, "112233", forget_beibi_new_again, "112233"));
        assertTrue(screen.isFinishing());
        BanlaceActivity balance = bindCard();
        assertEquals("兑换密码错误", withdraw(balance, "10", "123456"));
        assertEquals("提取成功", withdraw(balance, "10", "112233"));
    }

    @Test
    public void forgetPayPasswordRefusesAWrongCode() {
        ForgetBeiBiPasswordActivity screen = open(4, ForgetBeiBiPasswordActivity.class);
        screen.findViewById(forget_beibi_get_code).performClick();
        waitFor(() -> backend.lastSmsCode() != null);
        // Picks a six-digit code sure to differ from the one sent.
        String wrong = "000000".equals(backend.lastSmsCode()) ? "111111" : "000000";
        assertEquals("验证码错误", set(screen, forget_beibi_button, forget_beibi_code, wrong,
                forget_beibi_new, "112233", forget_beibi_new_again, "112233"));
        assertFalse(screen.isFinishing());
    }
}
