/*
 * Fills a read-only detail screen from the OrderLiquidation passed under the order_liquidation
 * extra by the list screens. onCreate sets the layout and then calls fillDetail, which reads the
 * extra and writes each field into its TextView. Amounts go through formatAmount and dates through
 * DateFormatUtils.formatDateTime. Clearing fields from accountCarrier are set only when that
 * object is present, while the order, fee and receivable fields are written whenever a liquidation
 * exists.
 */
package com.iss.lec.modules.me.ui.liquidation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.date.DateFormatUtils;

public class OrderLiquidationDetailActivity extends LecAppBaseActivity<OrderLiquidation> {

    @ViewInject(id = R.id.tv_qs_order_no)
    private TextView qsOrderNoView;
    @ViewInject(id = R.id.tv_arbitration_no)
    private TextView arbitrationNoView;
    @ViewInject(id = R.id.tv_receive_compensation)
    private TextView receiveCompensationView;
    @ViewInject(id = R.id.tv_written_off_trans_fee)
    private TextView writtenOffTransFeeView;
    @ViewInject(id = R.id.tv_to_be_written_off_trans_fee)
    private TextView toBeWrittenOffTransFeeView;
    @ViewInject(id = R.id.tv_write_offs_fee)
    private TextView writeOffsFeeView;
    @ViewInject(id = R.id.tv_total_accounts_receivable)
    private TextView totalAccountsReceivableView;

    //清算信息
    @ViewInject(id = R.id.tv_qs_boss_or_personal)
    private TextView qsBossOrPersonalView;
    @ViewInject(id = R.id.tv_qs_day)
    private TextView qsDayView;
    @ViewInject(id = R.id.ll_qs_type)
    private LinearLayout qsTypeLayout;
    @ViewInject(id = R.id.view_type)
    private View qsTypeDivider;
    @ViewInject(id = R.id.tv_qs_type)
    private TextView qsTypeView;
    @ViewInject(id = R.id.tv_qs_no)
    private TextView qsNoView;
    @ViewInject(id = R.id.tv_order_status)
    private TextView orderStatusView;

    //账单信息
    @ViewInject(id = R.id.tv_order_trans_no)
    private TextView orderTransNoView;
    @ViewInject(id = R.id.tv_order_date)
    private TextView orderDateView;
    @ViewInject(id = R.id.tv_bill_create_date)
    private TextView billCreateDateView;
    @ViewInject(id = R.id.tv_transport_fee)
    private TextView transportFeeView;
    @ViewInject(id = R.id.tv_platform_points)
    private TextView platformPointsView;
    @ViewInject(id = R.id.tv_platform_points_fee)
    private TextView platformPointsFeeView;
    @ViewInject(id = R.id.tv_platform_points_fee_lv)
    private TextView platformPointsFeeLvView;
    @ViewInject(id = R.id.tv_platform_points_fee_zhe)
    private TextView platformPointsFeeZheView;
    @ViewInject(id = R.id.tv_platform_points_fee_act)
    private TextView platformPointsFeeActView;
    @ViewInject(id = R.id.tv_price_insurance_fee)
    private TextView priceInsuranceFeeView;


    /**
     * Returns null for a null amount, which a TextView shows as empty text, so a missing value
     * leaves a blank field instead of a formatted zero.
     */
    private String formatAmount(Double amount){
        String moneyText = null;
        if(amount != null){
            moneyText = NumberFormatUtils.formatNumber(amount,"###,###.##");
        }
        return moneyText;
    }

    private void fillDetail(){
        final Intent intent = getIntent();
        // Without the extra, or with a null value under it, nothing is filled and the layout's
        // default texts remain.
        if(intent.hasExtra("order_liquidation")){
            OrderLiquidation liquidation = (OrderLiquidation) intent
                    .getSerializableExtra("order_liquidation");
            if(liquidation != null){
               // When accountCarrier is null, the clearing name, type, day, number, bill date and
               // status views keep their layout defaults.
               if(liquidation.accountCarrier != null){
                   qsBossOrPersonalView.setText(liquidation.accountCarrier.memberName);
                   // setType "20" selects the order_month label and "10" the order_seven_day
                   // label; any other value, including null, hides the whole type row together
                   // with its divider rather than showing an empty line.
                   if("20".equals(liquidation.accountCarrier.setType)){
                       qsTypeView.setText(R.string.order_month);
                   }else if("10".equals(liquidation.accountCarrier.setType)){
                       qsTypeView.setText(R.string.order_seven_day);
                   }else{
                       qsTypeLayout.setVisibility(View.GONE);
                       qsTypeDivider.setVisibility(View.GONE);
                   }
                   qsDayView.setText(liquidation.accountCarrier.setDay);
                   qsNoView.setText(liquidation.accountCarrier.setNo);
                   // The clearing date is what appears as the bill creation date.
                   String dateTime = DateFormatUtils.formatDateTime(liquidation.accountCarrier.setDate);
                   billCreateDateView.setText(dateTime);
                   orderStatusView.setText(liquidation.accountCarrier.getSetStatusDesc(this));
               }
                orderTransNoView.setText(liquidation.transNo);
                // Order time and clearing date both go through DateFormatUtils.formatDateTime, so
                // they share one display format.
                String orderDateStr = DateFormatUtils.formatDateTime(liquidation.orderTime);
                orderDateView.setText(orderDateStr);
                // Fee fields use formatAmount, so a null fee stays blank instead of showing 0,
                // unlike reverseMoney below.
                transportFeeView.setText(formatAmount(liquidation.basicPrice));
                platformPointsView.setText(formatAmount(liquidation.platformBucklePoint));
                platformPointsFeeView.setText(formatAmount(liquidation.platformBucklePointFee));
                platformPointsFeeLvView.setText(formatAmount(liquidation.platformDiscounRate));
                platformPointsFeeZheView.setText(formatAmount(liquidation.platformDiscounFee));
                platformPointsFeeActView.setText(formatAmount
                        (liquidation.actualPlatformDiscountFee));
                priceInsuranceFeeView.setText(formatAmount(liquidation.insuranceFee));

                qsOrderNoView.setText(liquidation.getOrderNo());
                receiveCompensationView.setText(formatAmount(liquidation.carrierRecPay));
                writtenOffTransFeeView.setText(formatAmount
                        (liquidation.carrierVerificationFreight));
                toBeWrittenOffTransFeeView.setText(formatAmount
                        (liquidation.carrierDenghexiaoMoney));
                totalAccountsReceivableView.setText(formatAmount(liquidation.carrierComRec));
                // reverseMoney is already text and is shown as given, not through formatAmount; a
                // null value shows as "0" rather than blank.
                writeOffsFeeView.setText(liquidation.reverseMoney == null?"0":liquidation
                        .reverseMoney);
                // Both a null and an empty arbitration code show "--".
                if(TextUtils.isEmpty(liquidation.arbitrageCode)){
                    arbitrationNoView.setText("--");
                }else{
                    arbitrationNoView.setText(liquidation.arbitrageCode);
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_liquidation_detail);
        setTitleRes(R.string.order_liquidation_detail);
        // fillDetail runs after setContentView because it writes into the views of that layout.
        fillDetail();
    }
}
