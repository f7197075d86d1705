/*
 * Checks whether a licence plate already exists by posting a CheckCarExistVo to
 * VERIFY_LICENSE_PLATE. checkCarExist can be called directly or reached through queryEntity. The
 * list, save, update and delete overrides route to methods that return null.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.CheckCarExistVo;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class CheckCarExistBiz extends BaseBiz {

    public CheckCarExistBiz(Context context) {
        super(context);
    }

    /**
     * The object is posted unchanged; the plate to check must already be set on it by the caller.
     */
    public ResultEntityV2<CheckCarExistVo> checkCarExist(CheckCarExistVo vo) {
        //校验车牌号是否存在
        return postEntity(context, vo, ServerUrls.VERIFY_LICENSE_PLATE);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        return getCarExist((CheckCarExistVo) entity);
    }

    public ResultEntityV2<CheckCarExistVo> listCarExist(CheckCarExistVo vo) {
        return null;
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return deleteCarExist((CheckCarExistVo) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the CheckCarExistVo type argument that a class literal
        // would lose.
        return new TypeReference<ResultEntityV2<CheckCarExistVo>>(){}.getType();
    }

    public ResultEntityV2<CheckCarExistVo> saveCarExist(CheckCarExistVo vo) {
        return null;
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return saveCarExist((CheckCarExistVo) entity);
    }

    public ResultEntityV2<CheckCarExistVo> deleteCarExist(CheckCarExistVo vo) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return listCarExist((CheckCarExistVo) entity);
    }

    public ResultEntityV2<CheckCarExistVo> getCarExist(CheckCarExistVo vo) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        // An Entity that is not a CheckCarExistVo throws ClassCastException here before any
        // request.
        return checkCarExist((CheckCarExistVo) entity);
    }

}
