/*
 * Base for goods detail screens: places the goods list layout inside the shared common frame and
 * sets the title bar to a back icon and a fixed title, with no right button. Its injected views
 * are left for subclasses to fill with goods data and totals.
 */
package com.iss.lec.common.intf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.widget.FixGridLayout;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

public abstract class GoodsDetailBaseActivity<E extends Entity> extends LecAppBaseActivity<E> {

    private void initTitleBar() {
        setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);
        setTitleRes(R.string.order_goods_detail_title);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_goods_list);
        // The title bar must be set up after setContentView, because that call binds the title
        // views and the injected fields.
        initTitleBar();
    }

    @ViewInject(id = R.id.ll_order_goods_matters)
    protected LinearLayout mattersLayout;
    @ViewInject(id = R.id.fl_order_goods_matters)
    protected FixGridLayout mattersGrid;
    @ViewInject(id = R.id.ll_ass_order_goods)
    protected LinearLayout assOrderGoodsLayout;
    @ViewInject(id = R.id.tv_order_goods_totalWeight)
    protected TextView totalWeightText;
    @ViewInject(id = R.id.tv_order_goods_totalCount)
    protected TextView totalCountText;
    @ViewInject(id = R.id.tv_order_goods_toalVolume)
    protected TextView totalVolumeText;
}
