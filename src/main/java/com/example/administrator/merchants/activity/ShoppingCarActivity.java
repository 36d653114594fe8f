/*
 * Shows the store's shopping cart and lets the user tick items, change quantities, delete an item
 * by long press and settle the ticked items in ConfirmOrderActivity. The list field is shared with
 * the inner ShoppingCarAdapter, which holds the same reference, so rows update by changing that
 * list and calling notifyDataSetChanged. Quantity changes and deletions go to the server first,
 * and their success replies call getCartList. Only the getCartList reply rebuilds the list, and it
 * keeps earlier ticks by cartid. The total is recomputed from the ticked rows after each reload
 * and after each checkbox tap.
 */
package com.example.administrator.merchants.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.merchants.HttpBean.ShoppingCarBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MyLoader;
import com.example.administrator.merchants.util.StoreManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCarActivity extends BaseActivity {
    private ListView listView;
    private TextView total;
    /**
     * Created once and only cleared and refilled, never reassigned. The adapter keeps this exact
     * reference, so a new list object would not reach the rows.
     */
    private List<ShoppingCarBean> list = new ArrayList<>();
    private ShoppingCarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        setTitle(R.string.shopping_car);
        listView = (ListView) findViewById(R.id.shopping_car_list);
        total = (TextView) findViewById(R.id.shopping_car_total);
        TextView settle = (TextView) findViewById(R.id.shopping_car_settle);
        adapter = new ShoppingCarAdapter(this, list);
        listView.setAdapter(adapter);
        //长按删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingCarActivity.this);
                builder.setMessage("确认删除吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCart(list.get(i).getCartid());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press.
                return true;
            }
        });
        //结算
        settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared as ArrayList rather than List so that the putExtra(String,
                // Serializable) overload applies.
                ArrayList<ShoppingCarBean> checkedList = new ArrayList<>();
                for (ShoppingCarBean bean : list) {
                    if (bean.isJudge()) {
                        checkedList.add(bean);
                    }
                }
                // With nothing ticked, settling stops at a toast and no screen opens.
                if (checkedList.size() == 0) {
                    Toast.makeText(ShoppingCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ShoppingCarActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("list", checkedList);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first, so returning from ConfirmOrderActivity
        // shows the server's current cart.
        getCartList();
    }

    /**
     * 获取购物车列表
     */
    public void getCartList() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.shop.example:8080/app/mbplacecart_list.action", jsonParam, "getCartList");
    }

    /**
     * 修改商品数量 add1 加一，sub1 减一
     */
    public void changeQty(String merid, String merqty) {
        // Called by the adapter's minus and plus buttons. The new quantity appears only after the
        // success reply triggers getCartList.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
            jsonParam.put("merid", merid);
            jsonParam.put("merqty", merqty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.shop.example:8080/app/mbplacecart_merqty.action", jsonParam, "changeQty");
    }

    /**
     * 删除购物车中的商品
     */
    public void deleteCart(String cartid) {
        // Called from the long-press dialog. On success, OkBack shows a toast and reloads the
        // cart.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("cartid", cartid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.shop.example:8080/app/mbplacecart_delete.action", jsonParam, "deleteCart");
    }

    /**
     * 计算选中商品的合计
     */
    public void countTotal() {
        // Each ticked row adds saleprice × merqty. For example, 12.5 × 3 plus 4.0 × 1 gives 41.5,
        // shown as "41.50". The server's meramt is not used here.
        double sum = 0;
        for (ShoppingCarBean bean : list) {
            if (bean.isJudge()) {
                sum += bean.getSaleprice() * bean.getMerqty();
            }
        }
        // The "0.00" pattern always shows two decimals, so an empty selection shows "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        total.setText(df.format(sum));
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        switch (tag) {
            case "getCartList":
                try {
                    //刷新后保留已选中的商品
                    List<String> checkedIds = new ArrayList<>();
                    // Ticks are saved by cartid before clear because every bean built below is a
                    // new object.
                    for (ShoppingCarBean bean : list) {
                        if (bean.isJudge()) {
                            checkedIds.add(bean.getCartid());
                        }
                    }
                    list.clear();
                    // If the list key or any entry field is missing, control jumps to the catch
                    // after clear has already run. The cart then shows only the entries parsed so
                    // far, possibly none.
                    JSONArray jsonArray = response.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ShoppingCarBean bean = new ShoppingCarBean();
                        bean.setCartid(object.getString("cartid"));
                        bean.setMerid(object.getString("merid"));
                        bean.setMername(object.getString("mername"));
                        // imgsfile from the server is appended to a fixed resource base to form
                        // the image address.
                        bean.setImgsfile("http://www.shop.example:8090/appResource" + object.getString("imgsfile"));
                        bean.setSaleprice(object.getDouble("saleprice"));
                        bean.setMerqty(object.getInt("merqty"));
                        bean.setMeramt(object.getDouble("meramt"));
                        // An item keeps its tick only if its cartid is still in the new reply, so
                        // a deleted item's tick is dropped.
                        bean.setJudge(checkedIds.contains(bean.getCartid()));
                        list.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These calls are outside the try, so the rows and the total match the list even
                // after a parse error.
                adapter.notifyDataSetChanged();
                countTotal();
                break;
            case "changeQty":
            // Both requests share one handler: on success the cart reloads so rows and quantities
            // come from the server, and only a deletion shows its own toast.
            case "deleteCart":
                try {
                    if ("true".equals(response.getString("success"))) {
                        if ("deleteCart".equals(tag)) {
                            Toast.makeText(ShoppingCarActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                        }
                        getCartList();
                    } else {
                        Toast.makeText(ShoppingCarActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 购物车条目
     */
    class ShoppingCarAdapter extends BaseAdapter {
        private Context context;
        private List<ShoppingCarBean> list;
        private MyLoader myLoader;

        public ShoppingCarAdapter(Context context, List<ShoppingCarBean> list) {
            this.context = context;
            this.list = list;
            myLoader = new MyLoader(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getItem and getView are never asked for a position.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position, so it changes when rows are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only once, and its ViewHolder is kept in the view's tag so
            // recycled rows skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car, null);
                holder = new ViewHolder();
                holder.check = (CheckBox) convertView.findViewById(R.id.item_shopping_car_check);
                holder.image = (ImageView) convertView.findViewById(R.id.item_shopping_car_image);
                holder.name = (TextView) convertView.findViewById(R.id.item_shopping_car_name);
                holder.price = (TextView) convertView.findViewById(R.id.item_shopping_car_price);
                holder.jian = (TextView) convertView.findViewById(R.id.item_shopping_car_jian);
                holder.qty = (TextView) convertView.findViewById(R.id.item_shopping_car_qty);
                holder.jia = (TextView) convertView.findViewById(R.id.item_shopping_car_jia);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ShoppingCarBean bean = list.get(position);
            myLoader.loadImage().displayImage(bean.getImgsfile(), holder.image);
            holder.name.setText(bean.getMername());
            holder.price.setText("￥" + new DecimalFormat("0.00").format(bean.getSaleprice()));
            holder.qty.setText(String.valueOf(bean.getMerqty()));
            // setChecked does not trigger an OnClickListener, so restoring the tick here does not
            // change any bean.
            holder.check.setChecked(bean.isJudge());
            // Listeners are set again on every bind so that a recycled row acts on the bean it
            // shows now, not the one it showed before.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the bean and the total change. No request is sent, so ticks exist only
                    // on the client until the next reload, which keeps them by cartid.
                    bean.setJudge(((CheckBox) v).isChecked());
                    countTotal();
                }
            });
            holder.jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //数量不能少于1
                    if (bean.getMerqty() > 1) {
                        changeQty(bean.getMerid(), "sub1");
                    }
                }
            });
            holder.jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The client checks no upper limit before asking for one more.
                    changeQty(bean.getMerid(), "add1");
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so each bind avoids repeated lookups.
         */
        class ViewHolder {
            CheckBox check;
            ImageView image;
            TextView name;
            TextView price;
            TextView jian;
            TextView qty;
            TextView jia;
        }
    }
}
