/*
 * Drives the home tab of the main screen and checks the banner page count, the four entry icons
 * and their backgrounds, the recommended goods, and which activity each tap starts. The helper tap
 * clicks a view by id. The helper next takes the next started intent and reduces it to a class
 * name, so each assertion uses up exactly one start. The messages test follows the message entry
 * into its list, loads the next page with two drags, and opens one message.
 */
package com.example.administrator.merchants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.merchants.activity.GoodsDetailActivity;
import com.example.administrator.merchants.activity.InformationManagementActivity;
import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.activity.MessageActivity;
import com.example.administrator.merchants.activity.MyMessageActivity;
import com.example.administrator.merchants.activity.OriginalHomePageActivity;
import com.example.administrator.merchants.activity.RecruitmentManagementActivity;
import com.example.administrator.merchants.activity.ShoppingCarActivity;
import com.example.administrator.merchants.util.CustomerViewPage;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a screen 2400dp high, which gives the home list and the message list that much height
 * for laying out rows.
 */
@Config(qualifiers = "h2400dp")
public class HomeTabTest extends BackendCase {

    /**
     * Each call takes the started intent off the shadow's queue, so two calls see two different
     * starts. A null result means nothing was started since the last call, and the assertNull
     * checks depend on that.
     */
    private static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Runs the view's click listener at once. An id that is missing from the current layout fails
     * with a NullPointerException, not an assertion.
     */
    private static void tap(Activity home, int id) {
        home.findViewById(id).performClick();
    }

    /** Home tab: banner pages per ad, the four entries, the recommended goods and where each tap leads. */
    @Test
    public void homeTab() {
        loggedIn();
        MainActivity home = launch(MainActivity.class);
        ListView list = home.findViewById(R.id.homepage_list);
        // Waiting for a goods name means the recommended goods were bound before any text is read.
        waitFor(() -> texts(home).contains("五常大米"));
        CustomerViewPage banner = home.findViewById(R.id.vp);
        // The banner's first child is treated as its ViewPager. The test waits for that pager to
        // get an adapter, then expects exactly two pages.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        String shown = texts(home);
        for (String s : new String[]{"首页", "信息管理", "招聘信息", "贷款申请", "原产地采购", "五常大米", "天然矿泉水", "海南香蕉"}) {
            assertTrue(s, shown.contains(s));
        }
        // One seeded goods name must stay out of the recommended rows.
        assertFalse(shown.contains("河套雪花粉"));
        // Adapter position 2 is the first goods row, after the banner row and the entries row.
        // Building it fresh with getView reads its rating without depending on what is on screen.
        assertEquals("4.9", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_rating_num)).getText().toString());
        // Each pair holds a view id and the drawable resource that the view's background must be
        // created from.
        int[][] icons = {{R.id.eight_img_one, R.drawable.msg_manger}, {R.id.eight_img_two, R.drawable.job_msg},
                {R.id.eight_img_three, R.drawable.loan_apply}, {R.id.eight_img_four, R.drawable.yuan_shop}};
        for (int[] icon : icons) {
            assertEquals(icon[1], shadowOf(((ImageView) home.findViewById(icon[0])).getBackground()).getCreatedFromResId());
        }

        tap(home, R.id.eight_img_one);
        assertEquals(InformationManagementActivity.class.getName(), next(home));
        tap(home, R.id.eight_img_two);
        assertEquals(RecruitmentManagementActivity.class.getName(), next(home));
        // The third entry starts nothing. It shows an alert whose message has to contain the
        // six-month text, and its negative button closes the alert without a start.
        tap(home, R.id.eight_img_three);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("您注入的时间还不满6个月"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(next(home));
        tap(home, R.id.eight_img_four);
        assertEquals(OriginalHomePageActivity.class.getName(), next(home));
        tap(home, R.id.shoppingcar);
        assertEquals(ShoppingCarActivity.class.getName(), next(home));
        tap(home, R.id.iv_message);
        assertEquals(MyMessageActivity.class.getName(), next(home));

        // Position 0 (banner), position 1 (entries) and the last position (footer) are not goods,
        // so clicking any of them must start nothing. A null view is enough because only the item
        // listener runs.
        int last = list.getAdapter().getCount() - 1;
        for (int position : new int[]{0, 1, last}) {
            list.performItemClick(null, position, position);
            assertNull(next(home));
        }
        // Row 2 opens the goods detail with merid "8".
        list.performItemClick(null, 2, 2);
        GoodsDetailActivity detail = follow(home, GoodsDetailActivity.class);
        assertEquals("8", detail.getIntent().getStringExtra("merid"));
    }

    /** Messages: first page of 15, dragging to the end (twice) loads the rest once, a tap shows the content. */
    @Test
    public void messages() throws InterruptedException {
        loggedIn();
        MainActivity home = launch(MainActivity.class);
        tap(home, R.id.iv_message);
        MyMessageActivity messages = follow(home, MyMessageActivity.class);
        ListView list = messages.findViewById(R.id.activity_my_message_list);
        // 16 adapter rows means the first page of 15 messages plus the footer row that later shows
        // 加载中….
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16);
        waitFor(() -> texts(messages).contains("新品上架提醒（第4期）"));
        // A message that belongs to the next page must still be absent.
        assertFalse(texts(messages).contains("贝币充值活动（第3期）"));

        // After the first drag only the footer text is checked. After the second drag the looper
        // is moved 1.5 s ahead in fake time, so delayed posts can run.
        drag(list);
        assertTrue(texts(messages).contains("加载中…"));
        drag(list);
        shadowOf(messages.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> texts(messages).contains("订单发货通知（第1期）"));
        // Gives work running off the main thread 300 ms of real time. The idle that follows then
        // runs whatever that work posted, before the final count is read.
        Thread.sleep(300);
        shadowOf(messages.getMainLooper()).idle();
        // The count goes from 16 to 19 only once, even though the list was dragged twice, and the
        // 加载中… footer text is gone.
        assertEquals(19, list.getAdapter().getCount());
        assertFalse(texts(messages).contains("加载中…"));

        // Position 15 is the first row after the first page. The message it opens has to show the
        // third message's content.
        list.performItemClick(null, 15, 15);
        MessageActivity message = follow(messages, MessageActivity.class);
        TextView content = message.findViewById(R.id.activity_message_content);
        waitFor(() -> content.getText().toString().contains("这是第3条消息。"));
    }
}
