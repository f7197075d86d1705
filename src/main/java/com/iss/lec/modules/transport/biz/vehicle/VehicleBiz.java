/*
 * Turns VehicleApi requests into results for callers. Create, cancel and unshelve return the HTTP
 * status code as a string, and listVehicles returns a parsed list. Get, update and delete pass
 * Retrofit's Observable straight through. Each method builds a fresh proxy from the inherited
 * retrofit client, so no state is kept between calls.
 */
package com.iss.lec.modules.transport.biz.vehicle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.lec.modules.transport.biz.BaseBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.util.log.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;

public class VehicleBiz extends BaseBiz<Vehicle>{

    public VehicleBiz(){
        super(ApiConfig.ServerUrls.MDIS_BASE_URL);
    }


    /**
     * 新增车辆
     */
    public String addVehicle(Vehicle vehicle){
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);
        Call<ResponseBody> vehicleResponse = vehicleApi.addVehicle(vehicle);
        Response<ResponseBody> response = null;
        try {
            response = vehicleResponse.execute();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException yields an empty string here, while cancelVehicle and unshelveVehicle
            // return null, so a failure check must handle both forms.
            return "";
        }
        // The Location header is only logged; when it is absent the log reads "location:null".
        Logger.log("VehicleBiz", "location:"+response.headers().get("Location"));
        // Any status counts as a result: a 201 response returns "201" and a 500 returns "500",
        // leaving the success test to the caller.
        return String.valueOf(response.code());
    }


    @Override
    protected Type getListType() {
        return new TypeReference<List<Vehicle>>(){}.getType();
    }

    public List<Vehicle> listVehicles(Integer page){
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);
        // String.valueOf on a null page gives the text "null", which is then sent as the page
        // query value.
        Call<ResponseBody> vehicleListResponse = vehicleApi.listVehicles(String.valueOf(page));
        List<Vehicle> lstResult = new ArrayList<Vehicle>();
        Response<ResponseBody> response = null;
        try {
            response = vehicleListResponse.execute();
            // Any status but 200 returns null, as an IOException does, so the two failures look
            // alike to the caller.
            if (ResponseCodes.HTTP_OK == response.code()) {
                String listJson = response.body().string();
                lstResult = JSON.parseObject(listJson, this.getListType());
            }else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return lstResult;
    }

    /**
     * 删除车辆ID为<code>vehicleId</code>的车辆信息
     * @param vehicleId: 车辆id
     */
    public Observable<Vehicle> deleteVehicle(String vehicleId){
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);
        // The Observable is returned unsubscribed. No request goes out until a subscriber
        // attaches, and errors arrive through onError rather than a return value.
        return vehicleApi.deleteVehicle(vehicleId);
    }

    public Observable<Vehicle> updateVehicle(String vehicleId, Vehicle vehicle){
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);
        return vehicleApi.updateVehicle(vehicleId,vehicle);
    }

    public Observable<Vehicle> getVehicle(String vehicleId){
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);
        return vehicleApi.getVehicle(vehicleId);
    }

    /**
     * 取消供需车辆
     * @return <code>String</code>HTTP状态码，若code==200，则操作成功；请求失败时返回null
     */
    public String cancelVehicle(String goodsId){
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);
        Call<ResponseBody> result = vehicleApi.cancelVehicle(goodsId);
        Response<ResponseBody> response = null;
        try {
            response = result.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Logger.log("VehicleBiz", "location:" + response.headers().get("Location"));
        return String.valueOf(response.code());
    }

    /**
     * 上架供需车辆
     * @return <code>String</code>HTTP状态码，若code==200，则操作成功；请求失败时返回null
     */
    public String unshelveVehicle(String vehicleId){
        VehicleApi vehicleApi = retrofit.create(VehicleApi.class);
        Call<ResponseBody> result = vehicleApi.unshelveVehicle(vehicleId);
        Response<ResponseBody> response = null;
        try {
            response = result.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Logger.log("VehicleBiz", "location:" + response.headers().get("Location"));
        return String.valueOf(response.code());
    }


}
