/*
 * Recycler adapter that shows each goods name in a search result row, using a blank for a null or
 * empty name.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.GoodsName;
import com.iss.ua.common.intf.ui.CommonRecyclerAdapter;

import java.util.List;

/**
 * 运输货物名称适配器
 */
public class GoodsNameAdapter extends CommonRecyclerAdapter<GoodsName> {
    public GoodsNameAdapter(Context context, List<GoodsName> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_goods_name_search_list_item;
    }

    /**
     * TextUtils.isEmpty covers both null and '', so a reused row is always overwritten.
     */
    @Override
    public void convert(CommonRecyclerAdapter.ViewHolder holder, GoodsName goodsName, int position) {
        ((TextView) holder.getView(R.id.tv_serach_goods_name)).setText(TextUtils.isEmpty(goodsName.name) ? "" : goodsName.name);
    }
}
