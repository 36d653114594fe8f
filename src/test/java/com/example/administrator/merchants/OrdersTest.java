/*
 * Tests the 订单 tab's origin-order list and the detail screens for unpaid, paid, finished and
 * closed orders. Orders are created and moved between states directly through the backend with
 * post(): order places one, paid also pays it with the MD5 of the seed password, and receive marks
 * every row received with a review. The UI is then opened with orderTab and read through row,
 * which scrolls a position into view before taking its child, so rows that start off screen can be
 * checked. row and tap add the header count to a data position, and rows leaves headers and
 * footers out of the count.
 */
package com.example.administrator.merchants;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.administrator.merchants.activity.*;
import com.example.administrator.merchants.http.MD5;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends BackendCase {

    @Test // the list: four kinds of rows, 15 a page with load-more, a tap opens the detail of its kind
    public void listShowsKindsPagesAndOpensDetails() throws Exception {
        loggedIn();
        // Placed first and then closed, this becomes the oldest order, the one that only comes
        // with the next page.
        String closed = order("7");
        post("mbplaceorder_close", new JSONObject().put("ordno", closed));
        String finished = paid("5");
        receive(finished);
        String open = paid("3");
        String newest = null;
        // With 16 orders in total and the newest shown first, the first page of 15 holds the 13
        // unpaid orders, then the open one, then the finished one.
        for (int i = 0; i < 13; i++) newest = order("7");
        MainActivity main = orderTab();
        ListView list = main.findViewById(R.id.fragment_order_origin_listView);
        assertEquals(15, rows(list));
        // Row 0 is a single merid-7 goods at ￥15.6 and has cancel and pay buttons. Row 13 is a
        // merid-3 order at ￥25.5.
        shows(row(list, 0), newest, "待付款", "取消", "去支付", "有机菠菜等1件商品", "￥15.6");
        shows(row(list, 13), open, "未完成", "海南香蕉等1件商品", "￥25.5");
        shows(row(list, 14), finished, "已完成");
        // Scrolling to the end brings the next page, and only the closed order is added, giving 16
        // rows.
        scrollToEnd(list);
        waitFor(() -> rows(list) == 16);
        shows(row(list, 15), closed, "已关闭");
        // Each kind of order opens its own detail activity with its own extra key: nopayoriginid,
        // yesoriginid, originid and closeoriginid.
        tap(list, 0);
        assertEquals(newest, follow(main, OriginOrderNoPayDetailActivity.class).getIntent().getStringExtra("nopayoriginid"));
        tap(list, 13);
        assertEquals(open, follow(main, OriginOrderYesDetailActivity.class).getIntent().getStringExtra("yesoriginid"));
        tap(list, 14);
        assertEquals(finished, follow(main, OriginOrderFinishedDetailActivity.class).getIntent().getStringExtra("originid"));
        tap(list, 15);
        assertEquals(closed, follow(main, OriginOrderCloseDetailActivity.class).getIntent().getStringExtra("closeoriginid"));
    }

    @Test // unpaid: cancel from the row and from its detail; 去支付 and 立即支付 open PayOrderActivity, which pays it
    public void unpaidCancelAndPay() throws Exception {
        loggedIn();
        // Orders are created oldest first, so the list shows byRow, toPay, byDetail from the top.
        String byDetail = order("5");
        String toPay = order("3");
        String byRow = order("7");
        MainActivity main = orderTab();
        ListView list = main.findViewById(R.id.fragment_order_origin_listView);
        // Cancelling row 0 (byRow) drops it from the shown list, going from 3 rows to 2, without a
        // reload. A fresh load at the end lists it as 已关闭.
        row(list, 0).findViewById(R.id.item_fragment_non_payment_order_cancel).performClick();
        confirm();
        waitFor(() -> rows(list) == 2);
        // Row 0 is now toPay. 去支付 opens PayOrderActivity showing its number and 25.5.
        row(list, 0).findViewById(R.id.item_fragment_non_payment_order_pay).performClick();
        shows(follow(main, PayOrderActivity.class).findViewById(android.R.id.content), toPay, "25.5");
        // Row 1 is byDetail. Cancelling from its detail finishes that screen with 已取消！.
        tap(list, 1);
        OriginOrderNoPayDetailActivity detail = follow(main, OriginOrderNoPayDetailActivity.class);
        waitFor(() -> texts(detail).contains(byDetail) && texts(detail).contains("待付款"));
        detail.findViewById(R.id.activity_origin_order_detail_canle).performClick();
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("已取消！", toast());
        // toPay is paid this time through the detail's pay button. The balance reads 1000, and
        // 123456 as the pay password ends with 支付成功.
        tap(list, 0);
        OriginOrderNoPayDetailActivity second = follow(main, OriginOrderNoPayDetailActivity.class);
        waitFor(() -> texts(second).contains(toPay));
        second.findViewById(R.id.activity_origin_order_detail_pay).performClick();
        PayOrderActivity pay = follow(second, PayOrderActivity.class);
        waitFor(() -> texts(pay.findViewById(R.id.pay_order_balance)).equals("1000\n"));
        ((EditText) pay.findViewById(R.id.pay_order_password)).setText("123456");
        pay.findViewById(R.id.pay_order_button).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        // After a fresh load, the paid order shows as 未完成 and both cancelled orders as 已关闭.
        ListView again = orderTab().findViewById(R.id.fragment_order_origin_listView);
        shows(row(again, 0), byRow, "已关闭");
        shows(row(again, 1), toPay, "未完成");
        shows(row(again, 2), byDetail, "已关闭");
    }

    @Test // paid: the checked rows get a refund applied and then show 等待退款
    public void paidRefund() throws Exception {
        loggedIn();
        // One paid order with two goods: merid 7 (有机菠菜) and merid 5 (寿光西红柿).
        paid("7", "5");
        OriginOrderYesDetailActivity detail = paidDetail(orderTab());
        row(detail.findViewById(R.id.activity_origin_order_detail_listView), 0)
                .findViewById(R.id.item_origin_order_detail_comm_checkBox).performClick();
        // The canle button with one box checked asks for a confirm. After confirming, the detail
        // finishes.
        detail.findViewById(R.id.activity_origin_order_detail_canle).performClick();
        confirm();
        waitFor(detail::isFinishing);
        // On the reopened detail, only the checked goods waits for its refund, with an application
        // time. The other goods stays 等待确认 with an expected arrival time.
        ListView shown = paidDetail(orderTab()).findViewById(R.id.activity_origin_order_detail_listView);
        shows(row(shown, 0), "有机菠菜", "等待退款", "申请时间：");
        shows(row(shown, 1), "寿光西红柿", "等待确认", "预计到达时间：");
    }

    @Test // paid, two goods refunded: scrolled rows of goods awaiting confirmation show their box, binding changes nothing
    public void scrolledRowsKeepTheirCheckBoxes() throws Exception {
        loggedIn();
        // Five goods are paid, and a refund is applied through the backend for the first two rows
        // of the page answer.
        String ordno = paid("1", "2", "3", "4", "5");
        JSONArray rows = post("mbplaceorder_page", new JSONObject().put("ordno", ordno)).getJSONArray("list");
        post("mbplaceorder_refapply", new JSONObject().put("ordno", ordno).put("merList", new JSONArray().put(rows.get(0)).put(rows.get(1))));
        OriginOrderYesDetailActivity detail = paidDetail(orderTab());
        ListView list = detail.findViewById(R.id.activity_origin_order_detail_listView);
        shows(row(list, 0), "烟台红富士苹果", "等待退款");
        // The header box selects every goods row.
        detail.findViewById(R.id.item_origin_order_detail_headview_checkBox).performClick();
        // Counts adapter change notifications from this point on. Binding rows while scrolling
        // must not cause any.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Three drags have to bring the list down until position 5 is the last one visible.
        for (int i = 0; i < 3; i++) drag(list);
        assertEquals(5, list.getLastVisiblePosition());
        // Each child laid out after the scroll must keep its box shown, enabled and checked from
        // the select-all.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.item_origin_order_detail_comm_checkBox);
            assertTrue(box.isShown() && box.isEnabled() && box.isChecked());
        }
        assertEquals(0, changes[0]);
    }

    /**
     * Native graphics mode gives real Bitmap objects, and the final avatar comparison depends on
     * them.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test // paid: 确认收货 with a review per goods; rows become received, the reviews show on the goods (the anonymous one with the placeholder picture), the order finishes
    public void receiveWithReviewsFinishesOrder() throws Exception {
        loggedIn();
        String ordno = paid("7", "5");
        OriginOrderYesDetailActivity detail = paidDetail(orderTab());
        // Only the first goods is checked. The pay button here opens EvaluateActivity for it.
        row(detail.findViewById(R.id.activity_origin_order_detail_listView), 0)
                .findViewById(R.id.item_origin_order_detail_comm_checkBox).performClick();
        detail.findViewById(R.id.activity_origin_order_detail_pay).performClick();
        EvaluateActivity evaluate = follow(detail, EvaluateActivity.class);
        View review = row(evaluate.findViewById(R.id.activity_evaluate_listView), 0);
        shows(review, "有机菠菜");
        ((RatingBar) review.findViewById(R.id.item_evaluate_rating)).setRating(4);
        ((EditText) review.findViewById(R.id.item_evaluate_text)).setText("很新鲜");
        // After this click the review of merid 7 shows the store name 幸福便利店 rather than 匿名评价.
        review.findViewById(R.id.item_evaluate_anonymous).performClick();
        evaluate.findViewById(R.id.head_button).performClick();
        waitFor(evaluate::isFinishing);
        MainActivity main = orderTab();
        // The order stays 未完成 because one goods has not been received. Its detail shows the first
        // row received with a time and the second still 等待确认.
        shows(row(main.findViewById(R.id.fragment_order_origin_listView), 0), "未完成");
        OriginOrderYesDetailActivity again = paidDetail(main);
        ListView shown = again.findViewById(R.id.activity_origin_order_detail_listView);
        shows(row(shown, 0), "确认收货", "收货时间：");
        shows(row(shown, 1), "等待确认");
        // After selecting all, EvaluateActivity lists only the one goods not yet received.
        // Submitting it unchanged finishes the order as 已完成.
        again.findViewById(R.id.item_origin_order_detail_headview_checkBox).performClick();
        again.findViewById(R.id.activity_origin_order_detail_pay).performClick();
        EvaluateActivity rest = follow(again, EvaluateActivity.class);
        assertEquals(1, rows(rest.findViewById(R.id.activity_evaluate_listView)));
        rest.findViewById(R.id.head_button).performClick();
        waitFor(rest::isFinishing);
        shows(row(orderTab().findViewById(R.id.fragment_order_origin_listView), 0), ordno, "已完成");
        // Reviews are read from each goods' detail. Merid 7 shows the store name, 很新鲜 and 4.0. The
        // unedited merid 5 review comes back as 匿名评价, 好评！ and 5.0.
        assertTrue(reviews("7").contains("幸福便利店\n") && reviews("7").contains("很新鲜\nscore 4.0"));
        assertTrue(reviews("5").contains("匿名评价\n") && reviews("5").contains("好评！\nscore 5.0"));
        // Waits until the first review's avatar holds a bitmap that is not the decoded
        // placeholder.
        ImageView avatar = row(reviewList("5"), 0).findViewById(R.id.down_item_img);
        Bitmap placeholder = ((BitmapDrawable) avatar.getResources().getDrawable(R.drawable.placeholder)).getBitmap();
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != placeholder);
    }

    @Test // finished and closed orders: the load-more row takes no tap; the detail screens show the header, the rows with states and times, the picture
    public void finishedAndClosedDetails() throws Exception {
        loggedIn();
        // finished is created first and closed second. Row 0 is therefore the closed order, row 1
        // the finished one, and position 2 is past both.
        String finished = paid("7");
        receive(finished);
        String closed = order("5");
        post("mbplaceorder_close", new JSONObject().put("ordno", closed));
        MainActivity main = orderTab();
        ListView list = main.findViewById(R.id.fragment_order_origin_listView);
        // A drag shows the 加载中… footer, and a tap at position 2 must start nothing.
        drag(list);
        assertTrue(texts(list).contains("加载中…"));
        tapRow(list, 2);
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(list, 1);
        OriginOrderFinishedDetailActivity done = follow(main, OriginOrderFinishedDetailActivity.class);
        ListView doneRows = done.findViewById(R.id.activity_origin_order_detail_listView);
        waitFor(() -> rows(doneRows) == 1);
        // The finished detail header shows the receiver, gender text, contact, address, order
        // number, total and payment method. Its creation time must match yyyy-MM-dd HH:mm followed
        // by a newline.
        shows(doneRows, "张三", "先生", "13900139000", "北京市朝阳区", "建国路88号幸福便利店", finished, "￥15.6", "贝币支付");
        assertTrue(texts(done.findViewById(R.id.finish_head_creatime)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n"));
        shows(row(doneRows, 0), "有机菠菜", "确认收货", "收货时间：");
        tap(list, 0);
        ListView shutRows = follow(main, OriginOrderCloseDetailActivity.class).findViewById(R.id.activity_origin_order_detail_listView);
        waitFor(() -> rows(shutRows) == 1);
        // The closed merid-5 order totals ￥19.8, and its single row shows 已关闭.
        shows(shutRows, "张三", "先生", closed, "￥19.8");
        shows(row(shutRows, 0), "寿光西红柿", "已关闭");
        ImageView image = row(shutRows, 0).findViewById(R.id.item_origin_order_detail_com_image);
        // The goods image has to be replaced by a drawable not created from the placeholder
        // resource.
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder);
    }

    @Test // the 商品 and 服务 switches show their empty pages, 原产地 the list again
    public void switches() throws Exception {
        loggedIn();
        String ordno = order("7");
        MainActivity main = orderTab();
        // The 商品 page replaces the list fragment rather than hiding it, so the list view id is no
        // longer found.
        main.findViewById(R.id.activity_order_orders_goods).performClick();
        waitFor(() -> texts(main).contains("暂无商品订单"));
        assertNull(main.findViewById(R.id.fragment_order_origin_listView));
        main.findViewById(R.id.activity_order_orders_service).performClick();
        waitFor(() -> texts(main).contains("暂无服务订单") && !texts(main).contains("暂无商品订单"));
        // Switching back to 原产地 must bring the list back with its one order, and no 暂无 text may
        // remain.
        main.findViewById(R.id.activity_order_orders_origin).performClick();
        waitFor(() -> main.findViewById(R.id.fragment_order_origin_listView) != null
                && rows(main.findViewById(R.id.fragment_order_origin_listView)) == 1 && !texts(main).contains("暂无"));
        shows(row(main.findViewById(R.id.fragment_order_origin_listView), 0), ordno, "待付款");
    }

    @Test // refusals on a paid order's screen: refund or receipt with nothing checked
    public void nothingCheckedIsRefused() throws Exception {
        loggedIn();
        paid("7");
        OriginOrderYesDetailActivity detail = paidDetail(orderTab());
        // With nothing checked, both buttons give the same toast and no dialog or new activity.
        // The goods stays 等待确认.
        detail.findViewById(R.id.activity_origin_order_detail_canle).performClick();
        assertEquals("对不起，您还没有选择商品", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Clears the first toast, so the second read comes only from the second click.
        ShadowToast.reset();
        detail.findViewById(R.id.activity_origin_order_detail_pay).performClick();
        assertEquals("对不起，您还没有选择商品", toast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        shows(row(paidDetail(orderTab()).findViewById(R.id.activity_origin_order_detail_listView), 0), "等待确认");
    }

    /**
     * Reads all text under the view once and checks each word, reporting the full text when one is
     * missing.
     */
    private static void shows(View view, String... words) {
        String text = texts(view);
        for (String word : words) assertTrue(word + " not in: " + text, text.contains(word));
    }

    /**
     * Presses the latest alert's positive button, then idles the main looper so the work that
     * click posted runs before the next step.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always taps row 0, so the paid order must be the newest one.
     */
    private static OriginOrderYesDetailActivity paidDetail(MainActivity main) {
        tap(main.findViewById(R.id.fragment_order_origin_listView), 0);
        OriginOrderYesDetailActivity detail = follow(main, OriginOrderYesDetailActivity.class);
        waitFor(() -> rows(detail.findViewById(R.id.activity_origin_order_detail_listView)) > 0);
        return detail;
    }

    private static ListView reviewList(String merid) {
        // A fresh goods detail is launched for each call, so each read reflects the backend's
        // current reviews.
        ListView list = launch(GoodsDetailActivity.class, new Intent().putExtra("merid", merid)).findViewById(R.id.goodsDetail_listview);
        waitFor(() -> rows(list) > 0);
        return list;
    }

    /**
     * Builds one block per review row: its texts followed by "score" and the rating, for example
     * "score 4.0".
     */
    private static String reviews(String merid) {
        ListView list = reviewList(merid);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            out.append(texts(row)).append("score ").append(((RatingBar) row.findViewById(R.id.down_yuan_rating)).getRating()).append('\n');
        }
        return out.toString();
    }

    /**
     * Launches a fresh MainActivity on each call, so the list is reloaded. The wait needs at least
     * one order, and every caller places one first.
     */
    private static MainActivity orderTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_order).performClick();
        waitFor(() -> main.findViewById(R.id.fragment_order_origin_listView) != null
                && rows(main.findViewById(R.id.fragment_order_origin_listView)) > 0);
        return main;
    }

    private static int rows(ListView list) {
        // A null adapter counts as 0. Otherwise headers and footers are removed, so 17 adapter
        // rows with one header and one footer give 15.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    /**
     * setSelection followed by 50 ms of idling lays out the target row. The child index is its
     * adapter position minus the first visible position.
     */
    private static View row(ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        list.setSelection(at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    private static void tap(ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        // The row's view is passed too, so item listeners that read the clicked view get a real
        // row.
        list.performItemClick(row(list, position), at, at);
    }

    /**
     * The last data row is brought into view first. Then a drag from 10 px above the bottom moves
     * up 20 px every 100 ms, ten times, and 1.6 s of looper time lets the next page arrive.
     */
    private static void scrollToEnd(ListView list) {
        row(list, rows(list) - 1);
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /**
     * Each merid is ordered once with an empty remark, for store 1 and address 1 with fixed
     * receiver details. The order number from the answer is returned.
     */
    private static String order(String... merids) throws Exception {
        JSONArray mers = new JSONArray();
        for (String merid : merids) mers.put(new JSONObject().put("merid", merid).put("remark", "").put("merqty", 1));
        return post("mbplaceorder_add", new JSONObject().put("storeid", "1").put("storename", "幸福便利店").put("addressid", "1")
                .put("receiver", "张三").put("gender", "1").put("contact", "13900139000").put("areaname", "北京市朝阳区")
                .put("streetaddr", "建国路88号幸福便利店").put("merList", mers)).getString("ordno");
    }

    private static String paid(String... merids) throws Exception {
        String ordno = order(merids);
        // Pays with the MD5 of 123456, the same pay password the UI test enters.
        post("mbplaceorder_pay", new JSONObject().put("storeid", "1").put("ordno", ordno).put("paypassword", MD5.toMD5("123456")));
        return ordno;
    }

    private static void receive(String ordno) throws Exception {
        // Takes the order's rows from the page answer and adds 好评！, score 5 and anonymous to each
        // row. The rows are then sent back unchanged otherwise.
        JSONArray rows = post("mbplaceorder_page", new JSONObject().put("ordno", ordno)).getJSONArray("list");
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).put("evaluatedescr", "好评！").put("evaluatescore", "5").put("isanonymous", "1");
        }
        post("mbplaceorder_receive", new JSONObject().put("storeid", "1").put("storename", "幸福便利店").put("ordno", ordno).put("merList", rows));
    }

    /**
     * POSTs the JSON body as UTF-8 to the given action. An HTTP error status makes getInputStream
     * throw, and an answer without success true fails with the whole answer as the message.
     */
    private static JSONObject post(String action, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example:8080/app/" + action + ".action").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return answer;
    }
}
