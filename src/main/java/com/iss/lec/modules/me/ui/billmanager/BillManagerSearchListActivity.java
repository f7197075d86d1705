/*
 * Shows the orders matching one order number by hosting a BillManagerTab in search mode. On
 * leaving, by system back or by the title back button, it reports RESULT_OK to the caller only if
 * the tab issued an invoice. That lets the list screen decide whether to reload. Both exit paths
 * must call setResultIfInvoiced before the activity finishes, because a result set after finishing
 * never reaches the caller.
 */
package com.iss.lec.modules.me.ui.billmanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 发票管理 搜索功能
 *
 */
public class BillManagerSearchListActivity extends LecAppBaseFragmentActivity<Entity> {

    private BillManagerTab billTab;

    @Override
    public void onResult(ResultEntityV2 r) {
        handleResult(r);
    }

    /**
     * method desc：已开具发票时返回成功结果
     */
    private void setResultIfInvoiced() {
        // When no invoice was issued no result is set, so the caller gets the default cancelled
        // result and skips its reload.
        if (billTab != null && billTab.isInvoiced()) {
            setResult(Activity.RESULT_OK);
        }
    }


    /**
     * 返回上级页面
     */
    @Override
    public void onBackPressed() {
        // 结果须在页面结束前设置
        setResultIfInvoiced();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_common_main_activity);

        // 显示标题
        showTitleRes(R.string.str_order_search_result);
        // Any handler installed on the back button is dropped and replaced by one that sets the
        // result before finish().
        backButton.setOnClickListener(null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultIfInvoiced();
                finish();
            }
        });

        //初始化Tab
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Null or empty text yields a tab with no order filter, since newSearchInstance then omits
        // the key.
        String searchNo = getIntent().getStringExtra("orderNo");
        billTab = BillManagerTab.newSearchInstance(searchNo);
        ft.add(R.id.fl_main_content, billTab);
        ft.commit();
    }

}
