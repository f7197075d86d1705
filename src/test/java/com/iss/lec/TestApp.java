package com.iss.lec;

import android.content.pm.ApplicationInfo;

import com.iss.lec.common.app.AppApplication;
import com.iss.lec.sdk.endpoints.ApiConfig;

import org.robolectric.Shadows;

/** The app's own Application, its server root pointed at the backend stand-in before it starts. */
public class TestApp extends AppApplication {

    @Override
    public void onCreate() {
        String root = Backend.root();
        if (root != null) {
            ApplicationInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
            info.metaData.putString(ApiConfig.ServerUrls.SERVER_ROOT_URL_KEY, root);
        }
        super.onCreate();
    }
}
