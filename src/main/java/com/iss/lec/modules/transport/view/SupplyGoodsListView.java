package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.transport.entity.SupplyGoods;

import java.util.List;

/**
 * View for a supply-goods list; it also receives the load error.
 */
public interface SupplyGoodsListView extends ResultCallback {


    void showSupplyGoodsList(List<SupplyGoods> lstSupplyGoods);

    void showSupplyGoodsListError();
}
