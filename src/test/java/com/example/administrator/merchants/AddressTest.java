/*
 * Drives the receiving-address screens through their real layouts against the backend from
 * BackendCase, each test starting from the logged-in store whose single address, 张三, is the
 * default. addSecond opens the add form from a list, submits a second address through fill and
 * returns a freshly launched list; rows then waits until that list's load has laid out the
 * expected rows. Assertions read row text through texts, one line per visible TextView.
 */
package com.example.administrator.merchants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.merchants.activity.AddAddressActivity;
import com.example.administrator.merchants.activity.AddressListActivity;
import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.activity.SingleConfirmOrderActivity;
import com.example.administrator.merchants.activity.UpdateAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends BackendCase {

    /**
     * Waits until the adapter holds count rows besides any footer and at least count child views
     * exist, so getChildAt for every position below count returns a row.
     */
    private static ListView rows(Activity list, int count) {
        ListView view = list.findViewById(R.id.activity_address_list_listView);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() - view.getFooterViewsCount() == count
                && view.getChildCount() > count - 1);
        return view;
    }

    private static AddressListActivity openList() {
        return launch(AddressListActivity.class);
    }

    /**
     * Works for both the add and the edit form, which share these field ids.
     */
    private static String fill(Activity form, String name, String tel, String area, String street) {
        ((TextView) form.findViewById(R.id.activity_update_address_name)).setText(name);
        ((TextView) form.findViewById(R.id.activity_update_address_tel)).setText(tel);
        ((TextView) form.findViewById(R.id.activity_update_address_address)).setText(area);
        ((TextView) form.findViewById(R.id.activity_update_address_str)).setText(street);
        // Cleared first so a toast from an earlier submit cannot end the wait at once; the
        // returned text is the answer to this click.
        ShadowToast.reset();
        form.findViewById(R.id.activity_update_address_commit).performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    private AddressListActivity addSecond(AddressListActivity list) {
        list.findViewById(R.id.head_button).performClick();
        AddAddressActivity add = follow(list, AddAddressActivity.class);
        ((RadioButton) add.findViewById(R.id.activity_update_address_sex_nv)).setChecked(true);
        // 李四 is submitted with 女士 checked, since a form without a gender is refused.
        assertEquals("添加成功！", fill(add, "李四", "15012345678", "上海市浦东新区", "世纪大道100号"));
        assertTrue(add.isFinishing());
        // Returns a newly launched list, whose rows come from a fresh load that includes the added
        // address.
        return openList();
    }

    // 我的 › 收货地址: the default marked; a tap makes a row default, a confirmed long press deletes it
    @Test
    public void listMarksDefaultTapMakesDefaultLongPressDeletes() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_my).performClick();
        main.findViewById(R.id.fragment_main_my_address).performClick();
        AddressListActivity list = follow(main, AddressListActivity.class);
        ListView view = rows(list, 1);
        // Row lines run name, title, phone, the [默认] mark on the default only, then area.
        assertTrue(texts(view).contains("张三\n先生\n13900139000\n[默认]\n北京市朝阳区"));

        list = addSecond(list);
        view = rows(list, 2);
        assertEquals(View.VISIBLE, view.getChildAt(0).findViewById(R.id.item_address_list_default).getVisibility());
        assertEquals(View.GONE, view.getChildAt(1).findViewById(R.id.item_address_list_default).getVisibility());
        ShadowToast.reset();
        // Position and id 1 pick the second row, 李四; the tap alone makes it default.
        view.performItemClick(view.getChildAt(1), 1, 1);
        waitFor(() -> "设置默认地址成功！".equals(toast()));
        // A reopened list shows the mark moved from row 0 to row 1.
        view = rows(openList(), 2);
        assertEquals(View.GONE, view.getChildAt(0).findViewById(R.id.item_address_list_default).getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(1).findViewById(R.id.item_address_list_default).getVisibility());

        list = openList();
        view = rows(list, 2);
        view.getChildAt(0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除吗？", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功！".equals(toast()));
        // One row remains: 李四, still default, since the deleted 张三 no longer was.
        String shown = texts(rows(openList(), 1));
        assertFalse(shown.contains("张三"));
        assertTrue(shown.contains("李四\n女士\n15012345678\n[默认]"));
    }

    // back on the list from another screen it reloads (a row tapped before the answer is ignored);
    // the load-more row that shows at its end takes no tap
    @Test
    public void returningReloadsAndLoadMoreRowTakesNoTap() {
        loggedIn();
        addSecond(openList());
        // Built by hand rather than through launch so the controller can take the activity through
        // leaving and coming back.
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).setup();
        ListView view = rows(controller.get(), 2);
        // pause, stop, restart, start, resume is the lifecycle of returning from another screen,
        // which starts a reload.
        controller.pause().stop().restart().start().resume();
        tapRow(view, 1);
        view = rows(controller.get(), 2);
        drag(view);
        assertTrue(texts(view).contains("加载中…"));
        // Position 2 is the load-more footer after the two address rows; the final check confirms
        // that neither tap started any screen.
        tapRow(view, 2);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    // 新添: a complete form is sent, the screen closes and the list shows the address
    @Test
    public void addSendsTheFormAndTheListShowsIt() {
        loggedIn();
        AddressListActivity list = addSecond(openList());
        // The new row carries no [默认] mark, so 张三 stays default.
        assertTrue(texts(rows(list, 2)).contains("李四\n女士\n15012345678\n上海市浦东新区\n世纪大道100号"));
    }

    // 编辑 on a row: the form filled with that address, saved through the stand-in
    @Test
    public void editOpensFilledFormAndSaves() {
        loggedIn();
        ListView view = rows(openList(), 1);
        view.getChildAt(0).findViewById(R.id.item_address_list_edit).performClick();
        // The list activity is reached through the row's context because openList's result was not
        // kept.
        UpdateAddressActivity edit = follow((Activity) view.getContext(), UpdateAddressActivity.class);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.activity_update_address_name)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.activity_update_address_sex_nan)).isChecked());
        assertEquals("建国路88号幸福便利店", ((TextView) edit.findViewById(R.id.activity_update_address_str)).getText().toString());
        assertEquals("修改地址成功！", fill(edit, "张三丰", "13911112222", "北京市海淀区", "中关村大街1号"));
        assertTrue(edit.isFinishing());
        // The edited address keeps its default mark.
        assertTrue(texts(rows(openList(), 1)).contains("张三丰\n先生\n13911112222\n[默认]\n北京市海淀区\n中关村大街1号"));
    }

    // the confirm-order screen shows the default address, not the first one
    @Test
    public void confirmOrderShowsTheDefaultAddress() {
        loggedIn();
        AddressListActivity list = addSecond(openList());
        ListView view = rows(list, 2);
        view.performItemClick(view.getChildAt(1), 1, 1);
        waitFor(() -> "设置默认地址成功！".equals(toast()));
        // The extras describe one product for a single-item order; the address block fills in once
        // loaded.
        Intent buy = new Intent().putExtra("merid", "1").putExtra("saleprice", "59.9")
                .putExtra("mername", "烟台红富士苹果").putExtra("imgsfile", "/img/goods1_big.png");
        SingleConfirmOrderActivity confirm = launch(SingleConfirmOrderActivity.class, buy);
        TextView name = confirm.findViewById(R.id.per_name);
        waitFor(() -> name.getText().length() > 0);
        // 李四 is the second row but the default, so the screen picks by default mark, not by
        // position.
        assertEquals("李四", name.getText().toString());
        assertEquals("女士", ((TextView) confirm.findViewById(R.id.per_sex)).getText().toString());
        assertEquals("世纪大道100号", ((TextView) confirm.findViewById(R.id.per_address_more)).getText().toString());
    }

    @Test
    public void formRefusesEmptyBadPhoneAndNoGender() {
        loggedIn();
        AddAddressActivity add = launch(AddAddressActivity.class);
        // Refusals come in this order: an empty field, then a 10-digit phone, then the missing
        // gender, since no sex radio is checked on a new form.
        assertEquals("基本信息不能为空！", fill(add, "李四", "", "上海市浦东新区", "世纪大道100号"));
        assertEquals("电话格式不对！", fill(add, "李四", "1501234567", "上海市浦东新区", "世纪大道100号"));
        assertEquals("请选择性别！", fill(add, "李四", "15012345678", "上海市浦东新区", "世纪大道100号"));
        assertFalse(add.isFinishing());
        // Nothing was saved: the list still holds only 张三.
        assertFalse(texts(rows(openList(), 1)).contains("李四"));
    }
}
