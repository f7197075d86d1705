/*
 * Client for the proxy-book service, built on BaseBiz. Each generic Entity override casts its
 * argument to ProxyBookVo and hands it to one typed method. refresh leads to fetchProxyBook, which
 * posts the entity with the inherited context to
 * ApiConfig.ServerUrls.POWER_ATTORNEY_CODE_BAR_VALID, and resultType names
 * ResultEntityV2<ProxyBookVo> as the reply type.
 */
package com.iss.lec.sdk.proxybook.request;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.proxybook.entity.ProxyBookVo;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class ProxyBookApi extends BaseBiz {

    public ProxyBookApi(Context context)  {
        super(context);
    }

    /**
     * The anonymous TypeReference subclass keeps the ProxyBookVo type argument, which erasure
     * would drop from a plain class literal; getType reads it back from that subclass.
     */
    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<ProxyBookVo>>(){}.getType();
    }


    public ResultEntityV2<ProxyBookVo> queryProxyBookList(ProxyBookVo entity) {
        return  null;
    }

    public ResultEntityV2<ProxyBookVo> createProxyBook(ProxyBookVo entity) {
        return null;
    }

    public ResultEntityV2<ProxyBookVo> updateProxyBook(ProxyBookVo entity) {
        return null;
    }

    public ResultEntityV2<ProxyBookVo> deleteProxyBook(ProxyBookVo entity) {
        return null;
    }

    public ResultEntityV2<ProxyBookVo> fetchProxyBook(ProxyBookVo entity) {
        return postEntity(context, entity, ApiConfig.ServerUrls.POWER_ATTORNEY_CODE_BAR_VALID);
    }

    /**
     * Each override casts without checking, so an Entity that is not a ProxyBookVo throws
     * ClassCastException before a typed method runs, while null passes through the cast.
     */
    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryProxyBookList((ProxyBookVo) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return createProxyBook((ProxyBookVo) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return fetchProxyBook((ProxyBookVo) entity);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return deleteProxyBook((ProxyBookVo) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return updateProxyBook((ProxyBookVo) entity);
    }
}
