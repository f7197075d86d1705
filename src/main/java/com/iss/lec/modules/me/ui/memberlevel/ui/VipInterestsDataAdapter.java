/*
 * Adapts a vertical list of VipInterestsDataVO rows, each holding a horizontal RecyclerView of
 * that row's interests. Every bind gives the row's RecyclerView a new horizontal
 * LinearLayoutManager and a new VipInterestAdapter built from item.vipInterestList and the row
 * position.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.VipInterestsDataVO;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;

/**
 * VIP特权 内容列表适配
 */
public class VipInterestsDataAdapter extends MultiLayoutAdapter<VipInterestsDataVO> {

    /**
     * Refers only to the adapter of the most recently bound row, because each bind overwrites it.
     */
    private VipInterestAdapter vipInterestAdapter; // 横向列表适配

    public VipInterestsDataAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.vip_specail_interest_list;
    }

    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder viewHolder, VipInterestsDataVO item, int position) {
        RecyclerView vipInterestList = (RecyclerView) viewHolder.getView(R.id.rv_special);
        // A fresh layout manager is made on every bind, so a recycled row never reuses the
        // previous row's manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vipInterestList.setLayoutManager(linearLayoutManager);
        // The row position is passed through to the inner adapter together with that row's
        // interest list.
        vipInterestAdapter = new VipInterestAdapter(this.getContext(), item.vipInterestList, position);
        vipInterestList.setAdapter(vipInterestAdapter);
    }
}
