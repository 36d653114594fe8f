/*
 * Hosts three tab fragments in one container, or sends the user to LoginActivity when StoreManager
 * reports no login. onCreate adds all three fragments once, shows the home page and hides the
 * other two. Each tab tap then hides all three and shows the chosen one in a new transaction, so
 * the fragments are never recreated when switching tabs. chooseTab keeps the tab text colours in
 * step with the fragment that is shown.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.fragment.FragmentHomePage;
import com.example.administrator.merchants.fragment.MyFragment;
import com.example.administrator.merchants.fragment.OrderFragment;
import com.example.administrator.merchants.util.StoreManager;

/**
 * 主界面：首页、订单、我的 三个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private TextView home;
    private TextView order;
    private TextView my;
    private FragmentHomePage homePage;
    private OrderFragment orderFragment;
    private MyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //重建时不恢复旧的三个页面，下面重新添加
        super.onCreate(null);
        //未登录时跳转到登录界面
        if (!StoreManager.getInstance().isUserLogin()) {
            // Returning right after finish skips the layout and fragment setup, so this
            // short-lived instance never touches its null fields.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        home = (TextView) findViewById(R.id.main_tab_home);
        order = (TextView) findViewById(R.id.main_tab_order);
        my = (TextView) findViewById(R.id.main_tab_my);
        home.setOnClickListener(this);
        order.setOnClickListener(this);
        my.setOnClickListener(this);

        //三个页面只添加一次，之后用显示/隐藏切换
        homePage = new FragmentHomePage();
        orderFragment = new OrderFragment();
        myFragment = new MyFragment();
        // All three adds and both hides are in one commit, so homePage is the only fragment
        // visible when the screen first appears.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_container, homePage);
        transaction.add(R.id.main_container, orderFragment);
        transaction.add(R.id.main_container, myFragment);
        transaction.hide(orderFragment);
        transaction.hide(myFragment);
        transaction.commit();
        chooseTab(home);
    }

    @Override
    public void onClick(View view) {
        // Hiding all three before showing one means the previously shown tab does not need to be
        // tracked.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(homePage);
        transaction.hide(orderFragment);
        transaction.hide(myFragment);
        Fragment fragment;
        switch (view.getId()) {
            case R.id.main_tab_order:
                fragment = orderFragment;
                break;
            case R.id.main_tab_my:
                fragment = myFragment;
                break;
            // Any id other than order or my falls through to the home page, and that includes
            // main_tab_home.
            default:
                fragment = homePage;
                break;
        }
        transaction.show(fragment);
        transaction.commit();
        // The cast holds because the listener is registered only on the three TextView tabs.
        chooseTab((TextView) view);
    }

    /**
     * 选中的标签文字为红色
     */
    private void chooseTab(TextView tab) {
        // Every tab is first reset to blacks and then the chosen one is set to reds, so exactly
        // one tab is highlighted.
        home.setTextColor(getResources().getColor(R.color.blacks));
        order.setTextColor(getResources().getColor(R.color.blacks));
        my.setTextColor(getResources().getColor(R.color.blacks));
        tab.setTextColor(getResources().getColor(R.color.reds));
    }
}
