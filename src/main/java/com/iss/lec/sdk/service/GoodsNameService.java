/*
 * Routes the BaseBiz CRUD hooks to goods-name methods, casting each Entity to GoodsName. update is
 * the hook that reaches the server: it calls queryGoodsName, which posts the GoodsName to
 * GOODS_INFO_LIST with the inherited context. resultType returns ResultEntityV2<GoodsName> through
 * a TypeReference, keeping the type argument at runtime.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.GoodsName;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class GoodsNameService extends BaseBiz {

    public GoodsNameService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<GoodsName>>() {
        }.getType();
    }


    /**
     * Routing follows the method bodies: load goes to list, refresh to save, remove to update,
     * save to delete and update to query. Passing an entity that is not a GoodsName throws
     * ClassCastException.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listGoodsName((GoodsName) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return saveGoodsName((GoodsName) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateGoodsName((GoodsName) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteGoodsName((GoodsName) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryGoodsName((GoodsName) entity);
    }

    /**
     * 搜索商品
     */
    public ResultEntityV2<GoodsName> queryGoodsName(GoodsName goodsName) {
        // The GoodsName carries the search terms; the result is postEntity's response, returned
        // without change.
        String url = ApiConfig.ServerUrls.GOODS_INFO_LIST;
        return postEntity(context, goodsName, url);
    }

    public ResultEntityV2<GoodsName> listGoodsName(GoodsName goodsName) {
        return null;
    }

    public ResultEntityV2<GoodsName> saveGoodsName(GoodsName goodsName) {
        return null;
    }

    public ResultEntityV2<GoodsName> deleteGoodsName(GoodsName goodsName) {
        return null;
    }

    public ResultEntityV2<GoodsName> updateGoodsName(GoodsName goodsName) {
        return null;
    }


}
