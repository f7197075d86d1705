package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;

/**
 * View for initial loading; it only hides itself or logs out.
 */
public interface InitialView extends ResultCallback {


    void hideInitial();

    void logout();


}
