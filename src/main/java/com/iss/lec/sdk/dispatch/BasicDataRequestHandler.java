/*
 * Routes basic-data requests, identified by numeric codes from 701 to 725, to one of ten service
 * objects that the constructor builds from the same Context. Each call to handle turns a null
 * entity into a result with rcode 1. Otherwise it casts the entity to the subtype the chosen
 * service method takes and returns that method's ResultEntityV2 as its own. Apart from these
 * service references the handler keeps no state between calls, so calls need no particular order.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.entity.subentity.Advertise;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.GoodsName;
import com.iss.lec.sdk.entity.subentity.NewsTotal;
import com.iss.lec.sdk.entity.subentity.SensitiveWordVo;
import com.iss.lec.sdk.proxybook.request.ProxyBookApi;
import com.iss.lec.sdk.proxybook.entity.ProxyBookVo;
import com.iss.lec.sdk.service.AddressDictionaryBiz;
import com.iss.lec.sdk.service.AdvertiseBiz;
import com.iss.lec.sdk.service.AgreementBiz;
import com.iss.lec.sdk.service.AreaCodeBiz;
import com.iss.lec.sdk.service.EnumObjectService;
import com.iss.lec.sdk.service.GoodsNameService;
import com.iss.lec.sdk.service.NewsTotalService;
import com.iss.lec.sdk.service.SensitiveWordApi;
import com.iss.lec.sdk.version.request.AppVersionApi;
import com.iss.lec.sdk.version.entity.AppVersion;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 基础信息（地址字典，枚举，地区Code，广告，新闻，资讯）的请求类
 */
public class BasicDataRequestHandler extends BaseRequestHandler {

	/**
	 * Each field is set once in the constructor and only read by handle. enumService serves both
	 * 715 and 716, addressService serves 711 to 713, and agreementService serves 720 and 721.
	 */
	private EnumObjectService enumService;
	private AdvertiseBiz advertiseService;
	private AreaCodeBiz areaCodeService;
	private AddressDictionaryBiz addressService;
	private NewsTotalService newsService;
	private AgreementBiz agreementService;
	private AppVersionApi versionService;
	private GoodsNameService goodsNameService;
	private ProxyBookApi proxyBookService;
	private SensitiveWordApi  sensitiveWordService;
	public BasicDataRequestHandler(Context context) {
		super(context);
		addressService = new AddressDictionaryBiz(context);
		areaCodeService = new AreaCodeBiz(context);
		advertiseService = new AdvertiseBiz(context);
		enumService = new EnumObjectService(context);
		newsService = new NewsTotalService(context);
		agreementService = new AgreementBiz(context);
		versionService = new AppVersionApi(context);
		goodsNameService = new GoodsNameService(context);
		proxyBookService = new ProxyBookApi(context);
		sensitiveWordService = new SensitiveWordApi(context);
	}

	@Override
	public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
		// This result is what the caller gets when requestType matches no case, for example 717,
		// 718 or any code outside 701 to 725: it comes back as constructed, with no service
		// called.
		ResultEntityV2 result = new ResultEntityV2();

		// The null guard runs before the switch, so a null entity yields rcode 1 for every request
		// type, listed or not.
		if (entity == null) {
			Logger.e(new String[]{"entity is null"});
			result.rcode = 1;
			return result;
		}
		
		switch (requestType) {
		   case 701: {
			   // Each cast relies on the caller pairing the code with the matching entity subtype.
			   // Passing an EnumObject with 701, for instance, throws ClassCastException here
			   // instead of returning an error code.
			   result = advertiseService.queryAdvertise((Advertise)entity);
			   break;
		   }
		   case 711: {
			   result = addressService.getDictProvince((AddressDictionary)entity);
			   break;
		   }
		   case 712: {
			   result = addressService.getDictCity((AddressDictionary)entity);
				break;
		   }
		   case 713: {
			   result = addressService.getDictArea((AddressDictionary)entity);
			   break;
		   }
		   case 714: {
			   result = areaCodeService.queryAreaCode((AreaCode)entity);
			   break;
		   }
		   case 715: {
			   result = enumService.listEnumObject((EnumObject)entity);
			   break;
		   }
		   case 716: {
			   result = enumService.queryEnumObject((EnumObject)entity);
			   break;
		   }
		   case 719: {
			   result = newsService.queryNewsTotal((NewsTotal)entity);
			   break;
		   }
		   case 720: {
			   result = agreementService.queryAgreement((Agreement)entity);
			   break;
		   }
		   case 721: {
			   result = agreementService.signAgreement((Agreement)entity);
			   break;
		   }
		   case 722:{
		   	   result = versionService.fetchAppVersion((AppVersion)entity);
			   break;
		   }
		   case 723:{
			   result = goodsNameService.queryGoodsName((GoodsName)entity);
	   		 	break;
		   }
			case 724:{
				result = proxyBookService.fetchProxyBook((ProxyBookVo)entity);
					break;
			}
			case 725:{
				result = sensitiveWordService.filterSensitiveWords((SensitiveWordVo)entity);
					break;
			}

		}


    	return result;
	}

}
