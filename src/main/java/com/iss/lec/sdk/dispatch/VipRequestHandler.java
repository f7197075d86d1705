/*
 * Dispatches the 600-range member requests to eighteen service objects that the constructor builds
 * from one Context. These cover identity and company certification, balance, quality parameters,
 * VIP level and interests, credit, comments, points, quote counts, invoice info, abnormal
 * communication and account info. handle picks the service by request code, casts the entity to
 * that service's entity type and returns the service's result unchanged. The case labels are not
 * in numeric order, which does not change how the switch behaves.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.AccountCompanyAuth;
import com.iss.lec.sdk.entity.subentity.ComNameAuth;
import com.iss.lec.sdk.entity.subentity.CommentInfoVO;
import com.iss.lec.sdk.entity.subentity.CreditLevelVO;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.lec.sdk.entity.subentity.Points;
import com.iss.lec.sdk.entity.subentity.PointsDetails;
import com.iss.lec.sdk.entity.subentity.PointsRule;
import com.iss.lec.sdk.entity.subentity.PointsTotal;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.lec.sdk.entity.subentity.QuoteCount;
import com.iss.lec.sdk.entity.subentity.VipInfoVO;
import com.iss.lec.sdk.entity.subentity.VipInterestsInfoVO;
import com.iss.lec.sdk.entity.subentity.VipLevelDetailVO;
import com.iss.lec.sdk.service.AbnormalCommunicationBiz;
import com.iss.lec.sdk.service.AccountBiz;
import com.iss.lec.sdk.service.AccountCompanyAuthBiz;
import com.iss.lec.sdk.service.CommentInfoVOService;
import com.iss.lec.sdk.service.ComNameAuthBiz;
import com.iss.lec.sdk.service.CreditLevelService;
import com.iss.lec.sdk.service.InvoiceInfoService;
import com.iss.lec.sdk.service.MyAuthRequest;
import com.iss.lec.sdk.service.OrderLiquidationRequest;
import com.iss.lec.sdk.service.PointsDetailsRequest;
import com.iss.lec.sdk.service.PointsRequest;
import com.iss.lec.sdk.service.PointsRuleRequest;
import com.iss.lec.sdk.service.PointsTotalRequest;
import com.iss.lec.sdk.service.QualityParamRequest;
import com.iss.lec.sdk.service.QuoteCountRequest;
import com.iss.lec.sdk.service.VipInfoApi;
import com.iss.lec.sdk.service.VipInterestsInfoApi;
import com.iss.lec.sdk.service.VipLevelBiz;
import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class VipRequestHandler extends BaseRequestHandler {

  /**
   * Used only by code 601. AccountRequestHandler keeps its own separate AccountBiz for the 500
   * range.
   */
  private AccountBiz accountApi;

  /**
   * Serves codes 612 to 614 with a Points entity. It is distinct from the rule, total and detail
   * services below, which serve 631 to 633 with PointsRule, PointsTotal and PointsDetails.
   */
  private PointsRequest pointsApi;

  /**
   * Code 602 queries a MyAuth and code 605 submits one.
   */
  private MyAuthRequest authApi;

  /**
   * Code 621 reads balance info from an OrderLiquidation.
   */
  private OrderLiquidationRequest liquidationApi;

  /**
   * Serves codes 624 to 626, all with a QualityParam.
   */
  private QualityParamRequest qualityApi;

  /**
   * Code 622 submits a ComNameAuth and 623 queries one; code 639 goes to the company auth service
   * below instead.
   */
  private ComNameAuthBiz companyNameApi;

  /**
   * Code 639 submits an AccountCompanyAuth.
   */
  private AccountCompanyAuthBiz companyAuthApi;

  /**
   * Code 627 fetches VIP info from a VipInfoVO. VIP levels (628) and interests (634) use their own
   * separate services.
   */
  private VipInfoApi vipApi;

  /**
   * Serves codes 640 to 642 with an AbnormalCommunication.
   */
  private AbnormalCommunicationBiz abnormalApi;

  private VipLevelBiz vipLevelApi;

  private CreditLevelService creditApi;

  private CommentInfoVOService commentApi;

  private PointsRuleRequest pointsRuleApi;

  private PointsTotalRequest pointsTotalApi;

  private PointsDetailsRequest pointsDetailsApi;

  private VipInterestsInfoApi vipInterestsApi;

  /**
   * Code 635 queries quote counts from a QuoteCount.
   */
  private QuoteCountRequest quoteApi;

  /**
   * Code 636 queries an InvoiceInfo and code 637 submits one.
   */
  private InvoiceInfoService invoiceInfoApi;

  /**
   * Every service is created eagerly here, so each handler instance holds its own set, all bound
   * to the Context passed in.
   */
  public VipRequestHandler(Context context) {
    super(context);
    accountApi = new AccountBiz(context);
    pointsApi = new PointsRequest(context);
    authApi = new MyAuthRequest(context);
    liquidationApi = new OrderLiquidationRequest(context);
    qualityApi = new QualityParamRequest(context);
    companyNameApi = new ComNameAuthBiz(context);
    companyAuthApi = new AccountCompanyAuthBiz(context);
    vipApi = new VipInfoApi(context);
    companyAuthApi = new AccountCompanyAuthBiz(context);
    abnormalApi = new AbnormalCommunicationBiz(context);
    vipLevelApi = new VipLevelBiz(context);
    creditApi = new CreditLevelService(context);
    commentApi = new CommentInfoVOService(context);
    pointsRuleApi = new PointsRuleRequest(context);
    pointsTotalApi = new PointsTotalRequest(context);
    pointsDetailsApi = new PointsDetailsRequest(context);
    vipInterestsApi = new VipInterestsInfoApi(context);
    quoteApi = new QuoteCountRequest(context);
    invoiceInfoApi = new InvoiceInfoService(context);
  }

  @Override
  public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
    // A null entity returns this result with rcode 1. A code with no case, such as 603, 615 or
    // 638, reaches default and returns it without rcode being set here.
    ResultEntityV2 ret = new ResultEntityV2();
    if (entity == null) {
      Logger.e("entity is null");
      ret.rcode = 1;
    } else {
      // No case checks the entity's class before casting. For example, passing an Account with
      // code 602 throws ClassCastException out of handle.
      switch (requestType) {
        case 602 :
          ret = authApi.queryAuth((MyAuth) entity);
          break;
        case 605 :
          ret = authApi.submitAuth((MyAuth) entity);
          break;
        case 621 :
          ret = liquidationApi.getBalanceInfo((OrderLiquidation) entity);
          break;
            case 624 :
              ret = qualityApi.queryQualityInfosByBelong((QualityParam) entity);
              break;
            case 625 :
              ret = qualityApi.updateQualityParam((QualityParam) entity);
              break;
            case 626 :
              ret = qualityApi.queryQualityParam((QualityParam) entity);
              break;
            case 622 :
              ret = companyNameApi.submitComNameAuth((ComNameAuth) entity);
              break;
            case 623 :
              ret = companyNameApi.queryComNameAuth((ComNameAuth) entity);
              break;
            case 639 :
              ret = companyAuthApi.submitAccountCompanyAuth((AccountCompanyAuth) entity);
              break;
            case 627 :
              ret = vipApi.fetchVipInfo((VipInfoVO) entity);
              break;
            case 628:
              ret = vipLevelApi.listVipLevels((VipLevelDetailVO)entity);
              break;
            case 612 :
              ret = pointsApi.getPointsDetailList((Points) entity);
              break;
            case 613 :
              ret = pointsApi.getPointsTotal((Points) entity);
              break;
            case 614 :
              ret = pointsApi.getPointsRulesList((Points) entity);
              break;
            case 629 :
              ret = creditApi.queryCreditLevel((CreditLevelVO) entity);
              break;
            case 640 :
              ret = abnormalApi.getInvitedOrCreatedList((AbnormalCommunication) entity);
              break;
            case 641 :
              ret = abnormalApi.queryAbnormal((AbnormalCommunication) entity);
              break;
            case 642 :
              ret = abnormalApi.updateAbnormal((AbnormalCommunication) entity);
              break;
            case 630:
              ret = commentApi.queryCommentInfoVO((CommentInfoVO)entity);
              break;
            case 631:
              ret = pointsRuleApi.getPointsRulesList((PointsRule)entity);
              break;
            case 632:
              ret = pointsTotalApi.getPointsTotal((PointsTotal)entity);
              break;
            case 633:
              ret = pointsDetailsApi.getPointsDetailList((PointsDetails)entity);
              break;
            case 634:
              ret = vipInterestsApi.fetchVipInterests((VipInterestsInfoVO)entity);
              break;
            case 635:
              ret = quoteApi.queryQuoteCount((QuoteCount) entity);
              break;
            case 636:
              ret = invoiceInfoApi.queryInvoiceInfo((InvoiceInfo)entity);
              break;
            case 637:
              ret = invoiceInfoApi.submitInvoiceInfo((InvoiceInfo)entity);
              break;
            case 601:
              ret = accountApi.getAccountInfo((Account) entity);
              break;
            // Unlisted codes end here. RequestDispatcher sends every code from 601 to 698 to this
            // handler, so any gap in the case list simply yields the default result.
            default:
              break;
      }
    }

    return ret;
  }

}
