/*
 * Drives the origin-purchase screens under Robolectric: the home menu grid and recommended goods,
 * the paged and filtered goods listing, the search screen with its stored history, and the
 * search-result screen. The static helpers read a list by rendering every adapter row and taking
 * one TextView by id, so assertions compare plain string lists. tapRow waits for a row text to
 * appear and then clicks it, counting header rows in. The search history lives in
 * SharedPreferenceUtil and is cleared before each test. Expected names, counts and ids are the
 * fixed data the tests receive through BackendCase.
 */
package com.example.administrator.merchants;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.merchants.activity.MainActivity;
import com.example.administrator.merchants.activity.OriginalHomePageActivity;
import com.example.administrator.merchants.activity.OriginalSearchActivity;
import com.example.administrator.merchants.activity.OriginalSearchResultActivity;
import com.example.administrator.merchants.activity.OriginalSecondPageActivity;
import com.example.administrator.merchants.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OriginalPurchaseTest extends BackendCase {

    /**
     * Clearing the stored history before every test lets search() assert an empty history list and
     * lets searchHistoryRules see only its own entries.
     */
    @Before
    public void noHistory() {
        SharedPreferenceUtil.getInstence().deleteSearchHistory();
    }

    /**
     * Each row is built fresh through getView with a null convertView, so every adapter item is
     * read, not only the rows on screen. Rows that lack a view with this id, such as header or
     * footer rows, are skipped. A null adapter gives an empty list.
     */
    private static List<TextView> cells(AdapterView<?> list, int id) {
        List<TextView> out = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, list).findViewById(id);
            if (cell != null) out.add((TextView) cell);
        }
        return out;
    }

    /**
     * Index i in the result is the i-th row that has the view, which is not always adapter
     * position i.
     */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (TextView cell : cells(list, id)) out.add(cell.getText().toString());
        return out;
    }

    private static List<String> goods(AdapterView<?> list) {
        return column(list, R.id.guess_title);
    }

    /**
     * Turns the text's column index into an adapter position by adding the ListView's header
     * count. For example, with one header and the text at column index 2, the click goes to
     * position 3. indexOf takes the first match if a text repeats.
     */
    private static void tapRow(AdapterView<?> list, int id, String text) {
        waitFor(() -> column(list, id).contains(text));
        int offset = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        list.performItemClick(null, offset + column(list, id).indexOf(text), 0);
    }

    /**
     * Simulates a finger drag at x=100: a down at fromY, then ten moves in equal steps 100 ms
     * apart (300 to 100 gives 280, 260, … 100), then an up at 2000 ms. Afterwards the main looper
     * runs 1600 ms ahead, so work the list posted during the gesture runs before the next check.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /**
     * Gives the simple class name and the extra, e.g. "GoodsDetailActivity:19" for merid "19".
     * replaceAll drops everything up to the last dot of the short class name.
     * getNextStartedActivity takes the intent off the queue, so a second call sees the next start.
     */
    private static String started(Activity from, String extra) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + next.getStringExtra(extra);
    }

    /**
     * Both menu lists sit in the same latest popup, which must be showing before its content is
     * searched.
     */
    private static ListView popupList(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** 首页 › 原产地采购: the menu grid and recommended goods; goods, search icon and grid lead on. */
    @Test
    public void homePage() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        // The menu image is only awaited, not assumed, because it may not exist right after
        // launch.
        waitFor(() -> main.findViewById(R.id.eight_img_four) != null);
        main.findViewById(R.id.eight_img_four).performClick();
        OriginalHomePageActivity home = follow(main, OriginalHomePageActivity.class);
        waitFor(() -> home.findViewById(R.id.grid_original) != null);
        AdapterView<?> grid = home.findViewById(R.id.grid_original);
        ListView list = home.findViewById(R.id.original_list);
        // Waiting for exactly four grid names ensures the menu data has arrived before the order
        // is asserted.
        waitFor(() -> column(grid, R.id.item_original_hot_grid_name).size() == 4);
        assertEquals(asList("全部", "果蔬生鲜", "粮油副食", "酒水饮料"), column(grid, R.id.item_original_hot_grid_name));
        // Only the first two recommended goods are checked.
        assertEquals(asList("五常大米", "天然矿泉水"), goods(list).subList(0, 2));

        // The raw position goes straight to the click listener, with header rows counted in.
        list.performItemClick(null, 2, 0);
        assertEquals("GoodsDetailActivity:19", started(home, "merid"));
        home.findViewById(R.id.head_search).performClick();
        follow(home, OriginalSearchActivity.class);
        // The grid tap happens on the home activity, which stays usable after the search screen
        // was followed.
        tapRow(grid, R.id.item_original_hot_grid_name, "粮油副食");
        OriginalSecondPageActivity page = follow(home, OriginalSecondPageActivity.class);
        // The third grid cell, 粮油副食, passes menu id "2" to the second page.
        assertEquals("2", page.getIntent().getStringExtra("menuid"));
        assertEquals("粮油副食", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        ListView goods = page.findViewById(R.id.allkindsListView);
        waitFor(() -> goods(goods).equals(asList("五常大米", "河套雪花粉", "东北小米", "杂粮组合", "压榨花生油", "非转基因大豆油", "山茶油")));
    }

    /** 全部: 15 a page, load-more (its row takes no tap), pull-to-refresh, the two-level menu filter, the sorts, a goods tap. */
    @Test
    public void listing() {
        loggedIn();
        OriginalHomePageActivity home = launch(OriginalHomePageActivity.class);
        waitFor(() -> home.findViewById(R.id.grid_original) != null);
        tapRow(home.findViewById(R.id.grid_original), R.id.item_original_hot_grid_name, "全部");
        OriginalSecondPageActivity page = follow(home, OriginalSecondPageActivity.class);
        ListView list = page.findViewById(R.id.allkindsListView);
        // The first page holds 15 goods.
        waitFor(() -> goods(list).size() == 15);
        // The selection is set near the end and the looper idled, so the upward drag starts at the
        // list bottom and triggers loading more. The next page adds 5 goods, for 20 in all.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 300, 100);
        waitFor(() -> goods(list).size() == 20);
        assertEquals("原味豆奶", goods(list).get(19));
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list);
        tapRow(list, list.getCount() - 1);
        // Tapping the last, load-more row must start no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging down 800 px from the top refreshes, which resets the list to the first 15
        // goods.
        drag(list, 100, 900);
        waitFor(() -> goods(list).size() == 15);

        // The 全部 tab opens a popup with a first-level and a second-level menu list.
        page.findViewById(R.id.tv_all).performClick();
        ListView menu1 = popupList(R.id.list_menu1);
        ListView menu2 = popupList(R.id.list_menu2);
        assertEquals(asList("全部", "果蔬生鲜", "粮油副食", "酒水饮料"), column(menu1, R.id.item_menu_name));
        tapRow(menu1, R.id.item_menu_name, "粮油副食");
        waitFor(() -> goods(list).size() == 7);
        // The chosen first-level row (index 2, 粮油副食) is drawn in this colour.
        assertEquals(0xfffc0404, cells(menu1, R.id.item_menu_name).get(2).getCurrentTextColor());
        // The second level fills in only after a first-level choice, with that category's two
        // subgroups.
        waitFor(() -> column(menu2, R.id.item_menu_name).equals(asList("米面杂粮", "食用油")));
        tapRow(menu2, R.id.item_menu_name, "食用油");
        waitFor(() -> goods(list).equals(asList("压榨花生油", "非转基因大豆油", "山茶油")));
        assertEquals(0xfffc0404, cells(menu2, R.id.item_menu_name).get(1).getCurrentTextColor());

        // The price sort reorders the three oils that are still filtered.
        page.findViewById(R.id.tv_price).performClick();
        waitFor(() -> goods(list).equals(asList("非转基因大豆油", "压榨花生油", "山茶油")));
        page.findViewById(R.id.tv_typegood).performClick();
        waitFor(() -> goods(list).equals(asList("山茶油", "压榨花生油", "非转基因大豆油")));
        // Choosing 全部 clears the second-level list and restores the unfiltered 15 goods.
        tapRow(menu1, R.id.item_menu_name, "全部");
        waitFor(() -> goods(list).size() == 15 && menu2.getCount() == 0);
        // The tv_count sort is checked only on its first three goods.
        page.findViewById(R.id.tv_count).performClick();
        waitFor(() -> goods(list).subList(0, 3).equals(asList("五常大米", "天然矿泉水", "烟台红富士苹果")));
        list.performItemClick(null, 2, 0);
        assertEquals("GoodsDetailActivity:19", started(page, "merid"));
    }

    /** Search screen: hot words, a typed and a tapped search into the history, a history tap searches, empty search, 清空. */
    @Test
    public void search() {
        loggedIn();
        OriginalHomePageActivity home = launch(OriginalHomePageActivity.class);
        home.findViewById(R.id.head_search).performClick();
        OriginalSearchActivity search = follow(home, OriginalSearchActivity.class);
        AdapterView<?> hot = search.findViewById(R.id.gv_hot_search);
        ListView history = search.findViewById(R.id.lv_search_history);
        EditText box = search.findViewById(R.id.editText_search);
        waitFor(() -> column(hot, R.id.item_search_hot_text).equals(asList("苹果", "大米", "花生油", "白酒", "橙汁")));
        assertEquals(0, history.getCount());

        // An empty box gives a toast and starts nothing.
        search.findViewById(R.id.search).performClick();
        assertEquals("输入商品", toast());
        assertNull(shadowOf(search).getNextStartedActivity());
        // The padding is trimmed: " 苹果 " searches for 苹果.
        box.setText(" 苹果 ");
        search.findViewById(R.id.search).performClick();
        assertEquals("OriginalSearchResultActivity:苹果", started(search, "searchkey"));
        // Tapping a hot word searches at once, with the word as the key.
        tapRow(hot, R.id.item_search_hot_text, "大米");
        assertEquals("OriginalSearchResultActivity:大米", started(search, "searchkey"));
        // History after the searches 苹果, 大米, 苹果 is newest first without repeats: [苹果, 大米]. follow
        // consumes the started result screen before the list is read.
        box.setText("苹果");
        search.findViewById(R.id.search).performClick();
        follow(search, OriginalSearchResultActivity.class);
        assertEquals(asList("苹果", "大米"), column(history, R.id.item_search_history_text));
        tapRow(history, R.id.item_search_history_text, "大米");
        assertEquals("OriginalSearchResultActivity:大米", started(search, "searchkey"));

        // 清空 empties the list and also hides the whole history block.
        search.findViewById(R.id.textView_delete).performClick();
        assertEquals(0, history.getCount());
        assertEquals(View.GONE, search.findViewById(R.id.history_info).getVisibility());
    }

    /** Search result: the matching goods, the menu filter (an empty search then empties the list) and sorts within the key, a goods tap, a new search. */
    @Test
    public void searchResult() {
        loggedIn();
        OriginalSearchActivity search = launch(OriginalSearchActivity.class);
        ((EditText) search.findViewById(R.id.editText_search)).setText("江西");
        search.findViewById(R.id.search).performClick();
        OriginalSearchResultActivity result = follow(search, OriginalSearchResultActivity.class);
        ListView list = result.findViewById(R.id.aftSearchListView);
        // The key 江西 matches two goods.
        waitFor(() -> goods(list).equals(asList("赣南脐橙", "山茶油")));

        result.findViewById(R.id.tv_all).performClick();
        ListView menu1 = popupList(R.id.list_menu1);
        // The first-level menu here offers only three entries for these results.
        waitFor(() -> column(menu1, R.id.item_menu_name).equals(asList("全部", "果蔬生鲜", "粮油副食")));
        tapRow(menu1, R.id.item_menu_name, "粮油副食");
        waitFor(() -> goods(list).equals(asList("山茶油")));
        // An empty search on the result screen gives the same toast and empties the list, yet the
        // popup's second level still shows 食用油.
        result.findViewById(R.id.search).performClick();
        assertEquals("输入商品", toast());
        waitFor(() -> !texts(list).contains("山茶油"));
        waitFor(() -> column(popupList(R.id.list_menu2), R.id.item_menu_name).equals(asList("食用油")));
        // 全部 restores both results within the key.
        tapRow(menu1, R.id.item_menu_name, "全部");
        waitFor(() -> goods(list).size() == 2);
        result.findViewById(R.id.tv_typegood).performClick();
        waitFor(() -> goods(list).equals(asList("山茶油", "赣南脐橙")));
        result.findViewById(R.id.tv_price).performClick();
        waitFor(() -> goods(list).equals(asList("赣南脐橙", "山茶油")));
        // Position 2, headers counted in, leads to goods id 14.
        list.performItemClick(null, 2, 0);
        assertEquals("GoodsDetailActivity:14", started(result, "merid"));

        ((EditText) result.findViewById(R.id.editText_search)).setText("山东");
        // A new search finishes this result screen and opens a fresh one for 山东.
        result.findViewById(R.id.search).performClick();
        assertTrue(result.isFinishing());
        ListView again = follow(result, OriginalSearchResultActivity.class).findViewById(R.id.aftSearchListView);
        waitFor(() -> goods(again).equals(asList("烟台红富士苹果", "寿光西红柿")));
        // Price and rating columns follow the goods order.
        assertEquals(asList("59.9", "19.8"), column(again, R.id.danjia));
        assertEquals(asList("4.8", "4.4"), column(again, R.id.tv_rating_num));
    }

    /** The search history these screens rest on: newest first, no repeats, blank ignored, clear. */
    @Test
    public void searchHistoryRules() {
        SharedPreferenceUtil history = SharedPreferenceUtil.getInstence();
        history.addSearchHistory("苹果");
        history.addSearchHistory("大米");
        // The blank entry is ignored.
        history.addSearchHistory("");
        // Re-adding 苹果 moves it to the front: after 苹果, 大米 the list is [大米, 苹果]; then 苹果 again
        // gives [苹果, 大米].
        history.addSearchHistory("苹果");
        assertEquals(asList("苹果", "大米"), history.getSearchHistory());
        history.deleteSearchHistory();
        assertTrue(history.getSearchHistory().isEmpty());
    }
}
