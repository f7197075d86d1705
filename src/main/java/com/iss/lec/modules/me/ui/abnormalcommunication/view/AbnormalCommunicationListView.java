/*
 * Callbacks the list screen implements so that AbnormalCommunicationSavePresenter can deliver
 * pages, report list errors and stop the refresh indicators; logout comes from LogoutCallback.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.ua.common.entity.ResultEntityV2;

/** 异常沟通列表 */
public interface AbnormalCommunicationListView extends LogoutCallback {


    void showList(ResultEntityV2<AbnormalCommunication> result);

    void showListError(ResultEntityV2 result);

    void stopRefreshing();
}
