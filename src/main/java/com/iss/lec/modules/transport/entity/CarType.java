/*
 * Pairs each vehicle-body code with its localized label. getCarList and getCarNames build the same
 * six entries, in the same order, from the same string resources. Index i in the name list
 * therefore matches entry i in the pair list, and adding a type means changing both methods.
 */
package com.iss.lec.modules.transport.entity;

import android.content.Context;

import com.iss.lec.R;
import com.iss.ua.common.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class CarType extends Entity {
    public String value;
    public String name;

    /**
     * Builds a new list on every call: value holds the fixed code and name the label from the
     * given context, so entry 0 is "VAN" with the car_type_van string.
     */
    public static List<CarType> getCarList(Context context) {
        List<CarType> lstDatas = new ArrayList<>();
        // Each entry needs its own object because the list stores references; reusing one object
        // would leave six references to the CUSTOMS values.
        CarType entity = new CarType();
        entity.value = "VAN";
        entity.name = context.getResources().getString(R.string.car_type_van);
        lstDatas.add(entity);
        entity = new CarType();
        entity.value = "FLAT";
        entity.name = context.getResources().getString(R.string.car_type_flat);
        lstDatas.add(entity);
        entity = new CarType();
        entity.value = "HIGH";
        entity.name = context.getResources().getString(R.string.car_type_high);
        lstDatas.add(entity);
        entity = new CarType();
        entity.value = "LOW";
        entity.name = context.getResources().getString(R.string.car_type_low);
        lstDatas.add(entity);
        entity = new CarType();
        entity.value = "REFRIGERATOR";
        entity.name = context.getResources().getString(R.string.car_type_refrigerator);
        lstDatas.add(entity);
        entity = new CarType();
        entity.value = "CUSTOMS";
        entity.name = context.getResources().getString(R.string.car_type_customs);
        lstDatas.add(entity);
        return lstDatas;
    }

    /**
     * Labels only, for widgets that take plain strings; a chosen index maps back to its code
     * through getCarList.
     */
    public static List<String> getCarNames(Context context) {
        List<String> lstDatas = new ArrayList<>();
        lstDatas.add(context.getResources().getString(R.string.car_type_van));
        lstDatas.add(context.getResources().getString(R.string.car_type_flat));
        lstDatas.add(context.getResources().getString(R.string.car_type_high));
        lstDatas.add(context.getResources().getString(R.string.car_type_low));
        lstDatas.add(context.getResources().getString(R.string.car_type_refrigerator));
        lstDatas.add(context.getResources().getString(R.string.car_type_customs));
        return lstDatas;
    }
}
