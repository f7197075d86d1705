/*
 * Draws the order status timeline, one row per OrderStatusDetail. Each row has connector lines
 * above and below an icon, a status name, an optional time and a nested list of sub-entries. The
 * status code picks the icon and which adapter, if any, fills the nested list from
 * pageOrderStatusDetail. A colored icon and the alert text color mark a stage with a time; a gray
 * icon and the plain color mark one without.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.sdk.onekeytrack.entity.OrderStatusDetail;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态列表的adapter
 */
public class StatusDetailAdapter extends CommonAdapter<OrderStatusDetail> {

    public StatusDetailAdapter(final Context context, ArrayList<OrderStatusDetail> entityList) {
        super(context, entityList);
    }

    /**
     * Returns true only when childs is non-null and non-empty and every entry has a non-empty
     * operTime. For example, two entries with times give true, while one timed and one untimed
     * entry, or an empty list, give false.
     */
    private boolean hasAllOperTime(List<OrderStatusDetail> childs) {
        boolean flag = false;
        if (childs != null && childs.size() != 0) {
            for (int j = 0; j < childs.size(); j++) {
                if (TextUtils.isEmpty(childs.get(j).operTime)) {
                    return flag;
                }

            }
            flag = true;
        }
        return flag;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.onekeytrack_track_list_item;
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, final OrderStatusDetail entity, int position) {
        ImageView orderTrackLocation = (ImageView) holder.getView(R.id.tv_order_track_location);//图标
        TextView start_line = (TextView) holder.getView(R.id.tv_start_line);//上线
        TextView end_line = (TextView) holder.getView(R.id.tv_end_line);//下线
        TextView statusName = (TextView) holder.getView(R.id.tv_order_track_status); // 状态名称
        ListView modelListView = (ListView) holder.getView(R.id.lv_model_list);
        TextView datetime = (TextView) holder.getView(R.id.tv_order_track_datetime); // 时间

        // The bottom line is reset to visible before the last-row check. As a result the first row
        // has no line above its icon and the last row none below, leaving one track between the
        // first and last icons.
        end_line.setVisibility(View.VISIBLE);
        if (position == 0) {
            start_line.setVisibility(View.INVISIBLE);
        } else {
            start_line.setVisibility(View.VISIBLE);
        }
        if (position == getCount() - 1) {
            end_line.setVisibility(View.INVISIBLE);
        }
        String curOrderStatus = entity.orderStatus;
        // A row with a null orderStatus only gets its connector lines set; its icon, texts and
        // nested list are left as they are.
        if (curOrderStatus != null){
            // The nested list starts hidden, and only the cases that fill it make it visible
            // again.
            modelListView.setVisibility(View.GONE);
            statusName.setText(entity.showOrderStatusDes(getContext()));
            boolean hasOperTime = false;
            boolean isAlert = false;
            datetime.setText("");
            // A non-empty time both fills the time view and marks the row for the alert color; an
            // empty one leaves the time view blank.
            if (!TextUtils.isEmpty(entity.operTime)){
                datetime.setText(entity.operTime);
                isAlert = true;hasOperTime = true;
            }
            // -1 means no icon was chosen, so a status code outside the listed cases keeps the
            // icon already in the view.
            int drawableId = -1;
            switch (curOrderStatus) {
                case "10":
                    if(hasOperTime) {
                        drawableId = R.drawable.or_xiadan;
                    } else {
                        drawableId = R.drawable.or_xiadan_gray;
                    }
                    break;
                case "9":
                    if(hasOperTime) {
                        drawableId = R.drawable.or_wancheng;
                    } else {
                        drawableId = R.drawable.or_wancheng_gray;
                    }
                    break;
                case "12":
                    modelListView.setVisibility(View.VISIBLE);
                    if(hasOperTime) {
                        drawableId = R.drawable.or_chengjiao;
                    } else {
                        drawableId = R.drawable.or_chengjiao_gray;
                    }
                    // Sub-entries here show the carrier label but no time, while cases "4" and
                    // "999" show times without the label.
                    modelListView.setAdapter(new StatusDetailNodeAdapter(getContext(), entity.pageOrderStatusDetail,false,true));
                    break;
                case "2":
                    modelListView.setVisibility(View.VISIBLE);
                    if(hasOperTime) {
                        drawableId = R.drawable.or_zhidan;
                    } else {
                        drawableId = R.drawable.or_zhidan_gray;
                    }
                    // The two StatusModelAdapter cases differ only in the flag that lets case "3"
                    // show its waybill number block.
                    modelListView.setAdapter(new StatusModelAdapter(getContext(), entity.pageOrderStatusDetail, false));
                    break;
                case "3":
                    // 运输
                    modelListView.setVisibility(View.VISIBLE);
                    if(hasOperTime) {
                        drawableId = R.drawable.or_yunshu;
                    } else {
                        drawableId = R.drawable.or_yunshu_gray;
                    }
                    modelListView.setAdapter(new StatusModelAdapter(getContext(), entity.pageOrderStatusDetail, true));
                    break;
                case "4":
                    //配送
                    hasOperTime = hasAllOperTime(entity.pageOrderStatusDetail);
                    if (hasOperTime){
                        drawableId = R.drawable.or_peisong;
                    }else{
                        drawableId = R.drawable.or_peisong_gray;
                        isAlert = false;
                    }
                    modelListView.setVisibility(View.VISIBLE);
                    modelListView.setAdapter(new StatusDetailNodeAdapter(getContext(), entity.pageOrderStatusDetail, true, false));
                    break;
                case "999":
                    modelListView.setVisibility(View.VISIBLE);
                    if(hasOperTime) {
                        drawableId = R.drawable.or_jiehuo;
                    } else {
                        drawableId = R.drawable.or_jiehuo_gray;
                    }
                    modelListView.setAdapter(new StatusDetailNodeAdapter(getContext(), entity.pageOrderStatusDetail, true, false));
                    break;
            }
            if (drawableId != -1){
                orderTrackLocation.setImageResource(drawableId);
            }
            if(isAlert) {
                statusName.setTextColor(getContext().getResources().getColor(R.color.tc_common_alert_color));
            } else {
                statusName.setTextColor(getContext().getResources().getColor(R.color.c_333333));
            }
            // Called after the adapter is set, whether or not the nested list is visible.
            ListViewUtils.setListViewHeight(modelListView);
        }
    }

}
