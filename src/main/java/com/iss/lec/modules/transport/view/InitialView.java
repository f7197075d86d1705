package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;

/**
 * View for the vehicle check: hideInitial on success, showInitial on failure.
 */
public interface InitialView extends ResultCallback {


    void hideInitial();

    void showInitial();


}
