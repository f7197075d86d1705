/*
 * Looks up a boolean permission flag and treats anything not configured as granted.
 */
package com.iss.ua.common.intf.biz;

import android.text.TextUtils;

import com.iss.ua.common.util.log.Logger;

import java.util.Map;

/**
 * 权限判断
 */
public class PermissionUtil {

    /**
     * 是否有此权限，未配置该权限时默认返回true
     **/
    public static boolean hasPermission(Map<String, Boolean> permissions, String permissionKey) {

        // Returns true for a null map, a key that is not in the map, or an empty key, and logs
        // only a non-empty missing key. Example: hasPermission(null, "x") logs and returns true.
        if (null == permissions || !permissions.containsKey(permissionKey) || TextUtils.isEmpty(permissionKey)) {
            if (!TextUtils.isEmpty(permissionKey)) {
                Logger.error("checkHavePermission no permissionKeys: " + permissionKey);
            }
            return true;
        } else {
            // If the key is present but mapped to null, unboxing to boolean throws
            // NullPointerException.
            return permissions.get(permissionKey);
        }
    }

}
