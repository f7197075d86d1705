/*
 * Looks up resource ids by name through Resources.getIdentifier, with the resource type and this
 * app's package name. Resources of the platform or of other packages are not found this way.
 */
package com.iss.ua.common.util.res;

import android.content.Context;

/**
 * 按名称查找应用资源的ID，找不到时为 0
 */
public class ResourceUtils {

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getRawId(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // A returned 0 is never a valid resource id, so callers must check for it before inflating
        // or loading.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
