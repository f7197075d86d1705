/*
 * Forwards highway capacity requests, codes 1201 to 1205, to two service objects created from the
 * handler's Context and returns whatever result they produce. Codes 1201 to 1204 all call the
 * capacity service with a HighwayCapacityInfoVo, and 1205 calls the car-existence service with a
 * CheckCarExistVo.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.CheckCarExistVo;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.service.CheckCarExistBiz;
import com.iss.lec.sdk.service.HighwayCapacityBiz;
import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * Description： 高速通行产品请求相关
 */
public class HighwayRequestHandler extends BaseRequestHandler{

    private HighwayCapacityBiz highwayApi;

    private CheckCarExistBiz checkCarExistApi;

    public HighwayRequestHandler(Context context){
        super(context);
        highwayApi = new HighwayCapacityBiz(context);
        checkCarExistApi = new CheckCarExistBiz(context);
    }

    @Override
    public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
        // A null entity yields this result with rcode 1. Any code outside 1201 to 1205 also
        // returns it, without rcode being set here.
        ResultEntityV2 ret = new ResultEntityV2();
        if(entity == null){
            Logger.e("entity is null");
            ret.rcode = 1;
        }else{
            // Each case casts without a type check, so an entity of another class raises
            // ClassCastException to the caller.
            switch(requestType){
                case 1201:  //取消高速产能
                    ret = highwayApi.saveHighwayCapacity((HighwayCapacityInfoVo)entity);
                    break;
                case 1202:  //查询高速产能状态
                    ret = highwayApi.queryHighwayCapacity((HighwayCapacityInfoVo)entity);
                    break;
                case 1203:  //产生高速产能
                    ret = highwayApi.queryHighwayCapacityList((HighwayCapacityInfoVo)entity);
                    break;
                case 1204:  //查看高速产能列表
                    ret = highwayApi.updateHighwayCapacityStatus((HighwayCapacityInfoVo)entity);
                    break;
                case 1205:      //查询车牌是车是否已存在
                    ret = checkCarExistApi.checkCarExist((CheckCarExistVo)entity);
                    break;
            }
        }
        return ret;
    }
}
