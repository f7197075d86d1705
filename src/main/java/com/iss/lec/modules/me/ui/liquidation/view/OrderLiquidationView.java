/*
 * Result callbacks that OrderLiquidationPresenter calls on its view, extending LogoutCallback: one
 * for a successful result and one for a failed result.
 */
package com.iss.lec.modules.me.ui.liquidation.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.ua.common.entity.ResultEntityV2;

public interface OrderLiquidationView extends LogoutCallback{
    public void onLoadSuccess(ResultEntityV2<OrderLiquidation> resultEntity);
    public void onLoadFailure(ResultEntityV2<OrderLiquidation> resultEntity);
}
