package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;

/**
 * View for the vehicle check: showVehicleAdded on success, showVehicleAddFailed on failure.
 */
public interface InitialView extends ResultCallback {


    void showVehicleAdded();

    void showVehicleAddFailed();


}
