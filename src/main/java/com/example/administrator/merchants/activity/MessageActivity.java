/*
 * Shows the text of one store news item. getContest posts the intent extra "messageid" as
 * "newsid", and OkBack writes the returned "newscontent" into the single TextView.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Request;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容
 */
public class MessageActivity extends BaseActivity{
   private TextView textView;
    private JSONObject res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle(R.string.message);
        textView=(TextView)findViewById(R.id.activity_message_content);
        getContest();
    }

    public void getContest(){
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("newsid",getIntent().getStringExtra("messageid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // OkBack matches this tag below; any other tag is ignored.
        getDataFromServer("http://www.merchant-api.example:8080/api/mbstorenews_page.action", paramsJson, Request.Method.POST, "messageContestPagerPost");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        switch (tag){
            case "messageContestPagerPost":

                try{
                    Log.e("——————————————————————", "首页猜你喜欢拿到数据成功" + response);
                    // A missing "storenews" or "newscontent" key throws JSONException, which is
                    // only printed, leaving the view unchanged.
                    res = response.getJSONObject("storenews");
                    String dd=res.getString("newscontent");
                    // The leading spaces indent the first line of the text like a paragraph.
                    textView.setText("        "+dd);
                    Log.i("dahubi",""+dd);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
