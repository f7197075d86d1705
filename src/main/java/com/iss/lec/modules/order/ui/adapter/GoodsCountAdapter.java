/*
 * Shows goods rows with an editable count and writes each edit straight back into that row's
 * OrderTransGoods. Each EditText stores its current watcher in its tag. When a row view is reused
 * for another position, the old watcher is removed before a new one bound to the new position is
 * added. Input checking comes from TextInputValidator; this class adds only the write-back.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

/**
 * 运输货物数量确认适配器
 */
public class GoodsCountAdapter extends CommonAdapter<OrderTransGoods> {

    public GoodsCountAdapter(Context context, List<OrderTransGoods> datas) {
        super(context, R.layout.order_item_confirm_goods_count, datas);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, OrderTransGoods orderTransGoods, final int position) {
        final TextView goodsNameTv = (TextView) holder.getView(R.id.tv_goods_name);
        final EditText goodsCountEt = (EditText) holder.getView(R.id.tv_goods_count);

        // The watcher is bound before setText, so the setText below fires it and writes the shown
        // value back. A null count is shown as '' and is then stored as 0.
        bindWatcher(goodsCountEt, 6, position);

        goodsNameTv.setText(orderTransGoods.name == null ? "" : orderTransGoods.name);
        goodsCountEt.setText(orderTransGoods.count == null ? "" : String.valueOf(orderTransGoods.count));
    }

    private void bindWatcher(EditText editText, int inputType, int position) {
        // The tag holds the watcher from the view's previous binding. Without removing it, edits
        // here would also write into the goods at the old position.
        GoodsCountWatcher watcher = (GoodsCountWatcher) editText.getTag();
        if (watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
        watcher = new GoodsCountWatcher(inputType, editText, position);
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    private class GoodsCountWatcher extends TextInputValidator {
        private EditText editText;
        private int position;

        private GoodsCountWatcher(int inputType, EditText editText, int position) {
            super(inputType, editText);
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            String result = editText.getText().toString();
            // Skips the write when the position is no longer within the current item count.
            if (position < getCount()) {
                OrderTransGoods goods = getItem(position);
                try {
                    // Reads the EditText's current text rather than s. Empty text stores 0;
                    // non-numeric text, or a number beyond long range, leaves the count unchanged
                    // and is only logged.
                    goods.count = TextUtils.isEmpty(result) ? 0 : Long.parseLong(result);
                } catch (NumberFormatException e) {
                    Logger.debug("onTextChanged exception:" + e.getMessage());
                }
            }
        }
    }
}
