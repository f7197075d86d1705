/*
 * Collects the quotation endpoints; each method posts the caller's Quotation through the inherited
 * postEntity to one ServerUrls constant. Three BaseBiz verbs reach posting methods: load goes to
 * modifyQuotationStatus, remove to getAllQuotationPrice, and refresh to getQuotationPriceDetail,
 * which first sets one permission key. save and update reach getQuotationStatus and
 * getQuotationDetail, which send nothing. The remaining posting methods are reached only by direct
 * call.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuotationRequest extends BaseBiz {
    public QuotationRequest(Context context) {
        super(context);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        // load() posts to MODIFY_QUOTATION_STATUS by way of modifyQuotationStatus.
        return modifyQuotationStatus((Quotation) entity);
    }

    @Override
    protected Type resultType() {
        // Anonymous TypeReference subclass so ResultEntityV2<Quotation> keeps its type argument at
        // runtime.
        return new TypeReference<ResultEntityV2<Quotation>>(){}.getType();
    }

    public ResultEntityV2<Quotation> modifyQuoteSonStatus(Quotation quotation){
        return postEntity(context, quotation, ServerUrls.MODIFY_QUOTE_SON_STATUS);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return getQuotationStatus((Quotation) entity);
    }

    public ResultEntityV2<Quotation> getQuotationStatus(Quotation quotation){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return getQuotationDetail((Quotation) entity);
    }

    public ResultEntityV2<Quotation> getAllQuotationPrice(Quotation quotation){
        return postEntity(context, quotation, ServerUrls.GET_ALL_QUOTATION_PRICE);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        // remove() posts to ALL_QUOTATION_PRICE by way of getAllQuotationPrice.
        return getAllQuotationPrice((Quotation) entity);
    }

    public ResultEntityV2<Quotation> getQuotationDetail(Quotation quotation){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        // refresh() posts to QUOTATION_PRICE_DETAIL by way of getQuotationPriceDetail.
        return getQuotationPriceDetail((Quotation) entity);
    }

    public ResultEntityV2<Quotation> getQuotationPriceDetail(Quotation quotation){
        // Replaces any permissionKeys already on the quotation with a list holding one key. The
        // change stays on the caller's object after the request.
        quotation.permissionKeys = new ArrayList<>();
        quotation.permissionKeys.add("com.isoftstone.hyec.homePage.carry.quoteManagement:quote");
        return postEntity(context, quotation, ServerUrls.GET_QUOTATION_PRICE_DETAIL);
    }

    /**
     * modifyQuoteSonStatus and the methods from here down are reached only by direct call; no BaseBiz
     * verb delegates to them.
     */
    public ResultEntityV2<Quotation> quoteGoodsSourcePrice(Quotation quotation) {
        return postEntity(context,quotation, ServerUrls.QUOTE_GOODS_SOURCE_PRICE);
    }
    /**
     * load delegates here, so changing this endpoint also changes what load does.
     */
    public ResultEntityV2<Quotation> modifyQuotationStatus(Quotation quotation){
        return postEntity(context, quotation, ServerUrls.MODIFY_QUOTATION_STATUS);
    }

    public ResultEntityV2<Quotation> updateOrderQuotationPrice(Quotation quotation){
        return postEntity(context, quotation, ServerUrls.UPDATE_ORDER_QUOTATION_PRICE);
    }

    /**
     * Posts to the same QUOTE_QUOTATION_PRICE constant as sendQuotation. Changing the endpoint in
     * only one of the two leaves the other on the old constant.
     */
    public ResultEntityV2<Quotation> quoteQuotationPrice(Quotation quotation) {
        return postEntity(context, quotation, ServerUrls.QUOTE_QUOTATION_PRICE);
    }

    public ResultEntityV2<Quotation> getSourceGoodsList(Quotation quotation) {
        // Goods list of the quoted source goods (sourceNo), for code 206.
        return postEntity(context, quotation, ServerUrls.GET_SOURCE_GOODS_LIST);
    }

    public ResultEntityV2<Quotation> sendQuotation(Quotation quotation){
        return postEntity(context, quotation, ServerUrls.QUOTE_QUOTATION_PRICE);
    }
}
