/*
 * Callbacks the report-creation screen implements so that AbnormalCommunicationPresenter can
 * report a successful or failed commit.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.ua.common.entity.ResultEntityV2;

/** 异常沟通创建 */
public interface CreateCommunicationView extends LogoutCallback {


    void showCommitError(ResultEntityV2<AbnormalCommunication> result);

    void showCommitSuccess();
}
