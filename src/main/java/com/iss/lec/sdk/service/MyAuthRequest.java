/*
 * Adapts BaseBiz's five entity verbs to MyAuth requests. Each verb casts its Entity to MyAuth and
 * hands it to one named method. Only submitAuth and queryAuth build a server request, through the
 * inherited postEntity with the context given to the constructor. Verbs and methods are not paired
 * by name: for example, update reaches deleteAuth. submitAuth and queryAuth are reached only by
 * direct call.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class MyAuthRequest extends BaseBiz {
    public MyAuthRequest(Context context) {
        super(context);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return getAuthStatus((MyAuth) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference subclass keeps the type argument of ResultEntityV2<MyAuth>
        // at runtime, which a plain class literal would lose to erasure.
        return new TypeReference<ResultEntityV2<MyAuth>>(){}.getType();
    }

    public ResultEntityV2<MyAuth> getAuthStatus(MyAuth myAuth){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return getAuthDetail((MyAuth) entity);
    }

    public ResultEntityV2<MyAuth> getAuthDetail(MyAuth myAuth){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return deleteAuth((MyAuth) entity);
    }

    public ResultEntityV2<MyAuth> submitAuth(MyAuth myAuth){
        return postEntity(context, myAuth, ServerUrls.UPDATE_PERSON_NAME_AUTH);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return listAuth((MyAuth) entity);
    }

    public ResultEntityV2<MyAuth> listAuth(MyAuth myAuth){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return updateAuth((MyAuth) entity);
    }

    public ResultEntityV2<MyAuth> updateAuth(MyAuth myAuth){
        return null;
    }

    public ResultEntityV2<MyAuth> deleteAuth(MyAuth myAuth){
        return null;
    }


    /**
     * Declared with the raw ResultEntityV2, unlike submitAuth, so callers get no compile-time
     * MyAuth payload. It also posts to a different endpoint from submitAuth.
     */
    public ResultEntityV2 queryAuth(MyAuth myAuth) {
        return postEntity(context, myAuth, ServerUrls.GET_ACCOUNT_AUTH_INFO);
    }
}
