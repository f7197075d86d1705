/*
 * Adds to ResultCallback two hooks keyed by an int enum type: loadEnums gets the type plus its
 * EnumObject list, and onEnumLoadFailed gets the type alone.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.EnumObject;

import java.util.List;

public interface EnumCallback extends ResultCallback {

    /**
     * 加载枚举值
     */
    void loadEnums(int enumType, List<EnumObject> enumList);

    /**
     * 指定小类枚举值加载失败
     */
    void onEnumLoadFailed(int type);
}
