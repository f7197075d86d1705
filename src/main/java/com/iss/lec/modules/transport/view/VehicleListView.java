/*
 * Callbacks for a vehicle list: show or hide it, with separate error callbacks for the list and
 * for a vehicle.
 */
package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Vehicle;

import java.util.List;

public interface VehicleListView extends ResultCallback{

    public void showVehicleListError();

    void hideVehicles();

    void showVehicles(List<Vehicle> lstVehicles);

    void showVehicleError();
}
