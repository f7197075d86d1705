/*
 * Maps BaseBiz's verbs for QuoteCount entities to handlers after a cast. refresh, through
 * queryQuoteCount, is the only verb that posts: it sends the caller's QuoteCount to QUOTE_COUNT
 * with the three-argument postEntity. load, save, update and remove reach listQuoteCount,
 * deleteQuoteCount, saveQuoteCount and updateQuoteCount, which build no request, so update leads
 * to saveQuoteCount rather than updateQuoteCount.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.QuoteCount;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class QuoteCountRequest extends BaseBiz {
    public QuoteCountRequest(Context context) {
        super(context);
    }

    /**
     * A null entity passes the cast; any Entity of another subclass throws ClassCastException
     * before delegation.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listQuoteCount((QuoteCount) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous subclass keeps the QuoteCount argument of ResultEntityV2 past erasure.
        return new TypeReference<ResultEntityV2<QuoteCount>>(){}.getType();

    }

    public ResultEntityV2<QuoteCount> listQuoteCount(QuoteCount quoteCount){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteQuoteCount((QuoteCount) entity);
    }

    public ResultEntityV2<QuoteCount> deleteQuoteCount(QuoteCount quoteCount){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return saveQuoteCount((QuoteCount) entity);
    }

    public ResultEntityV2<QuoteCount> saveQuoteCount(QuoteCount quoteCount){
        return null;
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateQuoteCount((QuoteCount) entity);
    }

    public ResultEntityV2<QuoteCount> updateQuoteCount(QuoteCount quoteCount){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryQuoteCount((QuoteCount) entity);
    }

    public ResultEntityV2<QuoteCount> queryQuoteCount(QuoteCount quoteCount){
        return postEntity(context, quoteCount, ServerUrls.QUOTE_COUNT);
    }
}
