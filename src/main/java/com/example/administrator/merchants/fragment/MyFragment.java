/*
 * Shows the merchant's account screen. It fills in the balance and a version label from the
 * server, and each row tap opens another activity. Two requests go through the base class's
 * getDataFromServer with a tag, and onHttpBack switches on that tag to either fill the version
 * label or show a call prompt for the service number. The balance request is built directly on the
 * shared Volley queue with its own listeners. Both callback paths return early once the fragment
 * has no context, and the balance is requested again on every onResume.
 */
package com.example.administrator.merchants.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.activity.AboutUsActivity;
import com.example.administrator.merchants.activity.AddressListActivity;
import com.example.administrator.merchants.activity.BeiManagementActivity;
import com.example.administrator.merchants.activity.LoginActivity;
import com.example.administrator.merchants.activity.MyMessageActivity;
import com.example.administrator.merchants.activity.ShoppingCarActivity;
import com.example.administrator.merchants.activity.UpdatePasswordActivity;
import com.example.administrator.merchants.base.BaseFragment;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    /**
     * Tappable container around the balance; it is bound in onCreateView and opens the balance
     * management screen, like the two money rows.
     */
    private LinearLayout beibiguanli;
    /**
     * Holds the balance text, which is written only by the success branch of the getmessage
     * callback.
     */
    private TextView beibi;
    private JSONObject message;
    /**
     * Last systeminfo object parsed in onHttpBack; both tagged responses overwrite it, so it holds
     * whichever came back most recently.
     */
    private JSONObject tel;
    /**
     * Kept as a field because the banPagerPost branch of onHttpBack writes the version value into
     * it after the view has been built.
     */
    private TextView updateAdd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_main_my, null);
        TextView textView = view.findViewById(R.id.head_fragment_text);
        textView.setText("我的");
        //用户信息
        beibi = view.findViewById(R.id.fragment_main_my_balances);
        beibiguanli = view.findViewById(R.id.beibi);
        //网络请求用户信息，获取贝币
        getmessage();
        //获取版本号
        getban();
        //消息
        ImageView imageView = view.findViewById(R.id.iv_message);
        // Message, cart, address, password and about rows each open their activity with an
        // explicit intent, and the text and arrow icon of one row share the same target.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MyMessageActivity.class);
                startActivity(intent);
            }
        });
        //购物车
        ImageView shopping = view.findViewById(R.id.shoppingcar);
        shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        //收货地址 文本
        TextView address = view.findViewById(R.id.fragment_main_my_address);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AddressListActivity.class);
                startActivity(intent);
            }
        });
        //收货地址
        ImageView addressYes = view.findViewById(R.id.fragment_main_my_address_yes);
        addressYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AddressListActivity.class);
                startActivity(intent);
            }
        });
        //贝币管理
        TextView money = view.findViewById(R.id.fragment_main_my_money);
        money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BeiManagementActivity.class);
                startActivity(intent);
            }
        });
        //贝币管理
        beibiguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BeiManagementActivity.class);
                startActivity(intent);
            }
        });
        //贝币管理
        ImageView moneyYes = view.findViewById(R.id.fragment_main_my_money_yes);
        moneyYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BeiManagementActivity.class);
                startActivity(intent);
            }
        });
        //修改密码
        TextView updatePassword = view.findViewById(R.id.fragment_main_my_password);
        updatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), UpdatePasswordActivity.class);
                startActivity(intent);
            }
        });
        //修改密码
        ImageView updatePasswordYes = view.findViewById(R.id.fragment_main_my_password_yes);
        updatePasswordYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), UpdatePasswordActivity.class);
                startActivity(intent);
            }
        });
        //版本
        TextView update = view.findViewById(R.id.fragment_main_my_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //版本
        updateAdd = view.findViewById(R.id.fragment_main_my_update_yes_add);
        updateAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ImageView updateYes = view.findViewById(R.id.fragment_main_my_update_yes);
        updateYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //关于我们
        TextView me = view.findViewById(R.id.fragment_main_my_me);
        me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
        //关于我们
        ImageView meYes = view.findViewById(R.id.fragment_main_my_me_yes);
        meYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
        //客服热线
        TextView customService = view.findViewById(R.id.fragment_main_my_custom_service);
        customService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a fresh request, and the call dialog only appears once that
                // response reaches onHttpBack.
                getTel();
            }
        });
        //客服热线
        ImageView customServiceYes = view.findViewById(R.id.fragment_main_my_custom_service_yes);
        customServiceYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTel();
            }
        });
        // 退出登录
        Button logout = view.findViewById(R.id.fragment_main_my_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored user is cleared before the login screen opens, and finishing the host
                // activity keeps back navigation from returning to this screen.
                StoreManager.getInstance().setUser(null);
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    //获取版本号
    public void getban() {

        //post 请求获取数据  JSON
        //parms 上传 数据
        JSONObject o = new JSONObject();

        // A JSONException here is only printed; the request is still sent with whatever body was
        // built.
        try {
            o.put("infoid", "storeIOSVersion");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag passed here selects the banPagerPost branch in onHttpBack, where the reply's
        // infovalue becomes the updateAdd text.
        getDataFromServer("http://api.merchants.example:8080/app/mbsysteminfo.action", o, Request.Method.POST, "banPagerPost");
    }

    //获取商家电话
    public void getTel() {

        JSONObject o = new JSONObject();

        try {
            o.put("infoid", "storeContactUs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag passed here selects the comTelPagerPost branch in onHttpBack, which turns the
        // reply into a call prompt.
        getDataFromServer("http://api.merchants.example:8080/app/mbsysteminfo.action", o, Request.Method.POST, "comTelPagerPost");


    }

    @Override
    public void onHttpBack(JSONObject json, String tag) {
        // A response can arrive after the fragment has detached, when getContext returns null;
        // returning here leaves the dialog and views untouched.
        if (getContext() == null) return;//已离开界面
        switch (tag) {
            case "comTelPagerPost":
                try {
                    Log.e("++++++++++++++++++++", "———————————count请求成功" + json);
                    // A missing systeminfo object or infovalue key throws, which skips the dialog
                    // and only prints the trace.
                    tel = json.getJSONObject("systeminfo");
                    final String tell = tel.getString("infovalue");
                    Log.i("ooooo", tell);


                    // Tabs and newlines pad the number toward the middle of the message; tell is
                    // final so the button callback can read it.
                    new AlertDialog.Builder(getContext())
                            .setMessage("\n" + "\t\t\t\t\t\t\t\t" + tell + "\n" + "\n" + "\t\t\t\t\t\t\t\t\t\t是否拨打？" + "\n")
                            .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    // ACTION_CALL places the call directly rather than opening the
                                    // dialer with the number filled in.
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + tell));
                                    getContext().startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "banPagerPost":
                try {
                    Log.e("++++++++++++++++++++", "———————————count请求成功" + json);
                    // The version reply reuses the tel field, and its infovalue string becomes the
                    // label text.
                    tel = json.getJSONObject("systeminfo");
                    updateAdd.setText(tel.getString("infovalue"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //请求用户信息
    public void getmessage() {
        StoreManager storeManager = StoreManager.getInstance();

        try {
            JSONObject obj = new JSONObject();
            // The store id comes from the logged-in user held by the StoreManager singleton.
            obj.put("storeid", storeManager.getUser().getStoreid());
            System.out.print("post------地址Id：" + storeManager.getUser().getStoreid());
            System.out.println(obj);

            // Unlike getban and getTel, this request skips getDataFromServer and handles its
            // result in the inline listeners below.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.merchants.example:8080/app/mbstoreinfo_beibiamt.action", obj, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (getContext() == null) return;//已离开界面
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        // The success field is compared as text; for any other value the server's
                        // message is shown in a long toast and the balance stays unchanged.
                        if ("true".equals(response.getString("success"))) {
                            final String beibiamt = response.getString("beibiamt");
                            beibi.setText(beibiamt);

                        } else {
                            // Prefixing an empty string turns the value into a String for
                            // makeText.
                            Toast.makeText(getContext(), "" + response.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are only logged, so the balance text keeps its previous
                    // value.
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                }
            });
            // The tag lets the queue cancel this request through cancelAll with the same tag.
            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //返回界面重新获取
    @Override
    public void onResume() {
        super.onResume();
        // This also runs after onCreateView on first display, so the balance is requested twice
        // then; later resumes refresh it after returning from screens such as balance management.
        getmessage();
    }

}
