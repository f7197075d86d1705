/*
 * Binds one column of VIP benefit values to a RecyclerView, one TextView per VipInterestsVO. The
 * display rule comes from the static VipInterestsActivity.vipInterestsRules list, read at
 * construction and picked by ruleIndex; its displayType decides whether each value is shown as
 * text or as a check mark.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.VipInterestsRuleVO;
import com.iss.lec.sdk.entity.subentity.VipInterestsVO;

import java.util.List;

/**
 * 会员权益列表适配器
 */
public class VipInterestAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private List<VipInterestsVO> interests;
    private List<VipInterestsRuleVO> interestRules;
    /**
     * Must be a valid index into the rules list, since bindViewHolder calls get with it.
     */
    private int ruleIndex;

    public VipInterestAdapter(Context context, List<VipInterestsVO> interestList, int ruleIndex) {
        inflater = LayoutInflater.from(context);
        interests = interestList;
        // Holds the static list by reference, so it must be filled before this adapter is built.
        interestRules = VipInterestsActivity.vipInterestsRules;
        this.ruleIndex = ruleIndex;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the result equals its size, 0 when empty.
        return interests.size() > 0 ? interests.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VipInterestViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInterestViewHolder(parent, viewType);
    }

    public VipInterestViewHolder createInterestViewHolder(ViewGroup parent, int viewType) {
        // Each item is inflated with no parent and bound to its TextView once here.
        View view = inflater.inflate(R.layout.vip_special_interest_list_item, null);
        VipInterestViewHolder viewHolder = new VipInterestViewHolder(view);
        viewHolder.interestText = (TextView)view.findViewById(R.id.tv_special_list_item);
        return viewHolder;
    }

    public void bindViewHolder(VipInterestViewHolder viewHolder, int position) {
        // When the selected rule is null nothing is bound, and the holder keeps whatever it showed
        // before.
        if (interestRules.get(ruleIndex) != null) {
            // displayType is parsed as an integer; 0 means the value is shown as text.
            if (Integer.valueOf(interestRules.get(ruleIndex).displayType) == 0) {
                viewHolder.interestText.setText(String.valueOf(interests.get(position).interValues));
            } else {
                Double values = new Double(interests.get(position).interValues);
                // interValues becomes a Double and is truncated by intValue, so 1 or 1.5 shows the
                // check mark while 0 or 2 clears the background, which also removes a check left
                // on a reused holder.
                if (values.intValue() == 1) {
                    viewHolder.interestText.setBackgroundResource(R.drawable.ic_check_gray);
                } else {
                    viewHolder.interestText.setBackgroundResource(0);
                }
            }
        }
    }

    class VipInterestViewHolder extends RecyclerView.ViewHolder {

        TextView interestText;

        public VipInterestViewHolder(View itemView) {
            super(itemView);
        }
    }
}
