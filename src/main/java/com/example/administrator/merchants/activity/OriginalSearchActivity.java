/*
 * Builds a search screen that shows hot keywords from the server and a locally stored search
 * history. A keyword picked from either list, or typed in, is added to the history and sent as the
 * "searchkey" extra to OriginalSearchResultActivity. onCreate wires the views and requests hot
 * words under the tag "toGetHotSearch". OkBack matches that tag and fills the grid, and onStop
 * cancels any request still pending under it. History is stored through SharedPreferenceUtil, and
 * the history adapter is notified after each add or delete so the list redraws.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.OriginalSearchGridAdapter;
import com.example.administrator.merchants.adapter.OriginalSearchHistoryListAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.util.SharedPreferenceUtil;
import com.example.administrator.merchants.view.OriginalGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalSearchActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLinear;
    private EditText editText;
    /**
     * Last keyword searched, from the edit box or the hot grid.
     */
    private String key;
    private OriginalGridView hotGrid;
    private TextView history_info;
    private List<String> listHistory;
    /**
     * Stays null until the hot-word response arrives; the grid has no adapter before then, so no
     * item click can read it early.
     */
    private List<String> listHot;
    private ListView historyListView;
    private OriginalSearchHistoryListAdapter originalHomeHistoryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_original);
        backLinear = (LinearLayout) findViewById(R.id.linfinish);
        backLinear.setOnClickListener(this);
        listHistory = new ArrayList<>();
        hotGrid = (OriginalGridView) findViewById(R.id.gv_hot_search);
        historyListView = (ListView) findViewById(R.id.lv_search_history);
        editText = (EditText) findViewById(R.id.editText_search);
        findViewById(R.id.textView_delete).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        history_info = (TextView) findViewById(R.id.history_info);
        // The request is asynchronous, so building the history adapter afterwards is fine: OkBack
        // only touches the grid.
        toGetHotSearch();
        originalHomeHistoryListAdapter = new OriginalSearchHistoryListAdapter(this);
        historyListView.setAdapter(originalHomeHistoryListAdapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                history_info.setVisibility(View.VISIBLE);
                search(listHot.get(position));
                key=listHot.get(position);
                search(key);
                Intent intent = new Intent();
                intent.putExtra("searchkey", key);
                intent.setClass(OriginalSearchActivity.this, OriginalSearchResultActivity.class);
                startActivity(intent);
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking a history row copies its text into the edit box and reuses the search
                // button's path, including its empty-input check.
                editText.setText((String) originalHomeHistoryListAdapter.getItem(position));
                onClick(findViewById(R.id.search));
            }
        });
    }

    /**
     * Stores the keyword through the preference helper, then notifies the adapter so the history
     * list shows the new entry.
     */
    private void search(String key) {
        SharedPreferenceUtil.getInstence().addSearchHistory(key);
        originalHomeHistoryListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // Uses the same tag passed to getDataFromServer, so only the hot-word request is cancelled
        // once the screen is no longer visible.
        mQueue.cancelAll("toGetHotSearch");
        super.onStop();
    }

    public void toGetHotSearch() {
        JSONObject jsonParams = new JSONObject();
        try {
            // Request body is {"wordtype":"11"}; if put fails, the request is still sent with an
            // empty object.
            jsonParams.put("wordtype", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.shop.example:8080/app/mbkeyword_list.action", jsonParams, Request.Method.POST, "toGetHotSearch");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        // Responses are routed by the tag given in toGetHotSearch; any other tag is ignored.
        switch (tag) {
            case "toGetHotSearch":
                try {
                    // Expects a "list" array whose items are objects with a "wordname" string. A
                    // missing key throws JSONException, which is only printed, so the grid keeps
                    // its previous state.
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    // Replaced on each response rather than appended, so the grid shows only the
                    // latest words.
                    listHot = new ArrayList<>();
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        listHot.add(jsonObjectList.get(j).getString("wordname"));
                    }
                    hotGrid.setAdapter(new OriginalSearchGridAdapter(this, listHot));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_delete:
                // Clears the stored history, hides the history header and refreshes the list,
                // which reads the now-empty store.
                SharedPreferenceUtil.getInstence().deleteSearchHistory();
                history_info.setVisibility(View.GONE);
                originalHomeHistoryListAdapter.notifyDataSetChanged();
                break;
            case R.id.linfinish:
                finish();
                break;
            case R.id.search:
                // The header is shown even when the input turns out empty.
                history_info.setVisibility(View.VISIBLE);
                // Trimmed so that input made only of spaces counts as empty and just shows the
                // toast.
                key = editText.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    Toast.makeText(OriginalSearchActivity.this, "输入商品", Toast.LENGTH_LONG).show();
                } else {
                    search(key);
                    Intent intent = new Intent();
                    intent.putExtra("searchkey", key);
                    intent.setClass(OriginalSearchActivity.this, OriginalSearchResultActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }
}
