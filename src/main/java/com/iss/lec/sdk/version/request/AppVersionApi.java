/*
 * Sends app-version requests through BaseBiz. Each generic Entity override casts its argument to
 * AppVersion and forwards it to one typed method. refresh leads to fetchAppVersion, which posts
 * the entity with the inherited context to ApiConfig.ServerUrls.CHECK_UPGRADE, and resultType
 * declares ResultEntityV2<AppVersion> as the reply shape.
 */
package com.iss.lec.sdk.version.request;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.version.entity.AppVersion;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class AppVersionApi extends BaseBiz{
    public AppVersionApi(Context context) {
        super(context);
    }

    /**
     * Capturing the generic type needs the anonymous TypeReference subclass, since
     * AppVersion.class alone would not carry the ResultEntityV2 wrapper.
     */
    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<AppVersion>>(){}.getType();
    }


    public ResultEntityV2<AppVersion> queryAppVersionList(AppVersion entity) {
        return  null;
    }

    public ResultEntityV2<AppVersion> createAppVersion(AppVersion entity) {
        return null;
    }

    public ResultEntityV2<AppVersion> updateAppVersion(AppVersion entity) {
        return null;
    }

    public ResultEntityV2<AppVersion> deleteAppVersion(AppVersion entity) {
        return null;
    }

    public ResultEntityV2<AppVersion> fetchAppVersion(AppVersion entity) {
        return postEntity(context, entity, ApiConfig.ServerUrls.CHECK_UPGRADE);
    }

    /**
     * An argument that is not an AppVersion fails the cast with ClassCastException before any
     * typed method is reached; the other four overrides behave the same way.
     */
    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryAppVersionList((AppVersion) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return createAppVersion((AppVersion) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return fetchAppVersion((AppVersion) entity);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return deleteAppVersion((AppVersion) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return updateAppVersion((AppVersion) entity);
    }
}
