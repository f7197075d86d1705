/*
 * Listener for ComNameAuth records, with hooks for save, delete, a wrapped result, a wrapped error
 * and a no-argument signal for a taken code.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.ComNameAuth;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 个人认证回调接口
 */
public interface ComNameAuthCallback extends ResultCallback {

    /**
     * Receives the entity itself rather than a response wrapper, as does the delete hook below.
     */
    void onComNameAuthSaved(ComNameAuth data);
    void onComNameAuthDeleted(ComNameAuth data);
    void onComNameAuthResult(ResultEntityV2<ComNameAuth> res);
    void onComNameAuthError(ResultEntityV2<ComNameAuth> res);

    /**
     * 统一社会信用代码已被认证（rcode 60001）
     */
    void onCompanyCodeTaken();
}
