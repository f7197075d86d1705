/*
 * Binds one credit-comment row per CommentVO: order number, a rating label, a person's name, the
 * comment text and a formatted time. The overall code "1", "2" or "3" is mapped to a string
 * resource. The role set through setRole decides which person field is shown. Because role is read
 * on every bind, calling setRole before the list is drawn makes every row consistent.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.CommentVO;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.util.List;

/**
 * 信用评价列表数据适配器
 */
public class CreditCommentAdapter extends MultiLayoutAdapter<CommentVO> {

    /**
     * Compared with MyCreditActivity.COMMENT_TYPE_MINE on each bind; stays 0 until setRole is
     * called.
     */
    private int role;

    public CreditCommentAdapter(Context context, List<CommentVO> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.mine_item_my_credit_comment;
    }

    @Override
    public void bindView(MultiLayoutAdapter.ViewHolder viewHolder, CommentVO item, int position) {

        ((TextView) viewHolder.getView(R.id.tv_mine_credit_comment_item_orderno)).setText(item.orderNo);

        //rating（1：好评；2：中评；3：差评）
        TextView ratingTV = (TextView) viewHolder.getView(R.id.tv_mine_credit_comment_item_desc);

        // Starts empty so that a null overall or any code other than "1" to "3" yields an empty
        // label.
        String ratingStr = "";

        if (null != item.overall)
            switch (item.overall) {
                case "1":
                    ratingStr = getContext().getString(R.string.order_comment_good);
                    break;
                case "2":
                    ratingStr = getContext().getString(R.string.order_comment_medium);
                    break;
                case "3":
                    ratingStr = getContext().getString(R.string.order_comment_bad);
                    break;
            }

        // The label is always wrapped in full-width parentheses, so an unmatched rating still
        // shows "（）" rather than nothing.
        ratingTV.setText("（" + ratingStr + "）");


        //角色为2时显示被评价人，否则显示评价人
        TextView vehicleTV = ((TextView) viewHolder.getView(R.id.tv_mine_credit_comment_item_carrier));
        // When role equals COMMENT_TYPE_MINE the row shows evaluatedPerson; for any other value,
        // including the default 0, it shows commenter.
        if (role == MyCreditActivity.COMMENT_TYPE_MINE) {
            vehicleTV.setText(item.evaluatedPerson);
        } else {
            vehicleTV.setText(item.commenter);
        }

        ((TextView) viewHolder.getView(R.id.tv_mine_credit_comment_item_content)).setText(item.comments);

        TextView datetimeTV = (TextView) viewHolder.getView(R.id.tv_mine_credit_comment_item_datetime);
        // The time is written only for a positive createTime; otherwise the text view is not
        // touched on this bind.
        if (item.createTime > 0) {
            datetimeTV.setText(DateFormatUtils.formatDateTime(item.createTime));
        }
    }

    /**
     * Takes effect on rows bound after the call; rows already shown keep the name chosen at their
     * last bind.
     */
    public void setRole(int role) {
        this.role = role;
    }
}
