/*
 * Lets the user pick goods types from a grid and returns the choice to the caller. The caller's
 * earlier selection arrives in the "selecGoodsInfo" extra and is passed to
 * CarDictionary.getGoodsTypeOptions to build the options for GoodsLoadAdapter. The title-bar
 * confirm button returns the adapter's selected items under the same key with RESULT_OK, or shows
 * a toast and stays open when nothing is selected.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.sdk.cache.CarDictionary;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择要装载的货物类型
 */
public class CarSrcLoadGoodsActivity extends LecAppBaseActivity<Entity> {

    @ViewInject(id = R.id.gv_load_goods_type)
    private GridView goodsGrid;
    private GoodsLoadAdapter goodsAdapter;
    private List<EnumObject> goodsList;

    private void initGoodsGrid() {
        List<EnumObject> tempList = new ArrayList<EnumObject>();
        // The same key carries the selection in and out, so a caller can feed the previous result
        // back in.
        Serializable goodsType = this.getIntent().getSerializableExtra("selecGoodsInfo");
        if (goodsType != null) {
            tempList = (ArrayList<EnumObject>) goodsType;
        }

        // The dictionary builds the option list from the previous selection so those items can
        // start out marked.
        goodsList = CarDictionary.getGoodsTypeOptions(this, tempList);
        goodsAdapter = new GoodsLoadAdapter(CarSrcLoadGoodsActivity.this, goodsList);
        goodsGrid.setAdapter(goodsAdapter);
    }

    private boolean validateSelection() {
        boolean isPass = true;
        if (goodsAdapter.getSelectedItems().size() == 0) {
            showToast(R.string.carsrc_catch_goodsInfo_hit);
            isPass = false;
        }

        return isPass;
    }

    /**
     * The activity finishes only when validation passes; otherwise validateSelection has already
     * shown the hint toast.
     */
    private void returnSelection() {
        if (validateSelection()) {
            ArrayList<EnumObject> enumObjects = goodsAdapter.getSelectedItems();
            Intent intent = new Intent();
            intent.putExtra("selecGoodsInfo", enumObjects);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carsrc_load_goods);

        showTitleRes(R.string.carsr_title_load_goods);

        showRightText(R.string.sure);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });

        initGoodsGrid();
    }
}
