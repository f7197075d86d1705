/*
 * Retrofit service for the vehicle resource: POST to create, GET, PUT and DELETE on
 * vehicle/{vehicleId}, and PATCH sub-paths for cancellation and unshelve. The Observable methods
 * rely on an RxJava call adapter and a body converter on the Retrofit client. The
 * Call<ResponseBody> methods leave status and body handling to VehicleBiz.
 */
package com.iss.lec.modules.transport.biz.vehicle;

import com.iss.lec.sdk.entity.subentity.Vehicle;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface VehicleApi {

    @POST("vehicle")
    Call<ResponseBody> addVehicle(@Body Vehicle car);

    @DELETE("vehicle/{vehicleId}")
    Observable<Vehicle> deleteVehicle(@Path("vehicleId") String vehicleId);

    @PUT("vehicle/{vehicleId}")
    Observable<Vehicle> updateVehicle(@Path("vehicleId") String vehicleId,@Body Vehicle vehicle);

    @GET("vehicle/{vehicleId}")
    Observable<Vehicle> getVehicle(@Path("vehicleId") String vehicleId);

    @PATCH("vehicle/{vehicleId}/cancellation")
    Call<ResponseBody> cancelVehicle(@Path("vehicleId") String vehicleId);

    @PATCH("vehicle/{vehicleId}/unshelve")
    Call<ResponseBody> unshelveVehicle(@Path("vehicleId") String vehicleId);

    @GET("vehicle/?")
    Call<ResponseBody> listVehicles(@Query("page") String page);


}
