/*
 * Drives the merchant app's shopping flow under Robolectric: goods detail, cart, the two
 * order-confirm screens, payment, and then the order and beibi record lists. Each test taps views,
 * follows the activity each tap starts, and asserts on visible texts, toasts and dialogs. Loaded
 * content is only read behind waitFor. pending() lets a test hold until a screen's request queue
 * is empty before it moves on. The private helpers at the end wrap view lookups, clicks, the
 * buy-now path and the confirm-to-payment step that several tests share.
 */
package com.example.administrator.merchants;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.merchants.activity.*;
import com.example.administrator.merchants.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * launch, follow, waitFor, texts, toast, loggedIn and serverDown come from BackendCase. The
 * amounts asserted below assume the data the backend starts with: 129.00 for one 五常大米 (merid 8)
 * and a 1000 beibi balance.
 */
public class ShoppingTest extends BackendCase {

    /**
     * JUnit runs this before every test method, so each test starts from whatever loggedIn() sets
     * up.
     */
    @Before
    public void login() {
        loggedIn();
    }

    @Test  // home goods tap: the detail's fields; 加入购物车 counts in the badge and the cart
    public void goodsDetailShowsAndAddsToCart() {
        MainActivity main = launch(MainActivity.class);
        ListView home = main.findViewById(R.id.homepage_list);
        // Position 2 is tapped next, so the list must hold more than three rows. The null check
        // keeps the condition from throwing while the list has no adapter yet.
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 3);
        // The tapped row is taken to be merid 8, which the last step of this test reopens by id.
        home.performItemClick(null, 2, 0);
        GoodsDetailActivity detail = follow(main, GoodsDetailActivity.class);
        waitFor(() -> texts(detail).contains("五常大米"));
        for (String s : new String[]{"129.0", "400", "364", "五常稻花香大米", "从下单日起4日内送达分拨站点", "4.9"}) {
            assertTrue(s, texts(detail).contains(s));
        }
        // The badge starts at 0 and each 加入购物车 tap adds one, so two taps give 2.
        assertEquals("0", text(detail, R.id.car_dot));
        click(detail, R.id.goodsDetail_joinCar);
        click(detail, R.id.goodsDetail_joinCar);
        assertEquals("2", text(detail, R.id.car_dot));
        // An empty request queue means both adds have gone out and been answered before the cart
        // screen asks for its rows; otherwise the cart could show fewer pieces.
        waitFor(() -> pending(detail) == 0);
        click(detail, R.id.goodsDetail_car_left_down);
        ShoppingCarActivity cart = follow(detail, ShoppingCarActivity.class);
        waitFor(() -> texts(cart).contains("五常大米"));
        assertEquals("2", text(cart, R.id.item_shopping_car_qty));
        // A fresh detail screen loads its badge anew, so a 2 here shows the count comes from the
        // stored cart and not from the first screen's taps.
        GoodsDetailActivity again = launch(GoodsDetailActivity.class, new Intent().putExtra("merid", "8"));
        waitFor(() -> "2".equals(text(again, R.id.car_dot)));
    }

    @Test  // 立即购买: address, quantity +/- (not below 1), total; 提交订单 opens the payment with number and amount; before the detail came it opens nothing
    public void buyNowSubmitsOrder() {
        SingleConfirmOrderActivity confirm = buyNow("8");
        assertTrue(texts(confirm).contains("先生"));
        // Minus at quantity 1 leaves 1. Plus, plus, minus then runs 1 → 2 → 3 → 2, and 2 × 129.00
        // gives the 258.00 total.
        click(confirm, R.id.img_jian);
        assertEquals("1", text(confirm, R.id.middle_num));
        click(confirm, R.id.img_jia);
        click(confirm, R.id.img_jia);
        click(confirm, R.id.img_jian);
        assertEquals("258.00", text(confirm, R.id.confirm_zongqianshu));
        ((EditText) confirm.findViewById(R.id.edi_beizhu)).setText("放门口");
        PayOrderActivity pay = submit(confirm, R.id.submit_order);
        // The payment screen carries the new order's number and the same 258.00 as the confirm
        // screen. The balance arrives separately, hence the wait for 1000.
        assertFalse(text(pay, R.id.pay_order_ordno).isEmpty());
        assertEquals("258.00", text(pay, R.id.pay_order_money));
        waitFor(() -> "1000".equals(text(pay, R.id.pay_order_balance)));
        // After serverDown() a newly opened detail screen never gets its goods, and 立即购买 must then
        // start no activity at all.
        serverDown();
        GoodsDetailActivity unloaded = launch(GoodsDetailActivity.class, new Intent().putExtra("merid", "8"));
        click(unloaded, R.id.instantBuy);
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }

    @Test  // with a comma-decimal locale both confirm screens total and submit; a scrolled row shows its own remark
    public void confirmScreensInGermanLocale() {
        // The default locale is process-wide, so it is saved here and restored in finally. Without
        // that, later tests would run with German number formatting.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            SingleConfirmOrderActivity single = buyNow("8");
            click(single, R.id.img_jia);
            // One plus tap makes 2 × 129.00. German formatting would write 258,00, so the expected
            // decimal point requires the amount to be formatted independently of the default
            // locale.
            assertEquals("258.00", text(submit(single, R.id.submit_order), R.id.pay_order_money));
            // Merid 8 is added again even though it was bought above, because buy-now bypasses the
            // cart; the test expects exactly these four rows.
            for (String merid : new String[]{"8", "19", "20", "1"}) {
                addToCart(merid);
            }
            ShoppingCarActivity cart = launch(ShoppingCarActivity.class);
            ListView rows = cart.findViewById(R.id.shopping_car_list);
            waitFor(() -> rows.getChildCount() == 4);
            // Every row is checked, so all four goods go into the order. The 254.80 below is their
            // sum at one piece each.
            for (int i = 0; i < 4; i++) {
                clickRow(rows, i, R.id.item_shopping_car_check);
            }
            click(cart, R.id.shopping_car_settle);
            ConfirmOrderActivity confirm = follow(cart, ConfirmOrderActivity.class);
            ListView goods = confirm.findViewById(R.id.confirm_order_list);
            waitFor(() -> texts(confirm).contains("张三"));
            ((EditText) goods.getChildAt(0).findViewById(R.id.edi_beizhu)).setText("冷藏");
            // The remark was typed into row 0 only. After drag scrolls the list, no visible row
            // may show it, so a reused row view must not carry another row's remark.
            drag(goods);
            assertFalse(texts(goods).contains("冷藏"));
            // The typed remark leaves the amount alone: payment gets the same 254.80 the four
            // checked goods add up to.
            assertEquals("254.80", text(submit(confirm, R.id.confirm_order_submit), R.id.pay_order_money));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test  // cart: +/- on the stand-in, long press deletes, checked rows make the total, 结算 orders them, they leave the cart
    public void cartSettlesCheckedGoods() {
        addToCart("8");
        addToCart("19");
        addToCart("20");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.shoppingcar);
        ShoppingCarActivity cart = follow(main, ShoppingCarActivity.class);
        ListView rows = cart.findViewById(R.id.shopping_car_list);
        waitFor(() -> rows.getChildCount() == 3);
        // The listener is called directly with row 2's view, position and id, as a long press
        // would. Its confirm dialog is accepted on the next line. The test expects row 2 to be
        // 原味豆奶.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(2), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getChildCount() == 2 && !texts(rows).contains("原味豆奶"));
        assertEquals("删除成功！", toast());
        // Row 1 goes from 1 to 2. Row 0 first gets a minus at 1, which must leave it at 1, so the
        // following plus gives 2 and the last minus gives 1 again.
        clickRow(rows, 1, R.id.item_shopping_car_jia);
        waitFor(() -> "2".equals(qty(rows, 1)));
        clickRow(rows, 0, R.id.item_shopping_car_jian);
        clickRow(rows, 0, R.id.item_shopping_car_jia);
        waitFor(() -> "2".equals(qty(rows, 0)));
        clickRow(rows, 0, R.id.item_shopping_car_jian);
        waitFor(() -> "1".equals(qty(rows, 0)));
        // Checking row 0 alone gives 1 × 129.00 = 129.00. Adding row 1 at two pieces makes 201.00,
        // so each of that row's goods costs 36.00.
        clickRow(rows, 0, R.id.item_shopping_car_check);
        assertEquals("129.00", text(cart, R.id.shopping_car_total));
        clickRow(rows, 1, R.id.item_shopping_car_check);
        assertEquals("201.00", text(cart, R.id.shopping_car_total));
        click(cart, R.id.shopping_car_settle);
        ConfirmOrderActivity confirm = follow(cart, ConfirmOrderActivity.class);
        ListView goods = confirm.findViewById(R.id.confirm_order_list);
        waitFor(() -> texts(confirm).contains("张三") && goods.getChildCount() == 2);
        // (?s) lets .* span line breaks, so the row texts must show 五常大米, then 天然矿泉水, then x2, in
        // that order.
        assertTrue(texts(goods).matches("(?s).*五常大米.*天然矿泉水.*x2.*"));
        assertEquals("201.00", text(confirm, R.id.confirm_order_total));
        ((EditText) goods.getChildAt(0).findViewById(R.id.edi_beizhu)).setText("冷藏");
        assertEquals("201.00", text(submit(confirm, R.id.confirm_order_submit), R.id.pay_order_money));
        // Settled rows must leave the cart: a fresh cart screen, once its requests are done, lists
        // nothing.
        ShoppingCarActivity after = launch(ShoppingCarActivity.class);
        waitFor(() -> pending(after) == 0);
        assertEquals(0, ((ListView) after.findViewById(R.id.shopping_car_list)).getAdapter().getCount());
        MainActivity later = launch(MainActivity.class);
        click(later, R.id.main_tab_order);
        ListView orders = later.findViewById(R.id.fragment_order_origin_listView);
        waitFor(() -> texts(orders).contains("待付款"));
        // Row 0 is taken to be the order just placed. Its detail must show the remark typed on the
        // confirm screen and the 201 amount.
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        Activity detail = follow(later, OriginOrderNoPayDetailActivity.class);
        waitFor(() -> texts(detail).contains("冷藏") && texts(detail).contains("201"));
    }

    @Test  // the right pay password: paid, balance down, a beibi record, the order awaits receipt
    public void payOrderFromBalance() {
        // Merid 8 at quantity 1 costs 129.00, below the 1000 balance, so this payment can succeed.
        PayOrderActivity pay = submit(buyNow("8"), R.id.submit_order);
        String ordno = text(pay, R.id.pay_order_ordno);
        ((EditText) pay.findViewById(R.id.pay_order_password)).setText("123456");
        click(pay, R.id.pay_order_button);
        // The payment screen closing marks the end of the payment; the success toast is read only
        // after that.
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        MainActivity main = launch(MainActivity.class);
        // 1000 − 129 = 871: the home page must show the balance less the order amount.
        waitFor(() -> "871".equals(text(main, R.id.fragment_main_my_balances)));
        click(main, R.id.main_tab_order);
        waitFor(() -> texts(main).contains(ordno) && texts(main).contains("未完成"));
        click(main, R.id.fragment_main_my_money);
        BeiManagementActivity bei = follow(main, BeiManagementActivity.class);
        ((ListView) bei.findViewById(R.id.activity_bei_management)).performItemClick(null, 2, 2);
        // Position 2 of the beibi management list opens the record screen. The new record must
        // name the order number followed by 订单支付, with an outflow of 129.
        BeiRecordActivity records = follow(bei, BeiRecordActivity.class);
        waitFor(() -> texts(records).contains(ordno + "订单支付") && texts(records).contains("-129"));
    }

    @Test  // without an address both confirm screens show the dialog and open no payment; the cart keeps its goods
    public void confirmScreensRefuseWithoutAddress() {
        MainActivity main = launch(MainActivity.class);
        // The test deletes row 0, 张三, through long press and its confirm dialog, and expects no
        // address to remain for either confirm screen below.
        click(main, R.id.main_tab_my);
        click(main, R.id.fragment_main_my_address);
        AddressListActivity addresses = follow(main, AddressListActivity.class);
        ListView list = addresses.findViewById(R.id.activity_address_list_listView);
        waitFor(() -> texts(list).contains("张三"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功！".equals(toast()));

        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("merid", "8"));
        // Waiting for empty queues lets each screen finish loading, so it is the missing address
        // and not missing data that stops the submit.
        waitFor(() -> pending(detail) == 0);
        click(detail, R.id.instantBuy);
        SingleConfirmOrderActivity single = follow(detail, SingleConfirmOrderActivity.class);
        waitFor(() -> pending(single) == 0);
        click(single, R.id.submit_order);
        assertNoAddressDialog(single);

        addToCart("8");
        ShoppingCarActivity cart = launch(ShoppingCarActivity.class);
        ListView rows = cart.findViewById(R.id.shopping_car_list);
        waitFor(() -> rows.getChildCount() == 1);
        clickRow(rows, 0, R.id.item_shopping_car_check);
        click(cart, R.id.shopping_car_settle);
        ConfirmOrderActivity confirm = follow(cart, ConfirmOrderActivity.class);
        waitFor(() -> pending(confirm) == 0);
        click(confirm, R.id.confirm_order_submit);
        assertNoAddressDialog(confirm);
        // The refused settle must leave the cart untouched, so a new cart screen still shows 五常大米.
        ShoppingCarActivity again = launch(ShoppingCarActivity.class);
        waitFor(() -> texts(again).contains("五常大米"));
    }

    @Test  // 结算 with nothing checked is refused
    public void cartRefusesSettlingNothing() {
        addToCart("8");
        ShoppingCarActivity cart = launch(ShoppingCarActivity.class);
        waitFor(() -> texts(cart).contains("五常大米"));
        // Nothing is checked, so 结算 must give only the toast and start no confirm screen. The
        // toast is asserted without waiting.
        click(cart, R.id.shopping_car_settle);
        assertEquals("请选择商品", toast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test  // a short or wrong pay password, or a balance below the amount, pays nothing
    public void payRefusals() {
        // Merid 14 with six plus taps is 7 pieces: 7 × 158.00 = 1106.00. That is more than the
        // 1000 balance, so even the right password ends in 贝币余额不足.
        SingleConfirmOrderActivity confirm = buyNow("14");
        for (int i = 0; i < 6; i++) {
            click(confirm, R.id.img_jia);
        }
        PayOrderActivity pay = submit(confirm, R.id.submit_order);
        assertEquals("1106.00", text(pay, R.id.pay_order_money));
        EditText password = pay.findViewById(R.id.pay_order_password);
        // A three-digit password is refused right after the click with no wait, so that length
        // check answers without a request.
        password.setText("123");
        click(pay, R.id.pay_order_button);
        assertEquals("请输入6位支付密码", toast());
        // A wrong six-digit password needs the backend's answer, hence the wait for 兑换密码错误.
        password.setText("654321");
        click(pay, R.id.pay_order_button);
        waitFor(() -> "兑换密码错误".equals(toast()));
        password.setText("123456");
        click(pay, R.id.pay_order_button);
        waitFor(() -> "贝币余额不足".equals(toast()));
        // None of the three attempts may close the payment screen or change the balance, which the
        // home page must still show as 1000.
        assertFalse(pay.isFinishing());
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> "1000".equals(text(main, R.id.fragment_main_my_balances)));
    }

    /**
     * Waits until the latest AlertDialog is showing with 请添加收货地址 in its view tree and accepts it.
     * It then asserts that the confirm screen neither finished nor started another activity.
     */
    private static void assertNoAddressDialog(Activity screen) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("请添加收货地址"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private SingleConfirmOrderActivity buyNow(String merid) {
        // The non-empty shop name shows the detail has loaded; 立即购买 before that opens nothing, as
        // buyNowSubmitsOrder checks. The confirm screen is returned only once its address 张三 is
        // shown.
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("merid", merid));
        waitFor(() -> !text(detail, R.id.shopname).isEmpty());
        click(detail, R.id.instantBuy);
        SingleConfirmOrderActivity confirm = follow(detail, SingleConfirmOrderActivity.class);
        waitFor(() -> texts(confirm).contains("张三"));
        return confirm;
    }

    /**
     * Clicks the given submit button and waits for the confirm screen to finish. It then takes the
     * PayOrderActivity that screen started.
     */
    private static PayOrderActivity submit(Activity confirm, int button) {
        click(confirm, button);
        waitFor(confirm::isFinishing);
        return follow(confirm, PayOrderActivity.class);
    }

    private void addToCart(String merid) {
        // Taps 加入购物车 once without waiting for the goods to load. The empty-queue wait makes sure
        // the add has been answered before the caller goes on.
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("merid", merid));
        click(detail, R.id.goodsDetail_joinCar);
        waitFor(() -> pending(detail) == 0);
    }

    /**
     * Counts the requests still in the activity's mQueue without cancelling any. The predicate
     * handed to cancelAll bumps the counter for each request it sees and answers false, since
     * ++n[0] < 0 stays false for any count below Integer.MAX_VALUE. The one-element array lets the
     * lambda change a captured local.
     */
    private static int pending(BaseActivity activity) {
        int[] n = {0};
        activity.mQueue.cancelAll(r -> ++n[0] < 0);
        return n[0];
    }

    /**
     * The view must exist and be a TextView; any other view throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * getChildAt counts only the row views currently laid out, so i must be a visible row. An
     * index off screen gives null and the call throws.
     */
    private static void clickRow(ListView rows, int i, int id) {
        rows.getChildAt(i).findViewById(id).performClick();
    }

    /**
     * Reads the quantity of visible row i, under the same rule as clickRow.
     */
    private static String qty(ListView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.item_shopping_car_qty)).getText().toString();
    }
}
