/*
 * Supplies the goods types offered for selection, either as labels only or as code-label pairs.
 * Both lists hold eight entries in the same order: NORMAL, VALUABLES, FROZEN, BULK, BONDED,
 * BOTTLED, FRESH, SHAPED. A position in one therefore matches the same position in the other.
 * DANGEROUS is defined in Goods.GoodsTypeConst and labelled by Goods.showGoodsTypeName, but it is
 * in neither list.
 */
package com.iss.lec.modules.transport.entity;

import android.content.Context;

import com.iss.lec.R;
import com.iss.lec.modules.transport.entity.Goods.GoodsTypeConst;
import com.iss.ua.common.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class GoodsType extends Entity {

    public String value;
    public String name;

    /**
     * Builds a fresh list on each call; the labels come from the context's resources, so they
     * follow the current locale.
     */
    public static List<String> getGoodsName(Context context) {
        List<String> lstDatas = new ArrayList<String>();
        lstDatas.add(context.getResources().getString(R.string.goods_type_normal));
        lstDatas.add(context.getResources().getString(R.string.goods_type_valuables));
        lstDatas.add(context.getResources().getString(R.string.goods_type_frozen));
        lstDatas.add(context.getResources().getString(R.string.goods_type_bulk));
        lstDatas.add(context.getResources().getString(R.string.goods_type_bonded));
        lstDatas.add(context.getResources().getString(R.string.goods_type_bottled));
        lstDatas.add(context.getResources().getString(R.string.goods_type_fresh));
        lstDatas.add(context.getResources().getString(R.string.goods_type_shaped));
        return lstDatas;
    }

    /**
     * The codes come from Goods.GoodsTypeConst, so a chosen entry's value is a code that
     * Goods.showGoodsTypeName can turn back into the same label.
     */
    public static List<GoodsType> getGoodsType(Context context) {
        List<GoodsType> lstDatas = new ArrayList<>();
        GoodsType goodsType = new GoodsType();
        goodsType.value = GoodsTypeConst.GOODS_NORMAL;
        goodsType.name = context.getResources().getString(R.string.goods_type_normal);
        lstDatas.add(goodsType);
        // A new object is needed per entry because the list stores references; reusing the first
        // would leave eight references to the SHAPED values.
        goodsType = new GoodsType();
        goodsType.value = GoodsTypeConst.GOODS_VALUABLES;
        goodsType.name = context.getResources().getString(R.string.goods_type_valuables);
        lstDatas.add(goodsType);
        goodsType = new GoodsType();
        goodsType.value =  GoodsTypeConst.GOODS_FROZEN;
        goodsType.name = context.getResources().getString(R.string.goods_type_frozen);
        lstDatas.add(goodsType);
        goodsType = new GoodsType();
        goodsType.value = GoodsTypeConst.GOODS_BULK;
        goodsType.name = context.getResources().getString(R.string.goods_type_bulk);
        lstDatas.add(goodsType);
        goodsType = new GoodsType();
        goodsType.value = GoodsTypeConst.GOODS_BONDED;
        goodsType.name = context.getResources().getString(R.string.goods_type_bonded);
        lstDatas.add(goodsType);
        goodsType = new GoodsType();
        goodsType.value = GoodsTypeConst.GOODS_BOTTLED;
        goodsType.name = context.getResources().getString(R.string.goods_type_bottled);
        lstDatas.add(goodsType);
        goodsType = new GoodsType();
        goodsType.value = GoodsTypeConst.GOODS_FRESH;
        goodsType.name = context.getResources().getString(R.string.goods_type_fresh);
        lstDatas.add(goodsType);
        goodsType = new GoodsType();
        goodsType.value = GoodsTypeConst.GOODS_SHAPED;
        goodsType.name = context.getResources().getString(R.string.goods_type_shaped);
        lstDatas.add(goodsType);
        return lstDatas;
    }

}
