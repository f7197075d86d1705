package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * Builds the request that uploads the push client id (request 511, as the push receiver sends it).
 */
public class ClientIdHelper {

    /**
     * Null while the push SDK has not handed out a client id yet.
     */
    public static DriverBaseNetTask<Account, ResultEntityV2<Account>> createAccountRequest(Context context) {
        if (TextUtils.isEmpty(CacheSettings.getGeTuiClientId())) {
            return null;
        }
        return new DriverBaseNetTask<Account, ResultEntityV2<Account>>(context, new ResultListener<Account>() {
            @Override
            public void onResult(ResultEntityV2<Account> result) {
                Logger.info("上传个推 clientId 结果 = " + (result == null ? null : result.rcode));
            }

            @Override
            public void onFinish() {
            }
        }, 511);
    }
}
