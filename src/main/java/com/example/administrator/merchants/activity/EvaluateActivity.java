/*
 * Shows the items in MutualApplication.choosList for review and submits them for the order passed
 * as the idmer extra. onCreate binds the list to EvaluateAdapter and turns the header button into
 * a publish button that calls getyes. getyes builds a body with the store's id and name, the order
 * number and a merList array that chooseFromShoppingCar builds from the same shared list, then
 * posts it with Volley. A success flag of true closes the screen; other replies and network errors
 * show a toast.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.EvaluateAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity {
    private ListView listView;
    private EvaluateAdapter evaluateAdapter;
    private JSONArray merList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        setTitle(R.string.evaluate);
        TextView textView=(TextView)findViewById(R.id.head_button);
        textView.setText("发布");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getyes();
            }
        });
        listView=(ListView)findViewById(R.id.activity_evaluate_listView);
        // The adapter receives the shared choosList, the same list chooseFromShoppingCar reads
        // when building merList.
        listView.setAdapter(new EvaluateAdapter(this, MutualApplication.choosList));
    }


    /**
     * No tagged base-class request is made here; getyes handles its reply through its own
     * listeners.
     */
    @Override
    public void OkBack(JSONObject response, String tag) {

    }
    /**
     * Builds one JSON object per choosList item, in list order, with orddetailid, merid, text,
     * score and anonymity; an empty list gives an empty array. The merList field is replaced on
     * every call.
     */
    public JSONArray chooseFromShoppingCar() {
        merList=new JSONArray();
        for (int i = 0; i < MutualApplication.choosList.size(); i++) {
            JSONObject job = new JSONObject();
            try {
                job.put("orddetailid", MutualApplication.choosList.get(i).getOrddetailid());
                job.put("merid", MutualApplication.choosList.get(i).getMerid());
                // Unfilled fields fall back to a default positive, five-star, anonymous review
                if (MutualApplication.choosList.get(i).getTexts()==null){
                    job.put("evaluatedescr","好评！");
                }else {
                    job.put("evaluatedescr", MutualApplication.choosList.get(i).getTexts());
                }
                if (MutualApplication.choosList.get(i).getGrade()==null){
                    job.put("evaluatescore","5");
                }else {
                    job.put("evaluatescore", MutualApplication.choosList.get(i).getGrade());
                }
                if (MutualApplication.choosList.get(i).getStaumer()==null){
                    job.put("isanonymous","1");
                }else {
                    job.put("isanonymous", MutualApplication.choosList.get(i).getStaumer());
                }
                merList.put(job);
                Log.i("aiyayayayay","这是"+i+"id 是"+MutualApplication.choosList.get(i).getOrddetailid());

            } catch (JSONException e) {
                // A JSONException skips only that item; later items are still added.
                e.printStackTrace();
            }
        }

        return merList;

    }
    /**
     * Sends the review submission and closes the activity once the server confirms it.
     */
    public void getyes() {
        StoreManager manager = StoreManager.getInstance();
        try {
            JSONObject obj = new JSONObject();
            obj.put("storeid", manager.getUser().getStoreid());
            obj.put("storename", manager.getUser().getStore_name());
            // idmer comes from the starting Intent; if it is absent, getStringExtra returns null
            // and org.json's put with null removes the ordno key.
            obj.put("ordno", getIntent().getStringExtra("idmer"));
            obj.put("merList", chooseFromShoppingCar());
            System.out.println(obj);
            String url = "http://api.merchants.example:8080/shop/mbplaceorder_receive.action";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Login  response:" + response.toString());
                    try {
                        // org.json's getString turns a boolean true into "true", so both a boolean
                        // and a string success value match.
                        if ("true".equals(response.getString("success"))) {
                            finish();
                        } else {
                            // Any reply without success true, whatever its cause, shows this
                            // not-selected message and keeps the screen open.
                            Toast.makeText(EvaluateActivity.this, "对不起，您还没有选择商品", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only show a toast; the screen stays open so the
                    // button can be pressed again.
                    Toast.makeText(EvaluateActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
                }
            });

            // Tagged so the shared request queue can cancel this request by name.
            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
