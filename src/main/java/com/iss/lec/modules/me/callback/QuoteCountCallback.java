/*
 * Listener for quote counts; it extends LogoutCallback rather than ResultCallback, and its error
 * hook takes a raw ResultEntityV2 with no type argument.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.QuoteCount;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 报价单数量回调接口
 */
public interface QuoteCountCallback extends LogoutCallback {

    void onQuoteCountResult(ResultEntityV2<QuoteCount> res);
    void onQuoteCountError(ResultEntityV2 res);
}
