/*
 * Looks up province, city and area dictionary entries by posting an AddressDictionary to
 * GET_DICT_PROVINCE, GET_DICT_CITY or GET_DICT_AREA. All three lookups use the four-argument
 * postEntity with false as the last argument. Every generic Entity override casts to
 * AddressDictionary and routes to a method that returns null without a request, so only the three
 * getDict methods reach the server. resultType gives the full ResultEntityV2<AddressDictionary>
 * type.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class AddressDictionaryBiz extends BaseBiz {

    public AddressDictionaryBiz(Context context) {
        super(context);
    }

    /**
     * The dictionary object is posted unchanged; whatever filter fields the caller set on it go
     * out as they are.
     */
    public ResultEntityV2<AddressDictionary> getDictProvince(AddressDictionary dic) {
        return postEntity(context, dic, ServerUrls.GET_DICT_PROVINCE, false);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        // An Entity that is not an AddressDictionary throws ClassCastException here; otherwise the
        // result is null.
        return listCities((AddressDictionary) entity);
    }

    public ResultEntityV2<AddressDictionary> getDictCity(AddressDictionary dic) {
        return postEntity(context, dic, ServerUrls.GET_DICT_CITY, false);
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return listProvinces((AddressDictionary) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the AddressDictionary type argument at runtime, which
        // a class literal cannot.
        return new TypeReference<ResultEntityV2<AddressDictionary>>() {
        }.getType();
    }

    public ResultEntityV2<AddressDictionary> getDictArea(AddressDictionary dic) {
        // Area lookup against DICT_AREA. It passes the same false
        // argument.
        return postEntity(context, dic, ServerUrls.GET_DICT_AREA, false);
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return getAddressDictionary((AddressDictionary) entity);
    }

    public ResultEntityV2<AddressDictionary> deleteAddressDictionary(AddressDictionary dic) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return updateAddressDictionary((AddressDictionary) entity);
    }

    public ResultEntityV2<AddressDictionary> updateAddressDictionary(AddressDictionary dic) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return deleteAddressDictionary((AddressDictionary) entity);
    }

    public ResultEntityV2<AddressDictionary> getAddressDictionary(AddressDictionary dic) {
        return null;
    }

    public ResultEntityV2<AddressDictionary> listProvinces(AddressDictionary dic) {
        return null;
    }

    public ResultEntityV2<AddressDictionary> listCities(AddressDictionary dic) {
        return null;
    }
}
