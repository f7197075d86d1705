/*
 * Adds to ResultCallback two result hooks: goodsNameResult takes a ResultEntityV2 typed on
 * GoodsName, and goodsNameRawResult takes the raw, untyped ResultEntityV2.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.GoodsName;
import com.iss.ua.common.entity.ResultEntityV2;

public interface GoodsNameCallback extends ResultCallback {
    void goodsNameResult(ResultEntityV2<GoodsName> result);

    void goodsNameRawResult(ResultEntityV2 result);

}
