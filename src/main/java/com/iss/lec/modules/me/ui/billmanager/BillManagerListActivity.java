/*
 * Hosts the bill list tab and a search bar whose submitted text opens
 * BillManagerSearchListActivity for that order number. The title bar's right icon shows or hides
 * the search bar, and onResume clears and hides it on each return. When the search screen finishes
 * with RESULT_OK, which it sets only after an invoice was issued there, the tab here reloads so
 * the list matches the server.
 */
package com.iss.lec.modules.me.ui.billmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 函数说明:发票运功单查询
 *
 */
public class BillManagerListActivity extends LecAppBaseFragmentActivity<Entity> implements LecSearchBarWidget.SearchActionListener {
    @ViewInject(id = R.id.lsb_find_order)
    private LecSearchBarWidget searchBar;

    /**
     * Null until onCreate adds the tab; onActivityResult checks for null before reloading.
     */
    private BillManagerTab billTab;

    /**
     * Matched in onActivityResult so that only results coming back from the search screen can
     * trigger a reload.
     */
    private static final int REQUEST_SEARCH = 111;

    /**
     * method desc：初始化标题栏
     */
    private void initTitle() {
        showTitleRes(R.string.str_bill_manager_title);
        showRightIcon(R.drawable.ic_ass_order_find);
        // The right button is made visible here and reused as the toggle for the search bar.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示搜索控件
                searchBar.toggleSearchBar();
            }
        });
    }

    @Override
    public void onResult(ResultEntityV2 rs) {
        handleResult(rs);
    }

    @Override
    public void onSearch(String s) {
        // The typed text travels under the "orderNo" key, which the search activity reads back
        // under the same key and hands to BillManagerTab.newSearchInstance.
        Intent intent = new Intent(this, BillManagerSearchListActivity.class);
        intent.putExtra("orderNo", s);
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    /**
     * Clearing the search text triggers no request; the list keeps what it shows.
     */
    @Override
    public void onClear() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading only on RESULT_OK avoids a needless request when the user just browsed search
        // results and went back.
        if (resultCode == Activity.RESULT_OK && REQUEST_SEARCH == requestCode && billTab != null) {
            // 刷新
            billTab.reload();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_common_main_activity);

        // 设置搜索监听器
        searchBar.setOnSearchActionChangedListener(this);

        this.initTitle();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        billTab = BillManagerTab.newInstance();
        ft.add(R.id.fl_main_content, billTab);
        ft.commit();
    }

    /**
     * 清空并隐藏搜索栏
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when coming back from the search screen, so the bar is empty and hidden again.
        searchBar.clearAndHide();
    }


}
