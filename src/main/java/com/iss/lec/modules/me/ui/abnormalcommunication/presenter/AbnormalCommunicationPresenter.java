/*
 * Sends a new abnormal-communication entity to the server through a DriverBaseNetTask and passes
 * the reply to a CreateCommunicationView. submit starts the task with SubmitCallback as its
 * listener. The callback reads the view through getView and does nothing when it is null. onDetach
 * cancels the pending task.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.ui.abnormalcommunication.view.CreateCommunicationView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 异常沟通
 */
public class AbnormalCommunicationPresenter extends BasePresenter<CreateCommunicationView> {

    /**
     * Holds only the latest task, because each submit replaces it, so onDetach cancels just the
     * most recent request.
     */
    private DriverBaseNetTask<AbnormalCommunication, ResultEntityV2<AbnormalCommunication>> submitTask;

    public AbnormalCommunicationPresenter(Context context, CreateCommunicationView view) {
        super(context, view);
    }

    public void submit(AbnormalCommunication entity) {
        submitTask = new DriverBaseNetTask<>(appContext, new SubmitCallback(), 642);
        submitTask.startTask(entity);
    }

    @Override
    protected void onDetach() {
        if (submitTask != null) {
            submitTask.cancelTask();
        }
    }

    private class SubmitCallback implements ResultListener<AbnormalCommunication> {

        @Override
        public void onResult(ResultEntityV2<AbnormalCommunication> result) {
            // The view can be detached by the time the reply arrives, and a null view drops the
            // result.
            CreateCommunicationView view = getView();
            if (view != null) {
                // Loading ends before the result is checked, so a null result still clears the
                // indicator.
                view.onLoadingFinished();
                if (result != null) {
                    // rcode 0 goes to showCommitSuccess, 1 to showCommitError, and any other code
                    // to the generic onResult.
                    if (result.rcode == ResultCodes.CODE_SUCCESS) {
                        view.showCommitSuccess();
                    } else if (result.rcode == ResultCodes.CODE_FAILURE) {
                        view.showCommitError(result);
                    } else {
                        view.onResult(result);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            CreateCommunicationView view = getView();
            if (view != null) {
                view.onLoadingStarted();
            }
        }
    }
}
