/*
 * Builds a fixed five-row menu and opens a different screen for each row tapped. onCreate wraps
 * each label in a bean and hands the list to an adapter on the ListView. It then installs a click
 * listener whose switch on the row position picks the activity to start, so the label order and
 * the case numbers must stay aligned.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.merchants.HttpBean.BeiManagementBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.BeiManagementAdapter;
import com.example.administrator.merchants.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BeiManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bei_management);

        setTitle(R.string.beiManagement);

        ListView mListView = (ListView) findViewById(R.id.activity_bei_management);

        List<BeiManagementBean> mList = new ArrayList<BeiManagementBean>();

        // The order of these labels sets row positions 0 to 4; reordering or inserting a label
        // without renumbering the switch cases below sends taps to the wrong screen.
        String[] title = new String[]{"充值","余额提取","贝币记录","修改兑换密码","忘记兑换密码"};

        // Only the text of each bean is set, and one new bean is added per label, so the list
        // holds exactly five entries.
        for (int i=0;i<title.length;i++){
            BeiManagementBean mBeiManagementBean = new BeiManagementBean();
            mBeiManagementBean.setText(title[i]);
            mList.add(mBeiManagementBean);
        }


        BeiManagementAdapter mBeiManagementAdapter = new BeiManagementAdapter(this,mList);

        mListView.setAdapter(mBeiManagementAdapter);


        //设置monItemclicklistener
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is the zero-based row index; any value outside 0 to 4 matches no case,
                // and the tap does nothing.
                switch (position){

                    case 0:

                        Intent intent = new Intent();
                        intent.setClass(BeiManagementActivity.this,BeiRechargeActivity.class);
                        startActivity(intent);

                        break;


                    case 1:

                        Intent intentbanlance = new Intent();
                        intentbanlance.setClass(BeiManagementActivity.this,BanlaceActivity.class);
                        startActivity(intentbanlance);

                        break;

                    case 2:

                        Intent intent1 = new Intent();
                        intent1.setClass(BeiManagementActivity.this,BeiRecordActivity.class);
                        startActivity(intent1);

                        break;

                    case 3:

                        Intent intent2 = new Intent();
                        intent2.setClass(BeiManagementActivity.this,UpdateBeiBipasswordActivity.class);
                        startActivity(intent2);

                        break;

                    case 4:

                        Intent intent3 = new Intent();
                        intent3.setClass(BeiManagementActivity.this,ForgetBeiBiPasswordActivity.class);
                        startActivity(intent3);

                        break;

                }
            }
        });




    }

    /**
     * The body is empty, so neither the response nor the type value is used by this screen.
     */
    @Override
    public void OkBack(JSONObject response, String type) {

    }

}
