/*
 * Shows loan applications in a list built from three fixed in-memory rows. The header button opens
 * ApplyActivity to make a new application. No request is made, so nothing is loaded from a server
 * and the rows stay the same after an application.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.ApplyBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.ApplyLoanAdapter;
import com.example.administrator.merchants.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyLoanActivity extends BaseActivity {
    private ApplyLoanAdapter applyLoanAdapter;
    private ListView listView;
    /**
     * Backs the adapter. It is filled once in onCreate and not changed afterwards.
     */
    private List<ApplyBean> lis = new ArrayList<ApplyBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan);
        setTitle(R.string.apply_loan);
        // The shared header button is relabelled here and used to start ApplyActivity.
        TextView textView = (TextView) findViewById(R.id.head_button);
        textView.setText("申请");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ApplyLoanActivity.this, ApplyActivity.class);
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.activity_apply_loan_listView);

        // The three rows have the same date, amount and phone, and differ only in their type
        // values "1", "2" and "3".
        ApplyBean applyBean1 = new ApplyBean();
        applyBean1.setDate("20151212");
        applyBean1.setMoney("20万");
        applyBean1.setTel("15222222222");
        applyBean1.setType("1");
        ApplyBean applyBean2 = new ApplyBean();
        applyBean2.setDate("20151212");
        applyBean2.setMoney("20万");
        applyBean2.setTel("15222222222");
        applyBean2.setType("2");
        ApplyBean applyBean3 = new ApplyBean();
        applyBean3.setDate("20151212");
        applyBean3.setMoney("20万");
        applyBean3.setTel("15222222222");
        applyBean3.setType("3");
        lis.add(applyBean1);
        lis.add(applyBean2);
        lis.add(applyBean3);
        // The adapter receives the filled list and is attached right away, with no later notify
        // needed.
        applyLoanAdapter = new ApplyLoanAdapter(this, lis);
        listView.setAdapter(applyLoanAdapter);
    }

    @Override
    public void OkBack(JSONObject response, String tag) {

    }
}
