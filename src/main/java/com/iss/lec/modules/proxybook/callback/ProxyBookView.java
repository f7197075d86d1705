/*
 * Callbacks a proxy book screen implements to receive a record, a status code and a full request
 * result, plus LogoutCallback's logout handling.
 */
package com.iss.lec.modules.proxybook.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.proxybook.entity.ProxyBookVo;
import com.iss.ua.common.entity.ResultEntityV2;

public interface ProxyBookView extends LogoutCallback {
    void showProxyBook(ProxyBookVo vo);

    void showProxyBookStatus(Integer status);

    void showProxyBookResult(ResultEntityV2<ProxyBookVo> result);
}
