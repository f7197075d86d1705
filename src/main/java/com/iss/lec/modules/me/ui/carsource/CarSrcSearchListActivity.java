/*
 * Shows car-source search results by adding into fl_main_content a CarSrcTab built with
 * newSearchInstance from the "carsouce_model" extra. CarSrcMainActivity.onSearch sets that extra
 * only when a model was chosen, so the value may be null.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

public class CarSrcSearchListActivity extends LecAppBaseFragmentActivity<Entity> {

    @Override
    public void onResult(ResultEntityV2 data) {
        handleResult(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_common_main_activity);
        showTitleRes(R.string.str_order_search_result);

        String carsouceModel = getIntent().getStringExtra("carsouce_model");

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = CarSrcTab.newSearchInstance(carsouceModel);
        fm.beginTransaction().add(R.id.fl_main_content, fragment).commit();
    }
}
