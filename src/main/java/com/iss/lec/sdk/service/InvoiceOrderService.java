/*
 * Sends carrier invoice requests through BaseBiz, whose postEntity call performs the request using
 * the inherited context field. It implements the base class's generic Entity entry points by
 * casting to InvoiceOrder and calling one of the typed methods here.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.InvoiceOrder;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 开票信息Service
 */
public class InvoiceOrderService extends BaseBiz {

	
	public InvoiceOrderService(Context context) {
		super(context);
	}

	/**
	 * 开票申请
	 */
	public ResultEntityV2<InvoiceOrder> addInvoiceOrder(InvoiceOrder invoiceOrder) {
		// This posts the invoice order to CARRIER_INVOICE_ADD, the invoice
		// request endpoint named in the method comment.
		return postEntity(context, invoiceOrder, ApiConfig.ServerUrls.CARRIER_INVOICE_ADD);
	}

	/**
	 * Every Entity override casts without checking, so passing any Entity that is not an
	 * InvoiceOrder throws ClassCastException.
	 */
	@Override
	public ResultEntityV2 queryEntity(Entity entity) {

		return listInvoiceOrder((InvoiceOrder) entity);
	}

	public ResultEntityV2<InvoiceOrder> saveInvoiceOrder(InvoiceOrder invoiceOrder) {

		return null;
	}

	@Override
	public ResultEntityV2 saveEntity(Entity entity) {

		return updateInvoiceOrder((InvoiceOrder) entity);
	}

	@Override
	protected Type resultType() {
		// The anonymous TypeReference subclass keeps the generic argument, so the returned Type is
		// ResultEntityV2<InvoiceOrder> rather than the erased raw ResultEntityV2.
		return new TypeReference<ResultEntityV2<InvoiceOrder>>() {
		}.getType();
	}

	public ResultEntityV2<InvoiceOrder> deleteInvoiceOrder(InvoiceOrder invoiceOrder) {

		return null;
	}

	@Override
	public ResultEntityV2 deleteEntity(Entity entity) {

		return addInvoiceOrder((InvoiceOrder) entity);
	}

	public ResultEntityV2<InvoiceOrder> updateInvoiceOrder(InvoiceOrder invoiceOrder) {

		return null;
	}

	@Override
	public ResultEntityV2 updateEntity(Entity entity) {

		return deleteInvoiceOrder((InvoiceOrder) entity);
	}

	public ResultEntityV2<InvoiceOrder> listInvoiceOrder(InvoiceOrder invoiceOrder) {

		return null;
	}

	@Override
	public ResultEntityV2 listEntity(Entity entity) {

		return saveInvoiceOrder((InvoiceOrder) entity);
	}

}
