/*
 * Handles order report calls for one Context via BaseBiz. Each generic entry point casts its
 * Entity to SasOrderReport and maps to one typed method. The only typed method that posts is
 * queryCarrierInvoiceList, to CARRIER_INVOICE_LIST, and query is the only generic call routed to
 * it; the others return null. Results are typed ResultEntityV2<SasOrderReport>, including for the
 * invoice list.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.SasOrderReport;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 订单上报接口服务
 */
public class SasOrderReportApi  extends BaseBiz {
	public SasOrderReportApi(Context context) {
		super(context);
	}

	/**
	 * listReports
	 */
	 public ResultEntityV2<SasOrderReport> listReports(SasOrderReport entity){
		 return null;
	 }

	/**
	 * queryReport
	 */
	 public ResultEntityV2<SasOrderReport> queryReport(SasOrderReport entity){
		 return null;
	 }

	/**
	 * cancelReport
	 */
	 public ResultEntityV2<SasOrderReport> cancelReport(SasOrderReport entity){
		 return null;
	 }

	/**
	 * queryCarrierInvoiceList
	 */
	 public ResultEntityV2<SasOrderReport> queryCarrierInvoiceList(SasOrderReport entity){
		 // The report entity is passed to postEntity unchanged as the invoice list request.
		 return postEntity(context, entity, ServerUrls.CARRIER_INVOICE_LIST);
	 }

	/**
	 * updateReport
	 */
	 public ResultEntityV2<SasOrderReport> updateReport(SasOrderReport entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// An anonymous TypeReference subclass keeps the generic argument SasOrderReport, which
		// erasure would otherwise drop.
		return new TypeReference<ResultEntityV2<SasOrderReport>>(){}.getType();
	}

	/**
	 * add goes to listReports and delete goes to cancelReport; both return null without a request.
	 */
	@Override
	public ResultEntityV2 add(Entity entity) {
		return listReports((SasOrderReport) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return cancelReport((SasOrderReport) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateReport((SasOrderReport) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		// The generic query call is routed to queryCarrierInvoiceList.
		return queryCarrierInvoiceList((SasOrderReport) entity);
	}

	/**
	 * request goes to queryReport, which returns null without contacting the server.
	 */
	@Override
	public ResultEntityV2 request(Entity entity) {
		return queryReport((SasOrderReport) entity);
	}

}
