/*
 * Lists the schemes of one quotation so the user can tick each scheme and enter a price and remark
 * for it again. Tapping a row's name flips needQuota on that Quotation and rebinds the list. Only
 * when needQuota is true are the price and remark fields enabled and the remark shown. Each field
 * carries a PriceRemarkTextWatcher that writes its text back into the list item at its position,
 * so the list's Quotation objects end up holding what was typed.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.intf.ui.BaseViewTypeAdapter;

import java.util.List;

public class QuotationAgainListAdapter extends BaseViewTypeAdapter<Quotation> {

  /**
   * These two values only pick the branch in PriceRemarkTextWatcher.afterTextChanged; getLayoutId
   * ignores view types and returns one layout.
   */
  private static final int TYPE_PRICE = 11;
  private static final int TYPE_REMARK = 12;

  public QuotationAgainListAdapter(Context mContext, List<Quotation> mList) {
    super(mContext, mList);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.quotation_again_list_item;
  }

  @Override
  public void bindItem(ViewHolder baseHolder, final Quotation data, final int position) {
    TextView tv_quotation_again_item_name =
        (TextView) baseHolder.findView(R.id.tv_quotation_again_item_name); //方案
    final EditText et_quotation_again_item_price =
        (EditText) baseHolder.findView(R.id.et_quotation_again_item_price);
    final EditText et_quotation_desc =
        (EditText) baseHolder.findView(R.id.et_quotation_desc);

    // Both fields are reset to hidden or disabled here and opened again further down only when
    // needQuota is true.
    et_quotation_desc.setVisibility(View.GONE);
    et_quotation_desc.setEnabled(false);
    et_quotation_again_item_price.setEnabled(false);

    tv_quotation_again_item_name.setText(Quotation.showNewSchemeType(getContext(), data.schemeType));
    // 处理输入价格
    PriceRemarkTextWatcher priceWatcher =
        (PriceRemarkTextWatcher) et_quotation_again_item_price.getTag();
    // A recycled view still holds the watcher of the row it showed before, kept in its tag. That
    // watcher must come off before setText, or setText would fire it and write this row's text
    // into the other row's item.
    if (priceWatcher != null) {
      et_quotation_again_item_price.removeTextChangedListener(priceWatcher);
    }
    // Shown as typed ("12", not "12.0"), without grouping, so the watcher accepts it again.
    et_quotation_again_item_price.setText(data.price == null ? ""
        : NumberFormatUtils.formatNumber(data.price, NumberFormatUtils.PATTERN_LARGE_2DP, false));
    // The new watcher is tied to this position and stored in the tag, so the next bind of this
    // view can remove it.
    priceWatcher = new PriceRemarkTextWatcher(TYPE_PRICE, position, et_quotation_again_item_price);
    et_quotation_again_item_price.addTextChangedListener(priceWatcher);
    et_quotation_again_item_price.setTag(priceWatcher);

    // 处理输入备注
    PriceRemarkTextWatcher remarkWatcher = (PriceRemarkTextWatcher) et_quotation_desc.getTag();
    if (remarkWatcher != null) {
      et_quotation_desc.removeTextChangedListener(remarkWatcher);
    }
    // The remark watcher is swapped the same way, so this setText cannot overwrite another row's
    // remark. A null remark is shown as an empty field.
    et_quotation_desc.setText(data.remark == null ? "" : data.remark);
    remarkWatcher = new PriceRemarkTextWatcher(TYPE_REMARK, position, et_quotation_desc);
    et_quotation_desc.addTextChangedListener(remarkWatcher);
    et_quotation_desc.setTag(remarkWatcher);

    // A null needQuota is treated like false: the unchecked icon is shown and both fields stay
    // disabled.
    if (data.needQuota != null && data.needQuota) {
      //需要报价
      tv_quotation_again_item_name.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ic_ck_blue_checked, 0, 0, 0);
      et_quotation_desc.setVisibility(View.VISIBLE);
      et_quotation_desc.setEnabled(true);
      et_quotation_again_item_price.setEnabled(true);
    } else {
      //不要报价
      tv_quotation_again_item_name.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.ic_comm_ck_normal, 0, 0, 0);
      et_quotation_desc.setVisibility(View.GONE);
      et_quotation_desc.setEnabled(false);
      et_quotation_again_item_price.setEnabled(false);
    }
    tv_quotation_again_item_name.setCompoundDrawablePadding(10);
    tv_quotation_again_item_name.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only a non-null needQuota is flipped; a null one ignores the tap. notifyDataSetChanged
        // then rebinds every row, which redraws the icon and opens or closes the fields.
        if (data.needQuota != null) {
          data.needQuota = !data.needQuota;
          QuotationAgainListAdapter.this.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Remembers the text before each edit so a rejected price can be put back. The item is looked up
   * through getItem(position) on every change, not kept as a reference.
   */
  class PriceRemarkTextWatcher implements TextWatcher {

    private String lastText;
    private int position;
    private EditText editText;
    private int inputType;

    PriceRemarkTextWatcher(int type, int position, EditText editText) {
      this.inputType = type;
      this.position = position;
      this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (inputType == TYPE_PRICE) {
        String price = s.toString().trim();
        if (!TextUtils.isEmpty(price)) {
          // When Validator.isDecimalUpTo2 rejects the trimmed text, the text from before the edit
          // is restored. That setText runs this watcher again with the old text, which then takes
          // the accepted path. Accepted text is stored with Double.valueOf, e.g. "12.5" sets price
          // to 12.5.
          if (!Validator.isDecimalUpTo2(price)) {
            editText.setText(lastText);
          } else {
            lastText = price;
            getItem(position).price = Double.valueOf(price);
          }
          // Moves the cursor to the end after the edit, but only when lastText has more than one
          // character.
          if (lastText.length() > 1) {
            editText.setSelection(editText.getText().length());
          }
        } else {
          // Empty or all-space text sets price to null rather than 0.
          getItem(position).price = null;
        }
      } else {
        String remark = s.toString();
        // The remark is stored untrimmed on every change.
        getItem(position).remark = remark;
      }
    }
  }
}
