/*
 * Loads pages of abnormal-communication records for a list view through a DriverBaseNetTask whose
 * API type the caller passes in. submit stores the showLoading choice in a field that SaveCallback
 * reads later, so the flag from the latest call controls the indicator. Replies go to showList,
 * showListError or the generic onResult. onDetach cancels the pending task.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.ui.abnormalcommunication.view.AbnormalCommunicationListView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 异常沟通
 */
public class AbnormalCommunicationSavePresenter extends BasePresenter<AbnormalCommunicationListView> {

    private DriverBaseNetTask<AbnormalCommunication, ResultEntityV2<AbnormalCommunication>> saveTask;
    /**
     * Set on every submit and read in SaveCallback.onFinish; false suppresses onLoadingStarted.
     */
    private boolean showLoading;


    public AbnormalCommunicationSavePresenter(Context context, AbnormalCommunicationListView view) {
        super(context, view);
    }

    public void submit(AbnormalCommunication entity, boolean showLoading, int apiType) {
        this.showLoading = showLoading;
        saveTask = new DriverBaseNetTask<>(appContext, new SaveCallback(), apiType);
        saveTask.startTask(entity);
    }

    @Override
    protected void onDetach() {
        if (saveTask != null) {
            saveTask.cancelTask();
        }
    }

    private class SaveCallback implements ResultListener<AbnormalCommunication> {

        @Override
        public void onResult(ResultEntityV2<AbnormalCommunication> result) {
            AbnormalCommunicationListView view = getView();
            if (view != null) {
                view.onLoadingFinished();
                // Refresh and load-more indicators stop on every reply, including a null one,
                // before any branching.
                view.stopRefreshing();
                if (result != null) {
                    // ERROR_CODE_30003 is handled like success and goes to showList with the same
                    // result.
                    if (result.rcode == ResultCodes.CODE_SUCCESS || ResultCodes.ERROR_CODE_30003 == result.rcode) {
                        view.showList(result);
                    } else if (result.rcode == ResultCodes.CODE_FAILURE) {
                        view.showListError(result);
                    } else {
                        // Codes other than success, 30003 and failure reach the view's generic
                        // onResult.
                        view.onResult(result);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            if (showLoading) {
                AbnormalCommunicationListView view = getView();
                if (view != null) {
                    view.onLoadingStarted();
                }
            }
        }
    }
}
