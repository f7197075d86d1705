package com.iss.lec.common.intf.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.iss.lec.R;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Tells the user why a request failed, by its rcode. An invalid session also logs the user out
 * and opens the login screen. A missing result or rcode counts as a server error.
 */
public class ResultErrorHandler {

    public static void handleResult(ResultEntityV2 result, Context context) {
        switch (rcodeOf(result)) {
            case ResultCodes.ERROR_CODE_20009:
                toast(context, context.getString(R.string.str_no_net));
                break;
            case ResultCodes.ERROR_CODE_20010:
                toast(context, context.getString(R.string.request_timeout));
                break;
            case ResultCodes.ERROR_CODE_30003:
                toast(context, context.getString(R.string.session_invalid));
                AccountCache.removeLoginToken(context);
                AccountNavigator.openLogin(context);
                break;
            case ResultCodes.ERROR_CODE_40001:
                toast(context, context.getString(R.string.server_error));
                break;
            default:
                if (!TextUtils.isEmpty(result.resultMsg)) {
                    toast(context, result.resultMsg);
                }
                break;
        }
    }

    /**
     * Shows in the (empty-list) image whether the network failed or there is just no data; a
     * failed request is also reported as by handleResult.
     */
    public static void handleResultWithImage(ResultEntityV2 result, ImageView image, Context context) {
        int rcode = rcodeOf(result);
        image.setImageResource(rcode == ResultCodes.ERROR_CODE_20009 || rcode == ResultCodes.ERROR_CODE_20010
                ? R.drawable.ic_no_network : R.drawable.ic_no_data);
        if (rcode != ResultCodes.CODE_SUCCESS) {
            handleResult(result, context);
        }
    }

    private static int rcodeOf(ResultEntityV2 result) {
        return result == null || result.rcode == null ? ResultCodes.ERROR_CODE_40001 : result.rcode;
    }

    private static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
