/*
 * Requests the latest app version through a network task and routes the outcome to the attached
 * VersionView. Code 0 with data goes to onVersionLoaded, code 1 goes to onVersionError, and any
 * other code goes to the generic onResult. A null result only ends the loading state. The task is
 * kept so that onDetach can cancel it.
 */
package com.iss.lec.modules.version.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.version.dialog.VersionView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.sdk.version.entity.AppVersion;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 版本管理
 */
public class VersionPresenter extends BasePresenter<VersionView> {

    private class VersionCallback implements ResultListener<AppVersion> {

        @Override
        public void onResult(ResultEntityV2<AppVersion> resultEntity) {
            // Once the view has been detached, getView returns null and the result is dropped.
            VersionView view = getView();
            if(view != null) {
                view.onLoadingFinished();
                if (resultEntity != null) {
                    if (resultEntity.rcode.intValue() == 0 && resultEntity.data != null) { //成功
                        view.onVersionLoaded(resultEntity.data);

                    } else if(resultEntity.rcode.intValue() == 1) {
                        view.onVersionError(resultEntity);
                    } else {
                        view.onResult(resultEntity);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            VersionView view = getView();
            if(view != null) {
                view.onLoadingStarted();
            }
        }
    }

    protected DriverBaseNetTask<AppVersion, ResultEntityV2<AppVersion>> request;

    public VersionPresenter(Context appContext, VersionView view) {
        super(appContext, view);
    }

    public void requestVersion() {
        // An empty AppVersion is passed as the request argument.
        AppVersion version = new AppVersion();

        // Each call replaces the held task, so onDetach cancels only the most recent request.
        request = new DriverBaseNetTask<AppVersion, ResultEntityV2<AppVersion>>(appContext, new VersionCallback(),
                722);

        request.startRequest(version);
    }

    @Override
    protected void onDetach() {
        // The task is null if requestVersion was never called.
        if(request != null) {
            request.cancelRequest();
        }
    }
}
