/*
 * Forwards vehicle requests 1001 to 1003 to one VehicleApi created in the constructor and casts
 * the entity to Vehicle inside each case. A null entity yields rcode 1, and other codes return the
 * unfilled result.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.lec.sdk.service.VehicleApi;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class VehicleRequestHandler extends BaseRequestHandler {

	private VehicleApi vehicleService;
	public VehicleRequestHandler(Context context) {
		super(context);
		vehicleService = new VehicleApi(context);
	}

	@Override
	public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
		ResultEntityV2 result = new ResultEntityV2();

		if (entity == null) {
			Logger.e(new String[]{"entity is null"});
			result.rcode = 1;
			return result;
		}
		
		// All three codes share one VehicleApi instance and cast to Vehicle, so a mismatched
		// entity throws ClassCastException instead of giving an error rcode.
		switch (requestType) {
		   case 1001: {
			   result = vehicleService.saveVehicle((Vehicle)entity);
			   break;
		   }
		   case 1002: {
			   result = vehicleService.fetchVehicle((Vehicle)entity);
			   break;
		   }
		   case 1003: {
			   result = vehicleService.fetchVehicleByPage((Vehicle)entity);
			   break;
		   }
		}
    	return result;
	}

}
