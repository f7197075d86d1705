package com.iss.lec.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 权限申请帮助类
 */
public class PermissionUtils {

    /**
     * 申请权限
     *
     * @param context            需要上下文环境
     * @param permission         需要申请的权限
     * @param permissionReqCode  申请权限请求码
     * @param permissionTipsMsg  用户没有申请该权限时会提醒用户的文字（自己随便写）
     * @return 0不需要申请权限，-1需要申请权限，等待用户操作中
     */
    public static int requestPermission(@NonNull Context context,
                                        @NonNull String permission, @NonNull int permissionReqCode,
                                        String permissionTipsMsg) {
        // Below API 23 permissions are granted at install time, so 0 is returned without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0才用动态权限
            return 0;
        }

        //检查是否已有该权限
        if (ContextCompat.checkSelfPermission(context,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) context,
                    permission)) {
                // 用户之前之前没有允许我们申请该权限的时候会调用这里，现在用户又去了我们的app主动进入此页面，我们在这里可以提醒用户
                // 也可以什么都不做
                if (!TextUtils.isEmpty(permissionTipsMsg)) {
                    // When a rationale is due, only the tip is shown and no request is made. The
                    // caller still gets -1 and has to request again.
                    Toast.makeText(context, permissionTipsMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                // context must be an Activity. The result arrives in its
                // onRequestPermissionsResult with permissionReqCode.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{permission},
                        permissionReqCode);

                // permissionReqCode is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
            // -1 covers both a pending request and a rationale shown without a request.
            return -1;
        } else {
            //有权限了，可以去干你想干的事情了
            return 0;
        }

    }

}
