/*
 * Holds the filter choices for a goods-source search: one delivery-time option plus lists of
 * selected type, volume and weight options, all as EnumObject, and can be persisted through shared
 * preferences.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.ua.common.util.SharedPrefsUtils;
import com.iss.ua.common.entity.Entity;

import java.util.List;

/**
 * 货源搜索过滤Vo
 */
public class FilterListEntity extends Entity implements SharedPrefsUtils.PrefsEntity {
    public EnumObject selectedDeliverTimeList;//发货时间
    public List<EnumObject> selectedTypeList;//发送单位
    public List<EnumObject> selectedVolumeList;//货物体积
    public List<EnumObject> selectedWeightList;//货物重量
}
