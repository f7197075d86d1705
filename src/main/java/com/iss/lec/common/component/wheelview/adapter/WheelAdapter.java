package com.iss.lec.common.component.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

    /**
     * @return 条目数量
     */
    int getItemsCount();

    /**
     * 返回指定位置条目
     * @param index 条目位置
     * @param  convertView 重用view
     * @param  parent 可能的父布局
     * @return 条目布局
     */
    View getItemView(int index,View convertView,ViewGroup parent);

    /**
     * 返回空白的条目
     */
    View getEmptyView(View convertView,ViewGroup parent);

    /**
     * 监听改变数据
     *
     * @param observer 观察者
     */
    void registerObserver(DataSetObserver observer);

    /**
     * 取消观察
     *
     * @param observer 观察者
     */
    void unregisterObserver(DataSetObserver observer);


}
