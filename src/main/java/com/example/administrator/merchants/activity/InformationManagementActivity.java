/*
 * Loads a store's profile from the server into an editable form and posts the edited form back.
 * onCreate binds the views, starts getmessage and sets up click handlers. getmessage's response
 * listener fills the text views and toggles, and onResume repeats that fetch. Row clicks open
 * dialogs that are handed the same TextViews the save step later reads, so those views are the
 * state shared between loading, editing and saving. The save button checks fields in a fixed
 * order, then calls setxinxitrue when takeaway is on or setxinxifalse when it is off; both post to
 * the same update endpoint.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.dialog.AddressDialog;
import com.example.administrator.merchants.dialog.AllDialog;
import com.example.administrator.merchants.dialog.DateDialog;
import com.example.administrator.merchants.dialog.MyDialog;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.timer.DateUtils;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺信息管理页
 */
public class InformationManagementActivity extends BaseActivity{
    //店铺名称编辑框
    private EditText storeName;
    //店铺号码编辑框
    private EditText storePhone;
    //预定的是否开启按钮
    private ToggleButton reserve;
    //外卖是否开启按钮
    private ToggleButton outside;
    //是否可以开发票
    private ToggleButton invoice;
    //线上支付还是货到付款
    private ToggleButton payAfter;
    //外卖时间父控件
    private LinearLayout linearLayoutOutSideTime;
    //外卖配送时长
    private LinearLayout linearLayoutOutSideLong;
    //外卖起送价父控件
    private LinearLayout linearLayoutOutSideStartPrice;
    //外卖配送费父控件
    private LinearLayout linearLayoutOutSidePrice;

    /**
     * Clickable rows that open the description editor and the business-hours dialog. Their values
     * are shown in textViewStoreIntroduction and the two business-time views.
     */
    private LinearLayout linearLayoutStoreIntroduction;
    private LinearLayout linearLayoutBusinessTime;
    //店铺所在区
    private LinearLayout linearLayoutStoreAddress;
    //店铺介绍
    private TextView textViewStoreIntroduction;
    //店铺所在区
    private TextView textViewStoreAddress;
    //店铺详细地址
    private TextView textViewStoreAddressStr;
    //营业开始时间
    private TextView textViewBusinessTimeBegin;
    //营业结束时间
    private TextView textViewBusinessTimeEnd;

    //外卖开始时间
    private TextView textViewOutSideTimeBegin;
    //外卖结束时间
    private TextView textViewOutSideTimeEnd;
    //外卖配送时长tv
    private TextView textViewOutSideLong;
    //外卖起送价tv
    private TextView textViewOutSideStartPrice;
    //外卖配送费tv
    private TextView textViewOutSidePrice;
    /**
     * Raw values from the last storeinfo response, kept exactly as the strings the server sent.
     * The flag fields hold "1" for enabled, and any other value counts as disabled. Only
     * getmessage writes them; saving reads the views instead.
     */
    private String areaname;
    private String contactphone;
    private String distbegintime;
    private String distendtime;
    private String distminute;
    private String isarrivepay;
    private String isinvoice;
    private String isreserve;
    private String istakeaway;
    private String openbegintime;
    private String openendtime;
    private String storedescr;
    private String storename;
    private String streetaddr;
    /**
     * The storeinfo object of the latest successful response, kept until the next fetch replaces
     * it.
     */
    private JSONObject message;
    private String ordminamt;
    private String distamt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_management);
        setTitle(R.string.information_management);
        storeName=(EditText)findViewById(R.id.activity_information_management_storename);
        storePhone=(EditText)findViewById(R.id.activity_information_management_storeaphone);
        reserve=(ToggleButton) findViewById(R.id.activity_information_management_storereserve);
        outside=(ToggleButton) findViewById(R.id.activity_information_management_storeoutside);
        invoice=(ToggleButton) findViewById(R.id.activity_information_management_storeinvoice);
        payAfter=(ToggleButton) findViewById(R.id.activity_information_management_store_pay_after);

        linearLayoutOutSideTime=(LinearLayout) findViewById(R.id.activity_information_management_store_outside_time);
        linearLayoutOutSideLong=(LinearLayout) findViewById(R.id.activity_information_management_stor_outside_time_long);
        linearLayoutOutSideStartPrice=(LinearLayout) findViewById(R.id.activity_information_management_store_outside_starprace);
        linearLayoutOutSidePrice=(LinearLayout) findViewById(R.id.activity_information_management_storeoutside_price);
        linearLayoutStoreIntroduction=(LinearLayout) findViewById(R.id.activity_information_management_store_introduction_update);
        linearLayoutBusinessTime=(LinearLayout) findViewById(R.id.activity_information_management_store_businesstime);
        linearLayoutStoreAddress=(LinearLayout) findViewById(R.id.activity_information_management_storeaddressupdate);

        textViewStoreIntroduction=(TextView)findViewById(R.id.activity_information_management_introduction);
        textViewStoreAddress=(TextView)findViewById(R.id.activity_information_management_storeaddress);
        textViewStoreAddressStr=(TextView)findViewById(R.id.activity_information_management_storeaddressstr);
        textViewBusinessTimeBegin=(TextView)findViewById(R.id.activity_information_management_storebusinesstimeshow_begin);
        textViewBusinessTimeEnd=(TextView)findViewById(R.id.activity_information_management_storebusinesstimeshow_end);
        textViewOutSideTimeBegin=(TextView)findViewById(R.id.activity_information_management_send_time_begin);
        textViewOutSideTimeEnd=(TextView)findViewById(R.id.activity_information_management_send_time_end);
        textViewOutSideLong=(TextView)findViewById(R.id.activity_information_management_storeaoutside_longshow);
        textViewOutSideStartPrice=(TextView)findViewById(R.id.activity_information_management_storeoutside_starpriceshow);
        textViewOutSidePrice=(TextView)findViewById(R.id.activity_information_management_storeoutside_priceshow);
        //获得商店消息
        getmessage();

        // Save only validates and dispatches; the actual posting is done by the two setxinxi
        // methods.
        Button button=(Button)findViewById(R.id.activity_information_management_store_save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure, showing one toast and
                // sending nothing: name, description, both address parts, phone format, then both
                // business times. For example, an empty name together with an empty description
                // only reports the name. Takeaway fields are not validated here.
                if("".equals(storeName.getText().toString())){
                    Toast.makeText(InformationManagementActivity.this, "店铺名不能为空！", Toast.LENGTH_LONG).show();
                }else
                if("".equals(textViewStoreIntroduction.getText().toString())){
                    Toast.makeText(InformationManagementActivity.this, "店铺描述不能为空！", Toast.LENGTH_LONG).show();
                }else
                if(("".equals(textViewStoreAddress.getText().toString()))||("".equals(textViewStoreAddressStr.getText().toString()))){
                    Toast.makeText(InformationManagementActivity.this, "店铺所在区和详细地址不能为空！", Toast.LENGTH_LONG).show();
                }else
                if(!DateUtils.gephonetzhenze(storePhone.getText().toString())){
                    Toast.makeText(InformationManagementActivity.this, "店铺电话格式不对！", Toast.LENGTH_LONG).show();
                }else
                if(("".equals(textViewBusinessTimeBegin.getText().toString()))||("".equals(textViewBusinessTimeEnd.getText().toString()))){
                    Toast.makeText(InformationManagementActivity.this, "店铺营业时间必填！", Toast.LENGTH_LONG).show();
                }else{
                    // The takeaway toggle picks the payload. Checked also sends the delivery time,
                    // duration and price fields; unchecked leaves them out.
                    if(outside.isChecked()){
                        setxinxitrue();
                    }else{
                        setxinxifalse();
                    }
                }
            }
        });

        outside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Shows or hides the four takeaway rows. This also fires when getmessage calls
                // setChecked with a changed state, so loaded data sets the layout. Calling
                // setChecked with the current state does not fire it.
                if(b){
                    linearLayoutOutSideTime.setVisibility(View.VISIBLE);
                    linearLayoutOutSideLong.setVisibility(View.VISIBLE);
                    linearLayoutOutSidePrice.setVisibility(View.VISIBLE);
                    linearLayoutOutSideStartPrice.setVisibility(View.VISIBLE);
                }else{
                    linearLayoutOutSideTime.setVisibility(View.GONE);
                    linearLayoutOutSideLong.setVisibility(View.GONE);
                    linearLayoutOutSidePrice.setVisibility(View.GONE);
                    linearLayoutOutSideStartPrice.setVisibility(View.GONE);
                }
            }
        });

        linearLayoutStoreIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the introduction TextView, which is the same view the save
                // handler validates and sends as storedescr.
                MyDialog myDialog=new MyDialog(InformationManagementActivity.this, textViewStoreIntroduction);
                myDialog.show();
            }
        });

        linearLayoutStoreAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receives both address views; the save check requires each of them to be
                // non-empty.
                AddressDialog addressDialog = new AddressDialog(InformationManagementActivity.this, textViewStoreAddress,textViewStoreAddressStr);
                addressDialog.show();
            }
        });


        linearLayoutBusinessTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same DateDialog class serves business hours here and delivery hours below,
                // each time given a begin view and an end view.
                DateDialog dateDialog = new DateDialog(InformationManagementActivity.this, textViewBusinessTimeBegin,textViewBusinessTimeEnd);
                dateDialog.show();
            }
        });

        // Opens the dialog for delivery hours; this row can only be reached while the takeaway
        // rows are visible.
        linearLayoutOutSideTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog dateDialog = new DateDialog(InformationManagementActivity.this, textViewOutSideTimeBegin,textViewOutSideTimeEnd);
                dateDialog.show();
            }
        });

        linearLayoutOutSideLong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three numeric takeaway rows share AllDialog, each passing its own target
                // view and two strings. The view text is later posted as it is, with no number
                // parsing in this class.
                AllDialog allDialog = new AllDialog(InformationManagementActivity.this, textViewOutSideLong,"请输入配送时长","分钟");
                allDialog.show();
            }
        });

        linearLayoutOutSideStartPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllDialog allDialog = new AllDialog(InformationManagementActivity.this, textViewOutSideStartPrice,"请输入起送价","元");
                allDialog.show();
            }
        });

        linearLayoutOutSidePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllDialog allDialog = new AllDialog(InformationManagementActivity.this, textViewOutSidePrice,"请输入配送价","元");
                allDialog.show();
            }
        });
    }
   //获取店铺信息
    public void getmessage() {
        // Posts only the store id of the current StoreManager user and fills the form from the
        // "storeinfo" object of the reply.
        final StoreManager storeManager=StoreManager.getInstance();
        try{
            JSONObject jsonObject = new JSONObject();
            // The server identifies the store solely by this id, and the same id is repeated in
            // every update payload.
            jsonObject.put("storeid",storeManager.getUser().getStoreid());


            System.out.print("post------地址Id：" + storeManager.getUser().getStoreid());
            System.out.println(jsonObject);

            // JsonObjectRequest sends the object as the JSON body of the POST. The body is printed
            // to stdout first, which does not affect the request.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-api.example:8080/api/mbstoreinfo_page.action",
                    jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        // The reply's "success" value is compared with the string "true"; any
                        // other value shows the server's "message" text instead.
                        if("true".equals(response.getString("success"))){
                            message = response.getJSONObject("storeinfo");
                            // All getString calls run before any view is touched. If one key is
                            // missing, the JSONException skips every update below and the form
                            // keeps its previous content, although fields read before the missing
                            // key already hold new values.
                            areaname=message.getString("areaname");
                            contactphone=message.getString("contactphone");
                            distbegintime=message.getString("distbegintime");
                            distendtime=message.getString("distendtime");
                            distminute=message.getString("distminute");
                            isarrivepay=message.getString("isarrivepay");
                            isinvoice=message.getString("isinvoice");
                            isreserve=message.getString("isreserve");
                            istakeaway=message.getString("istakeaway");
                            openbegintime=message.getString("openbegintime");
                            openendtime=message.getString("openendtime");
                            storedescr=message.getString("storedescr");
                            storename=message.getString("storename");
                            streetaddr=message.getString("streetaddr");
                            ordminamt=message.getString("ordminamt");
                            distamt=message.getString("distamt");

                            // Each toggle is checked only for the exact string "1"; "0", an empty
                            // string or any other value leaves it unchecked.
                            if("1".equals(isreserve)){
                                reserve.setChecked(true);
                            }else{
                                reserve.setChecked(false);
                            }
                            textViewStoreIntroduction.setText(storedescr);
                            textViewStoreAddressStr.setText(streetaddr);
                            textViewStoreAddress.setText(areaname);
                            storePhone.setText(contactphone);
                            storeName.setText(storename);
                            textViewBusinessTimeBegin.setText(openbegintime);
                            textViewBusinessTimeEnd.setText(openendtime);
                            if("1".equals(isinvoice)){
                                invoice.setChecked(true);
                            }else{
                                invoice.setChecked(false);
                            }

                            if("1".equals(isarrivepay)){
                                payAfter.setChecked(true);
                            }else{
                                payAfter.setChecked(false);
                            }

                            // Delivery fields are copied into the views only when takeaway is on.
                            // When it is off they keep whatever they held before, and
                            // setxinxifalse does not send them.
                            if(("1").equals(istakeaway)){
                                outside.setChecked(true);
                                textViewOutSideTimeBegin.setText(distbegintime);
                                textViewOutSideTimeEnd.setText(distendtime);
                                textViewOutSideLong.setText(distminute);
                                textViewOutSideStartPrice.setText(ordminamt);
                                textViewOutSidePrice.setText(distamt);
                            }else {
                                outside.setChecked(false);
                            }
                        }else{
                            // Prefixing an empty string just turns the message into a String for
                            // the toast. If "message" is absent, the JSONException is printed and
                            // no toast appears.
                            Toast.makeText(InformationManagementActivity.this, "" + response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors are only logged. Unlike the save requests, no toast
                    // is shown and the form stays as it was.
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                }
            });
            // The save requests use the same tag string. The response goes to the inline listeners
            // above, not to OkBack.
            request.setTag("loginPost");
            MutualApplication.getRequestQueue().add(request);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Does nothing; every request in this class is handled by its own inline listener.
     */
    @Override
    public void OkBack(JSONObject response, String tag) {

    }
    /**
     * Builds the full update payload, including the takeaway fields, and is called from the save
     * button when takeaway is on. Toggles are encoded as "1"/"0" strings, mirroring how getmessage
     * decodes them, and all text is taken from the views at click time.
     */
    public void setxinxitrue(){
        final StoreManager storeManager=StoreManager.getInstance();
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeid",storeManager.getUser().getStoreid());
            jsonObject.put("storename",storeName.getText().toString());
            jsonObject.put("storedescr",textViewStoreIntroduction.getText().toString());
            jsonObject.put("areaname",textViewStoreAddress.getText().toString());
            jsonObject.put("streetaddr",textViewStoreAddressStr.getText().toString());
            jsonObject.put("contactphone",storePhone.getText().toString());
            if(reserve.isChecked()){
                jsonObject.put("isreserve","1");
            }else{
                jsonObject.put("isreserve","0");
            }
            if(invoice.isChecked()){
                jsonObject.put("isinvoice","1");
            }else{
                jsonObject.put("isinvoice","0");
            }
            if(payAfter.isChecked()){
                jsonObject.put("isarrivepay","1");
            }else{
                jsonObject.put("isarrivepay","0");
            }
            // Business hours are sent in whatever text form the views hold, with no parsing here.
            jsonObject.put("openbegintime",textViewBusinessTimeBegin.getText().toString());
            jsonObject.put("openendtime",textViewBusinessTimeEnd.getText().toString());
            if(outside.isChecked()){
                jsonObject.put("istakeaway","1");
            }else{
                jsonObject.put("istakeaway","0");
            }
            // The five delivery values come straight from their TextViews. A row not edited since
            // loading sends the loaded value, or whatever text the view held if getmessage did not
            // fill it.
            jsonObject.put("distbegintime",textViewOutSideTimeBegin.getText().toString());
            jsonObject.put("distendtime",textViewOutSideTimeEnd.getText().toString());
            jsonObject.put("distminute",textViewOutSideLong.getText().toString());
            jsonObject.put("ordminamt",textViewOutSideStartPrice.getText().toString());
            jsonObject.put("distamt",textViewOutSidePrice.getText().toString());


            System.out.print("post------地址Id：" + storeManager.getUser().getStoreid());
            System.out.println(jsonObject);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-api.example:8080/api/mbstoreinfo_update.action",
                    jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        if("true".equals(response.getString("success"))){
                            // A successful update only shows a toast. The form is not reloaded;
                            // the next getmessage happens on the next onResume.
                            Toast.makeText(InformationManagementActivity.this, "修改成功！", Toast.LENGTH_LONG).show();

                        }else{
                            Toast.makeText(InformationManagementActivity.this, "" + response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                    // Unlike the load request, a failed save tells the user with a toast.
                    Toast.makeText(InformationManagementActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
                }
            });
            request.setTag("loginPost");
            MutualApplication.getRequestQueue().add(request);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as setxinxitrue minus the five delivery fields. It is called from
     * the save button only when takeaway is unchecked, so istakeaway is then sent as "0".
     */
    public void setxinxifalse(){

        final StoreManager storeManager=StoreManager.getInstance();
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeid",storeManager.getUser().getStoreid());

            jsonObject.put("storename",storeName.getText().toString());
            jsonObject.put("storedescr",textViewStoreIntroduction.getText().toString());
            jsonObject.put("areaname",textViewStoreAddress.getText().toString());
            jsonObject.put("streetaddr",textViewStoreAddressStr.getText().toString());
            jsonObject.put("contactphone",storePhone.getText().toString());
            if(reserve.isChecked()){
                jsonObject.put("isreserve","1");
            }else{
                jsonObject.put("isreserve","0");
            }
            if(invoice.isChecked()){
                jsonObject.put("isinvoice","1");
            }else{
                jsonObject.put("isinvoice","0");
            }
            if(payAfter.isChecked()){
                jsonObject.put("isarrivepay","1");
            }else{
                jsonObject.put("isarrivepay","0");
            }
            jsonObject.put("openbegintime",textViewBusinessTimeBegin.getText().toString());
            jsonObject.put("openendtime",textViewBusinessTimeEnd.getText().toString());
            if(outside.isChecked()){
                jsonObject.put("istakeaway","1");
            }else{
                jsonObject.put("istakeaway","0");
            }
            System.out.print("post------地址Id：" + storeManager.getUser().getStoreid());
            System.out.println(jsonObject);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-api.example:8080/api/mbstoreinfo_update.action",
                    jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        if("true".equals(response.getString("success"))){
                            Toast.makeText(InformationManagementActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(InformationManagementActivity.this, "" + response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                    Toast.makeText(InformationManagementActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
                }
            });
            request.setTag("loginPost");
            MutualApplication.getRequestQueue().add(request);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first display issues two fetches. Each
        // return to this page reloads the form from the server, replacing any text in the views
        // with the stored values.
        super.onResume();
        getmessage();
    }
}
