/*
 * Shows a full-screen drop-down panel with four filter grids: goods type, weight and volume allow
 * several choices, and deliver time allows one. Each grid has its own adapter, seeded with the
 * full option list and the earlier selection. Grid taps only change the adapters' selection state.
 * Nothing leaves the window until confirm or save pushes every selection to the registered
 * FilterListener, and save also writes them to FilterListCache. Reset clears every adapter and
 * closes without calling the listener, and clicks on the two outer layouts close the panel as
 * well.
 */
package com.iss.lec.modules.goodssource.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.iss.lec.R;
import com.iss.lec.common.cache.FilterListCache;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.FilterListEntity;

import java.util.List;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * FilterPopupWindow 过滤监听事件
     */
    interface FilterListener {
        /**
         * Called after the four setters in onClick, so the listener already holds every selection
         * when this fires.
         */
        void onFilterApplied();

        /**
         * Gets an empty EnumObject rather than null when no time is chosen, because the time
         * adapter keeps one in that case.
         */
        void setDeliverTime(EnumObject deliverTime);

        /**
         * Receives the adapter's own list object, not a copy, so later taps in the window change
         * the same list.
         */
        void setGoodsType(List<EnumObject> typeList);

        void setGoodsWeight(List<EnumObject> weightList);

        void setGoodsVolume(List<EnumObject> volumeList);

    }

    private Context context;
    /**
     * 按货品类型筛选适配器
     */
    private MultiSelectEnumAdapter typeAdapter;
    /**
     * 按货品重量筛选适配器
     */
    private MultiSelectEnumAdapter weightAdapter;
    /**
     * 按货品体积筛选适配器
     */
    private MultiSelectEnumAdapter volumeAdapter;
    /**
     * 按发货时间筛选适配器
     */
    private SingleSelectEnumAdapter timeAdapter;
    // 过滤监听事件
    private FilterListener filterListener;

    /**
     * Inflates the layout, configures the popup, then wires each grid to its adapter. The selected
     * lists and time may be null, since the multi-select adapters then start from an empty list
     * and the time adapter from an empty EnumObject.
     */
    public FilterPopupWindow(final Context context,
            List<EnumObject> allTypeList,
            List<EnumObject> allWeightList,
            List<EnumObject> allVolumeList,
            List<EnumObject> allTimeList,
            List<EnumObject> selectedTypeList,
            List<EnumObject> selectedWeightList,
            List<EnumObject> selectedVolumeList,
            EnumObject selectedTime)
    {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.resource_activity,
                null, false);
        // 筛选区域布局
        LinearLayout selectLayout = (LinearLayout) contentView.findViewById(R.id.ll_resource_layout);
        // 筛选区域布局
        ScrollView scrollLayout = (ScrollView) contentView.findViewById(R.id.sl_resource_layout);
        // 货品类型
        GridView typeGview = (GridView) contentView.findViewById(R.id.gv_goods_type);
        // 货品重量
        GridView weightGview = (GridView) contentView.findViewById(R.id.gv_goods_weight);
        // 货品体积
        GridView volumeGview = (GridView) contentView.findViewById(R.id.gv_goods_volume);
        // 发货时间
        GridView timeGview = (GridView) contentView.findViewById(R.id.gv_deliver_time);
        // 重置
        Button restartBtn = (Button) contentView.findViewById(R.id.btn_goods_param_reset);
        // 确定
        Button okBtn = (Button) contentView.findViewById(R.id.btn_goods_param_confirm);
        // 保存查询列表
        Button okSaveBtn = (Button) contentView.findViewById(R.id.btn_save_filter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input, and outside-touchable so taps beyond its bounds can
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent colour (alpha 0), so only the inflated layout's own drawing is
        // visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.AnimationPreview);

        typeAdapter = new MultiSelectEnumAdapter(context, allTypeList, selectedTypeList);
        typeGview.setAdapter(typeAdapter);
        typeGview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the cell through the adapter, which also keeps the leading "all"
                // cell consistent with the other cells.
                typeAdapter.toggleItem(position, typeAdapter.getItem(position));
            }
        });

        // 重量
        weightAdapter = new MultiSelectEnumAdapter(context, allWeightList, selectedWeightList);
        weightGview.setAdapter(weightAdapter);
        weightGview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weightAdapter.toggleItem(position, weightAdapter.getItem(position));
            }
        });

        // 体积
        volumeAdapter = new MultiSelectEnumAdapter(context, allVolumeList, selectedVolumeList);
        volumeGview.setAdapter(volumeAdapter);
        volumeGview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                volumeAdapter.toggleItem(position, volumeAdapter.getItem(position));
            }
        });

        // 可选的发货时间
        timeAdapter = new SingleSelectEnumAdapter(context, allTimeList, selectedTime);
        timeGview.setAdapter(timeAdapter);
        timeGview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: a tap replaces the previous time, and a second tap on the first
                // cell clears it.
                timeAdapter.selectItem(position, timeAdapter.getItem(position));
            }
        });

        // 设置监听
        selectLayout.setOnClickListener(this);
        scrollLayout.setOnClickListener(this);
        restartBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        okSaveBtn.setOnClickListener(this);
    }

    /**
     * 弹出或者收起弹窗
     * 
     * @param view 弹窗锚点
     */
    public void togglePopup(View view) {
        if (!isShowing()) {
            // Offsets the drop-down horizontally by half the anchor's layout width; for example, a
            // width of 200 gives an x offset of 100.
            showAsDropDown(view,view.getLayoutParams().width/2,0);
        } else {
            dismiss();
        }
    }

    /**
     * 设置过滤监听事件
     * 
     * @param filterListener 过滤监听事件
     */
    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_resource_layout:
            case R.id.sl_resource_layout:
                dismiss();
                break;
            case R.id.btn_save_filter:
            case R.id.btn_goods_param_confirm:
                // Confirm and save share this path. Without a listener the selections are not
                // reported, but the save branch still stores them.
                if (filterListener != null) {
                    filterListener.setGoodsType(typeAdapter.getSelectedItems());
                    filterListener.setGoodsWeight(weightAdapter.getSelectedItems());
                    filterListener.setGoodsVolume(volumeAdapter.getSelectedItems());
                    filterListener.setDeliverTime(timeAdapter.getSelectedItem());
                    filterListener.onFilterApplied();
                }

                // Only the save button also stores the current selections through FilterListCache;
                // the time choice goes into selectedDeliverTimeList.
                if (R.id.btn_save_filter == v.getId()) {
                    FilterListEntity filterListEntity = new FilterListEntity();
                    filterListEntity.selectedTypeList = typeAdapter.getSelectedItems();
                    filterListEntity.selectedWeightList = weightAdapter.getSelectedItems();
                    filterListEntity.selectedVolumeList = volumeAdapter.getSelectedItems();
                    filterListEntity.selectedDeliverTimeList = timeAdapter.getSelectedItem();
                    FilterListCache.saveFilterList(context, filterListEntity);
                }
                dismiss();
                break;
            case R.id.btn_goods_param_reset:
                // Passing null clears each adapter's selection in place. The listener is not
                // called here, so only a later confirm or save reports the cleared state.
                typeAdapter.setSelectedItems(null);
                weightAdapter.setSelectedItems(null);
                volumeAdapter.setSelectedItems(null);
                timeAdapter.setSelectedItem(null);

                dismiss();
                break;
            default:
                break;
        }
    }
}
