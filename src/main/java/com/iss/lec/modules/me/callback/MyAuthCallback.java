/*
 * Listener for MyAuth changes, with hooks for a saved and a deleted entity and for a wrapped
 * result or error response.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 修改我的认证回调
 */
public interface MyAuthCallback extends ResultCallback {

    void onMyAuthSaved(MyAuth data);
    void onMyAuthDeleted(MyAuth data);
    void onMyAuthResult(ResultEntityV2<MyAuth> res);
    void onMyAuthError(ResultEntityV2<MyAuth> res);
}
