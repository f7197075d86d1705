/*
 * Binds each InformationTicketOrder to one row of a coupon transaction history. fillView first
 * branches on purchaseType. MONEY and POINTS rows show a success or failure status, the cost with
 * a yuan or point unit and a matching background. Any other type, including null, is shown as a
 * system gift whose method text depends on whether it is LOGIN_GIFT. A second branch fills the
 * coupon value: a money purchase of a MONEY_FOR_CARD product shows a card name without the unit,
 * and everything else shows productAmount with the unit. The description text is built across both
 * branches and set at the end.
 */
package com.iss.lec.modules.transport.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.modules.transport.entity.InformationTicketOrder;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 优惠券交易记录适配器
 */
public class TicketOrderAdapter extends CommonAdapter<InformationTicketOrder> {

  /**
   * Package-private, so only code in this package can create the adapter.
   */
  TicketOrderAdapter(Context context, List<InformationTicketOrder> models) {
    super(context, models);
  }

  @Override
  public int getLayoutId(int position) {
    return R.layout.home_buy_record_list_item;
  }

  @Override
  public void fillView(CommonAdapter.ViewHolder viewHolder, InformationTicketOrder model, int position) {

    TextView buyRecordStatus = (TextView) viewHolder.getView(R.id.tv_buy_record_status);
    TextView buyRecordDate = (TextView) viewHolder.getView(R.id.tv_buy_record_date);
    TextView priceValue = (TextView) viewHolder.getView(R.id.tv_price_value);
    TextView couponUnit = (TextView) viewHolder.getView(R.id.tv_coupon_unit);
    TextView couponValue = (TextView) viewHolder.getView(R.id.tv_information_ticket_value);
    TextView buyMethodValue = (TextView) viewHolder.getView(R.id.tv_buy_method);
    TextView buyDescValue = (TextView) viewHolder.getView(R.id.tv_buy_description);
    LinearLayout llCouponBg = (LinearLayout) viewHolder.getView(R.id.ll_coupon_bg);
    // A null model leaves every view of the row as it was.
    if (model != null) {

      // 记录状态
      String recordStatus = new String();
      // 价格
      String price = new String();
      // 描述
      String buyDescription = new String();

      Context context = getContext();
      // The enum constant's name is compared with the string field. An unknown or null
      // purchaseType therefore matches neither MONEY nor POINTS and falls to the gift branch.
      if(InformationTicketOrder.PurchaseType.MONEY.name().equals(model.purchaseType)) {
        // 购买
        llCouponBg.setBackgroundResource(R.drawable.coupon_bg);
        recordStatus += context.getString(R.string.trans_buy);
        // Only an orderStatus equal to STATUS_DONE counts as success; any other value shows the
        // failed text.
        recordStatus += (InformationTicketOrder.OrderStatusConst.STATUS_DONE == model.orderStatus) ? context.getString(R.string.success) : context.getString(R.string.failed);
        // String concatenation appends purchaseCost as text, so a cost of 30 gives "30" followed
        // by the yuan string.
        price += model.purchaseCost;
        price += context.getString(R.string.yuan);
        buyMethodValue.setText((context.getString(R.string.trans_method_money_buy)));
        // The description reads cost, unit, then action, for example "30" plus yuan plus buy. The
        // card name or the coupon amount is appended later.
        buyDescription += model.purchaseCost;
        buyDescription += context.getString(R.string.yuan);
        buyDescription += context.getString(R.string.trans_buy);
      } else if(InformationTicketOrder.PurchaseType.POINTS.name().equals(model.purchaseType)) {
        // 兑换
        llCouponBg.setBackgroundResource(R.drawable.point_exchange_bg);
        recordStatus += context.getString(R.string.trans_exchange);
        recordStatus += (InformationTicketOrder.OrderStatusConst.STATUS_DONE == model.orderStatus) ? context.getString(R.string.success) : context.getString(R.string.failed);

        // Points cost uses the same layout as money, with the point unit in place of yuan.
        price += model.purchaseCost;
        price += context.getString(R.string.trans_point_unit);
        buyMethodValue.setText((context.getString(R.string.trans_method_point_exchange)));
        buyDescription += model.purchaseCost;
        buyDescription += context.getString(R.string.trans_point_unit);
        buyDescription += context.getString(R.string.trans_exchange);
      } else {
        // 赠送
        llCouponBg.setBackgroundResource(R.drawable.given_bg);
        // Gift rows never add to price, so priceValue is set to an empty string for them.
        recordStatus += context.getString(R.string.trans_method_system_given);
        if(InformationTicketOrder.PurchaseType.LOGIN_GIFT.name().equals(model.purchaseType)) {
          buyMethodValue.setText(context.getString(R.string.trans_method_login_gift));
          buyDescription += context.getString(R.string.trans_method_login_gift_amount);
        } else {
          buyMethodValue.setText(context.getString(R.string.trans_method_online_gift));
          buyDescription += context.getString(R.string.trans_method_online_gift_amount);
        }
      }

      buyRecordStatus.setText(recordStatus);
      buyRecordDate.setText(model.createTime);
      priceValue.setText(price);
      // MONEY is tested again here, so a POINTS row whose product is MONEY_FOR_CARD still goes to
      // the else branch and shows amount plus unit.
      if(InformationTicketOrder.PurchaseType.MONEY.name().equals(model.purchaseType)
              && InformationTicketOrder.ProductType.MONEY_FOR_CARD.name().equals(model.productType)) {
        // 优惠券是卡的  不需要显示单位
        couponUnit.setVisibility(View.GONE);

        // 需要购买何种卡
        String cardName = "";
        // For a card, productAmount is compared against the month-count constants. An amount
        // matching none of them leaves cardName empty, so neither the value nor the description
        // gets a card name.
        if(InformationTicketOrder.MONTH_OF_MONTH_CARD == model.productAmount) {
          cardName = context.getString(R.string.trans_coupon_card_month);
        } else if(InformationTicketOrder.MONTH_OF_SEASON_CARD == model.productAmount) {
          cardName = context.getString(R.string.trans_coupon_card_season);
        } else if(InformationTicketOrder.MONTH_OF_YEAR_CARD == model.productAmount) {
          cardName = context.getString(R.string.trans_coupon_card_year);
        }
        couponValue.setText(cardName);
        buyDescription += cardName;
        buyDescValue.setText(buyDescription);
      } else {
        couponUnit.setVisibility(View.VISIBLE);
        // For example, a productAmount of 5 shows "5" next to the unit, and the description gets
        // "5" followed by the coupon string.
        couponValue.setText(String.valueOf(model.productAmount));
        buyDescription += model.productAmount;
        buyDescription += context.getString(R.string.trans_coupon);
        buyDescValue.setText(buyDescription);
      }
    }
  }

}
