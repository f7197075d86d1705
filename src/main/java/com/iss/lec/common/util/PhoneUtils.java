/*
 * Opens the dialer with a number filled in. An empty or null number is only logged. Otherwise a
 * tel: ACTION_DIAL intent is started only when some activity can handle it, so a device without a
 * dialer does nothing instead of throwing.
 */
package com.iss.lec.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iss.ua.common.util.log.Logger;

/**
 * 电话辅助类
 */
public class PhoneUtils {

    private static final String TEL_SCHEME = "tel:";

    private PhoneUtils() {
    }

    /**
     * 调用拨号盘
     *
     * @param context     上下文
     * @param phoneNumber 拨打的号码
     */
    public static void dial(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger.e("调用拨号盘失败，电话号码为空", new String[0]);
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(TEL_SCHEME + phoneNumber));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
