/*
 * Shows the tiered prices of one quotation as read-only rows, each with the scheme name from
 * Quotation.showNewSchemeType and the price written as money through
 * NumberFormatUtils.formatMoney.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.intf.ui.BaseViewTypeAdapter;

import java.util.List;

public class QuotationSonListAdapter extends BaseViewTypeAdapter<Quotation> {

  public QuotationSonListAdapter(Context mContext, List<Quotation> mList) {
    super(mContext, mList);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.quotation_son_list_item;
  }

  /**
   * Both texts are set on every bind, so a recycled row keeps no old price.
   */
  @Override
  public void bindItem(ViewHolder baseHolder, Quotation data, int position) {
    TextView tv_quotation_item_name = (TextView) baseHolder.findView(R.id.tv_quotation_item_name); //方案
    TextView tv_quotation_item_price = (TextView) baseHolder.findView(R.id.tv_quotation_item_price);
    tv_quotation_item_name.setText(Quotation.showNewSchemeType(getContext(), data.schemeType));
    // When price is null, the price text view is cleared.
    if (null != data.price) {
      tv_quotation_item_price.setText(NumberFormatUtils.formatMoney(getContext(), data.price));
    } else {
      tv_quotation_item_price.setText("");
    }
  }
}
