/*
 * Callbacks for a single supply-goods posting: show it once loaded, or hide it.
 */
package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.transport.entity.SupplyGoods;

public interface SupplyGoodsView extends ResultCallback {

    void showSupplyGoods(SupplyGoods supplyGoods);

    void hideSupplyGoods();
}
