/*
 * Listener for SasOrderReport queries, with a result hook and an error hook that both take
 * ResultEntityV2<SasOrderReport>.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.SasOrderReport;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 查询报错信息回调
 */
public interface SasOrderReportCallback extends ResultCallback{
    void onSasOrderReportResult(ResultEntityV2<SasOrderReport> res);
    void onSasOrderReportError(ResultEntityV2<SasOrderReport> res);
}
