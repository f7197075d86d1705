/*
 * Keeps, in a private preferences file, whether the welcome pages still need to be shown. The flag
 * reads true until setFirstOpen(false) has been saved.
 */
package com.iss.lec.common.intf.ui.welcomepage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 欢迎页记录：应用第一次打开时显示欢迎页，看完后记下，之后不再显示
 */
public class WelcomeSpTool {
    private static final String PREFS_NAME = "welcomePage";

    private static final String KEY_FIRST_OPEN = "isFirstOpen";

    private final SharedPreferences settings;

    public WelcomeSpTool(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否第一次打开（欢迎页还没看完）
     */
    public boolean isFirstOpen() {
        return settings.getBoolean(KEY_FIRST_OPEN, true);
    }

    public void setFirstOpen(boolean firstOpen) {
        // commit() writes synchronously, so the flag is stored before this method returns.
        settings.edit().putBoolean(KEY_FIRST_OPEN, firstOpen).commit();
    }
}
