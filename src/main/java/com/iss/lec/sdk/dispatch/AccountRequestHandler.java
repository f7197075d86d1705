/*
 * Maps request codes 501 to 518 onto three service objects built once from the handler's Context.
 * It casts the entity to the type each service call takes and returns that call's result
 * unchanged. Codes 501 to 516 go to the account service with an Account, 517 goes to the order
 * report service with a SasOrderReport, and 518 goes to the invoice order service with an
 * InvoiceOrder.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.InvoiceOrder;
import com.iss.lec.sdk.entity.subentity.SasOrderReport;
import com.iss.lec.sdk.service.AccountBiz;
import com.iss.lec.sdk.service.InvoiceOrderService;
import com.iss.lec.sdk.service.SasOrderReportApi;
import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class AccountRequestHandler extends BaseRequestHandler {

  private AccountBiz accountApi;

  private SasOrderReportApi reportApi;

  private InvoiceOrderService invoiceApi;

  public AccountRequestHandler(Context context) {
    super(context);
    accountApi = new AccountBiz(context);
    reportApi = new SasOrderReportApi(context);
    invoiceApi = new InvoiceOrderService(context);
  }

  @Override
  public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {

    // Returned as is when the entity is null, with rcode set to 1 below. It is also returned when
    // the code has no case, such as 507, 508 or 510, and then rcode keeps whatever the constructor
    // gave it.
    ResultEntityV2 ret = new ResultEntityV2();
    if (entity == null) {
      Logger.e("entity is null");
      ret.rcode = 1;
    } else {
      // A cast to the wrong entity type throws ClassCastException out of this method, and nothing
      // here catches it.
      switch (requestType) {
        case 501 :
          ret = accountApi.login((Account) entity);
          break;
        case 502 :
          ret = accountApi.register((Account) entity);
          break;
        case 503 :
          ret = accountApi.getVerifyMsg((Account) entity);
          break;
        case 504 :
          ret = accountApi.modifyPassword((Account) entity);
          break;
        case 505 :
          ret = accountApi.logout((Account) entity);
          break;
        case 506 :
          ret = accountApi.checkVerifyMsg((Account) entity);
          break;
        case 509 :
          ret = accountApi.forgetPassword((Account) entity);
          break;
        case 511 :
          ret = accountApi.sendAppId((Account) entity);
          break;
        case 512 :
          ret = accountApi.updateAccountInfo((Account) entity);
          break;
        case 513 :
          ret = accountApi.updateAccountPhone((Account) entity);
          break;
        case 514 :
          ret = accountApi.validateAccount((Account) entity);
          break;
        case 515 :
          ret = accountApi.searchCompanyNameList((Account) entity);
          break;
        case 516 :
          ret = accountApi.queryUserIsMonthly((Account) entity);
          break;
        case 517 :
          ret = reportApi.queryCarrierInvoiceList((SasOrderReport) entity);
          break;
        case 518:
          ret = invoiceApi.addInvoiceOrder((InvoiceOrder)entity);
          break;
      }
    }
    return ret;
  }

}
