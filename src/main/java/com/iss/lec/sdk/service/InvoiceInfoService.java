/*
 * Connects the BaseBiz CRUD hooks to invoice-info methods on InvoiceInfo. Two hooks reach the
 * server. refresh calls queryInvoiceInfo, which posts to GET_MY_INVOICE_INFO. remove calls
 * submitInvoiceInfo, which posts to SAVE_MY_INVOICE_INFO. resultType returns
 * ResultEntityV2<InvoiceInfo> through a TypeReference.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class InvoiceInfoService extends BaseBiz{

    public InvoiceInfoService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<InvoiceInfo>>() {
        }.getType();
    }

    /**
     * Hook names do not match their effect here: remove submits invoice data for saving. Any
     * non-InvoiceInfo entity throws ClassCastException at the cast.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listInvoiceInfo((InvoiceInfo) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryInvoiceInfo((InvoiceInfo) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return submitInvoiceInfo((InvoiceInfo) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteInvoiceInfo((InvoiceInfo) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return saveInvoiceInfo((InvoiceInfo) entity);
    }

    /**
     * Returns postEntity's response for the caller's own invoice info; the InvoiceInfo is sent as
     * given.
     */
    public ResultEntityV2<InvoiceInfo> queryInvoiceInfo(InvoiceInfo invoiceInfo) {
        String url = ApiConfig.ServerUrls.GET_MY_INVOICE_INFO;
        return postEntity(context, invoiceInfo, url);
    }

    public ResultEntityV2<InvoiceInfo> saveInvoiceInfo(InvoiceInfo invoiceInfo) {
        return null;
    }

    public ResultEntityV2<InvoiceInfo> deleteInvoiceInfo(InvoiceInfo invoiceInfo) {
        return null;
    }

    /**
     * Sends the same kind of object as queryInvoiceInfo, but to the save endpoint, and returns the
     * result unchanged.
     */
    public ResultEntityV2<InvoiceInfo> submitInvoiceInfo(InvoiceInfo invoiceInfo) {
        String url = ApiConfig.ServerUrls.SAVE_MY_INVOICE_INFO;
        return postEntity(context, invoiceInfo, url);
    }

    public ResultEntityV2<InvoiceInfo> listInvoiceInfo(InvoiceInfo invoiceInfo) {
        return null;
    }

}
