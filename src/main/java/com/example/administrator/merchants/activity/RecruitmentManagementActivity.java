/*
 * Lists the store's job postings and offers a header button that opens AddRecruitmentActivity to
 * create a new one. The list is requested in onResume rather than onCreate, so it reloads both on
 * first display and on return from the create screen. OkBack maps each array entry to a row of
 * four strings and binds the rows to item_apply_loan through a SimpleAdapter.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.util.StoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘管理
 */
public class RecruitmentManagementActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_management);
        setTitle(R.string.recruitment_management);
        listView = (ListView) findViewById(R.id.activity_recruitment_management_list);
        TextView textView = (TextView) findViewById(R.id.head_button);
        // On this screen the shared head_button acts as the 新建 (create) action.
        textView.setText("新建");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RecruitmentManagementActivity.this, AddRecruitmentActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the first load happens here, right after onCreate.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstorerecruit_list.action", jsonObject, "recruitList");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        try {
            // The tag is not checked, so any response handled here is read as a recruit list.
            if ("true".equals(response.getString("success"))) {
                //招聘列表：岗位、人数、经验、工资
                String[] keys = new String[]{"station", "number", "experience", "salary"};
                List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                JSONArray jsonArray = response.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    for (String key : keys) {
                        // If any of the four keys is missing in an entry, getString throws. The
                        // catch then skips setAdapter, and the previously bound list stays on
                        // screen.
                        map.put(key, item.getString(key));
                    }
                    data.add(map);
                }
                // keys and the id array pair up by position: station goes to item_apply_loan_name,
                // number to _number, experience to _experience and salary to _compensation. Each
                // load binds a new adapter that replaces the old one.
                listView.setAdapter(new SimpleAdapter(this, data, R.layout.item_apply_loan, keys,
                        new int[]{R.id.item_apply_loan_name, R.id.item_apply_loan_number, R.id.item_apply_loan_experience, R.id.item_apply_loan_compensation}));
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
