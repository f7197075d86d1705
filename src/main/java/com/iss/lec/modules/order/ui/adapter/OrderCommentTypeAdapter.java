/*
 * Shows one rating bar per comment category and keeps each CommentInfo's score in step with its
 * bar. The bar shows the score divided by the item's step score. User changes are converted back
 * by multiplying, truncated to int, and stored in the item list. The status given at construction
 * decides for every row whether the bar is read-only.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.CommentInfo;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;

/**
 * 多种评价类型显示
 */
public class OrderCommentTypeAdapter extends CommonAdapter<CommentInfo> {
    private static final int DEFAULT_STEP = 1;
    /**
     * Compared with "2" in convert; that value makes every bar read-only.
     */
    private String status;

    public OrderCommentTypeAdapter( Context context, ArrayList<CommentInfo> datas,String status) {
        super(context, R.layout.order_comment_type_item,datas);
        this.status = status;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, final CommentInfo commentInfo, final int position) {
        // 多种评价
        TextView tv_order_info_type = (TextView) holder.getView(R.id.tv_order_comment_type);
        RatingBar rb_order = (RatingBar) holder.getView(R.id.rb_order_comment_stars);
        if("2".equals(status)){
            rb_order.setIsIndicator(true);
        }else {
            rb_order.setIsIndicator(false);
        }
        tv_order_info_type.setText(commentInfo.name);
        // The listener is removed before setRating. Otherwise the rating set below would fire the
        // listener left from the view's previous binding, which writes into another position's
        // item.
        rb_order.setOnRatingBarChangeListener(null);
        // Computed once per bind and captured by the listener, so display and write-back use the
        // same step.
        final float stepScore = commentInfo.calStepScore();
        //设置步长为1分
        if(commentInfo.maxScore == 5){
            rb_order.setStepSize(1);
        }
        try {

            // A null score is stored back into the item as 0, and a zero score clears the bar's
            // rating.
            commentInfo.score = commentInfo.score == null ? 0 : commentInfo.score;
            if (commentInfo.score != 0) {
                // E.g. if calStepScore gives 2, a score of 6 shows as 3 stars.
                rb_order.setRating(commentInfo.score / stepScore);
            } else {
                rb_order.setRating(0);
            }
        } catch (Exception e) {
            Logger.error("OrderCommentTypeAdapter Exception convert:" + e.getMessage());
        }
        rb_order.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The inverse of the display: rating 3 with step 2 stores 6, and a fractional
                // product is truncated, so step 2.5 with rating 3 gives 7.5 and stores 7.
                commentInfo.score = (int)(stepScore * rating);
                // Stores the same object back at its position; the item itself was already changed
                // in place on the line above.
                getItems().set(position, commentInfo);

            }
        });
    }
}
