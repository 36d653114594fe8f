/*
 * Checks the recruitment and loan-application screens under Robolectric: a recruitment created
 * from the home menu and listed on return, refusal of any incomplete recruitment form, the loan
 * list's three sample rows with their state colours, and the apply form. FORM fixes the order of
 * the four recruitment inputs for both the filled values and the refusal loop. Each refusal case
 * resets the recorded toasts first, so toast() reports only that click's message.
 */
package com.example.administrator.merchants;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.merchants.activity.AddRecruitmentActivity;
import com.example.administrator.merchants.activity.ApplyActivity;
import com.example.administrator.merchants.activity.ApplyLoanActivity;
import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.activity.RecruitmentManagementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecruitmentTest extends BackendCase {

    /**
     * The order matches the values array in recruitment(): name, number, jingyan, money.
     */
    private static final int[] FORM = {R.id.activity_recruitment_add_name, R.id.activity_recruitment_add_number,
            R.id.activity_recruitment_add_jingyan, R.id.activity_recruitment_add_money};

    /**
     * Opens via the home menu item eight_img_two and waits until the list has an adapter, so
     * callers can count its rows.
     */
    private static RecruitmentManagementActivity openRecruitments() {
        MainActivity home = launch(MainActivity.class);
        waitFor(() -> home.findViewById(R.id.eight_img_two) != null);
        home.findViewById(R.id.eight_img_two).performClick();
        RecruitmentManagementActivity screen = follow(home, RecruitmentManagementActivity.class);
        ListView list = screen.findViewById(R.id.activity_recruitment_management_list);
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    /**
     * Also checks that the head button reads 新建 before using it to open the form.
     */
    private static AddRecruitmentActivity openForm(RecruitmentManagementActivity screen) {
        TextView create = screen.findViewById(R.id.head_button);
        assertEquals("新建", create.getText().toString());
        create.performClick();
        return follow(screen, AddRecruitmentActivity.class);
    }

    /** 首页 › 招聘信息 › 新建: a complete form is sent, closes, and the new row is listed on return. */
    @Test
    public void recruitment() {
        loggedIn();
        RecruitmentManagementActivity screen = openRecruitments();
        // The list starts empty, so a later row can only come from this test's submission.
        assertEquals(0, ((ListView) screen.findViewById(R.id.activity_recruitment_management_list)).getAdapter().getCount());
        AddRecruitmentActivity form = openForm(screen);
        String[] values = {"收银员", "2", "一年以上", "4000元/月"};
        for (int i = 0; i < FORM.length; i++) {
            ((EditText) form.findViewById(FORM[i])).setText(values[i]);
        }
        form.findViewById(R.id.activity_recruitment_add_button).performClick();
        // The toast is awaited because confirmation comes after the form is sent.
        waitFor(() -> "新建成功！".equals(toast()));
        assertTrue(form.isFinishing());

        // The screen is reopened from home rather than reread, so the list is loaded anew.
        RecruitmentManagementActivity again = openRecruitments();
        waitFor(() -> texts(again).contains("收银员"));
        // The row's four fields appear in form order, each followed by a line break.
        assertTrue(texts(again).contains("收银员\n2\n一年以上\n4000元/月\n"));
    }

    /** An incomplete recruitment form is refused and nothing is listed. */
    @Test
    public void recruitmentRefusal() {
        loggedIn();
        AddRecruitmentActivity form = openForm(openRecruitments());
        // Each of the four passes blanks one field and sets the other three to "1", so each
        // field's emptiness is tested alone.
        for (int empty = 0; empty < FORM.length; empty++) {
            for (int i = 0; i < FORM.length; i++) {
                ((EditText) form.findViewById(FORM[i])).setText(i == empty ? "" : "1");
            }
            // Without the reset, toast() could report a toast from an earlier pass.
            ShadowToast.reset();
            form.findViewById(R.id.activity_recruitment_add_button).performClick();
            assertEquals("请填全信息！", toast());
            assertFalse(form.isFinishing());
        }
        // No refused submission may leave a row behind.
        ListView list = openRecruitments().findViewById(R.id.activity_recruitment_management_list);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** ApplyLoanActivity: the three sample rows in their colours; 申请 opens ApplyActivity, which closes when filled. */
    @Test
    public void loanApply() {
        ApplyLoanActivity loans = launch(ApplyLoanActivity.class);
        ListView list = loans.findViewById(R.id.activity_apply_loan_listView);
        String[] states = {"申请中", "申请驳回", "申请成功"};
        // Row 0 (申请中) is green; rows 1 and 2 use reds.
        int[] colours = {R.color.green, R.color.reds, R.color.reds};
        for (int i = 0; i < 3; i++) {
            // Each row shows the same date, amount and phone, differing only in state.
            assertEquals("20151212\n20万\n15222222222\n" + states[i] + "\n", texts(list.getChildAt(i)));
            TextView state = list.getChildAt(i).findViewById(R.id.item_apply_loan_compensation);
            assertEquals(loans.getResources().getColor(colours[i]), state.getCurrentTextColor());
        }
        TextView apply = loans.findViewById(R.id.head_button);
        assertEquals("申请", apply.getText().toString());
        apply.performClick();
        ApplyActivity form = follow(loans, ApplyActivity.class);
        ((EditText) form.findViewById(R.id.activity_apply_money)).setText("200000");
        ((EditText) form.findViewById(R.id.activity_apply_tel)).setText("13800138000");
        form.findViewById(R.id.activity_apply_button).performClick();
        // A filled amount and phone close the form.
        assertTrue(form.isFinishing());
    }

    /** ApplyActivity refuses an empty amount or phone. */
    @Test
    public void loanApplyRefusal() {
        ApplyLoanActivity loans = launch(ApplyLoanActivity.class);
        loans.findViewById(R.id.head_button).performClick();
        ApplyActivity form = follow(loans, ApplyActivity.class);
        EditText money = form.findViewById(R.id.activity_apply_money);
        EditText tel = form.findViewById(R.id.activity_apply_tel);
        // Two cases: an empty amount with a phone, then an amount with an empty phone.
        for (String[] input : new String[][]{{"", "13800138000"}, {"200000", ""}}) {
            money.setText(input[0]);
            tel.setText(input[1]);
            ShadowToast.reset();
            form.findViewById(R.id.activity_apply_button).performClick();
            assertEquals("请填全信息！", toast());
            assertFalse(form.isFinishing());
        }
    }
}
