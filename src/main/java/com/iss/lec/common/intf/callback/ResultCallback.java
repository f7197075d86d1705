/*
 * Callbacks a view implements to receive a result and loading start and end.
 */
package com.iss.lec.common.intf.callback;

import com.iss.ua.common.entity.ResultEntityV2;

public interface ResultCallback {
    public void onResult(ResultEntityV2 result);
    void onLoadingStarted();
    void onLoadingFinished();
}
