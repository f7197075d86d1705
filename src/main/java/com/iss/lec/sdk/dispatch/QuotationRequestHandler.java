/*
 * Handles quotation requests 201 to 207 by sending every one to a single QuotationRequest built in
 * the constructor, after turning a null entity into an rcode 1 result.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.service.QuotationRequest;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 处理报价的请求
 *
 */
public class QuotationRequestHandler extends BaseRequestHandler {

	private QuotationRequest quotationService;
	public QuotationRequestHandler(Context context) {
		super(context);
		quotationService = new QuotationRequest(context);
	}

	@Override
	public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
		ResultEntityV2 result = new ResultEntityV2();

		if (entity == null) {
			Logger.e(new String[]{"entity is null"});
			result.rcode = 1;
			return result;
		}
		
		// The cast happens before the switch. Every non-null entity must therefore be a Quotation,
		// even for a request type that matches no case, or ClassCastException is thrown.
		Quotation quotation = (Quotation)entity;
		switch (requestType) {
		   case 201: {
			   result = quotationService.getAllQuotationPrice(quotation);
			   break;
		   }
		   case 202: {
			   result = quotationService.getQuotationPriceDetail(quotation);
			   break;
		   }
		   case 203: {
			   result = quotationService.modifyQuotationStatus(quotation);
			   break;
		   }
		   case 204: {
			   result = quotationService.quoteQuotationPrice(quotation);
			   break;
		   }
		   case 205: {
			   result = quotationService.quoteGoodsSourcePrice(quotation);
			   break;
		   }
		   case 206: {
			   result = quotationService.getSourceGoodsList(quotation);
			   break;
		   }			  
		   case 207: {
			   result = quotationService.modifyQuoteSonStatus(quotation);
			   break;
		   }
		}
    	// Unmatched codes return the constructed result untouched, with no service call.
    	return result;
	}

}
