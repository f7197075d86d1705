/*
 * Callback interface the version presenter reports to: a loaded AppVersion on success, or the raw
 * result entity on error code 1.
 */
package com.iss.lec.modules.version.dialog;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.version.entity.AppVersion;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 版本界面接口
 */
public interface VersionView extends ResultCallback {

    public void onVersionLoaded(AppVersion data);

    public void onVersionError(ResultEntityV2<AppVersion> resultEntity);
}
