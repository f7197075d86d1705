/*
 * One item of cargo. Weight, capacity, quantity and value are held as strings, alongside audit
 * fields for creator and update times. The nested constant classes hold the goods-type and
 * package-type codes. The two static methods turn such a code into a localized label through the
 * given context. They read no fields, so a code from any source can be passed in.
 */
package com.iss.lec.modules.transport.entity;

import android.content.Context;

import com.iss.lec.R;
import com.iss.ua.common.entity.Entity;

public class Goods extends Entity {

    public Integer page;


    /**
     * Codes matched by showGoodsTypeName; all nine have labels there, while the selection lists in
     * GoodsType leave out DANGEROUS.
     */
    public static final class GoodsTypeConst {
        public static final String GOODS_NORMAL = "NORMAL"; //普货
        public static final String GOODS_DANGEROUS = "DANGEROUS"; //危险品
        public static final String GOODS_VALUABLES = "VALUABLES"; //贵重物品
        public static final String GOODS_FROZEN = "FROZEN"; //冷冻
        public static final String GOODS_BULK = "BULK"; //散货
        public static final String GOODS_BONDED = "BONDED";//保税
        public static final String GOODS_BOTTLED = "BOTTLED";//液释
        public static final String GOODS_FRESH = "FRESH";//鲜活
        public static final String GOODS_SHAPED = "SHAPED";//異型
    }

    /**
     * Package codes matched by showPackageTypeName. Some resource keys differ from the code: CASE
     * maps to goods_package_carton, BUCKET to goods_package_barrel and PASSBOX to
     * goods_package_crate.
     */
    public static final class GoodsPackageTypeConst {
        public static final String PACKAGE_CASE = "CASE"; //纸箱
        public static final String PACKAGE_TRAY = "TRAY"; //托盘
        public static final String PACKAGE_BUCKET = "BUCKET"; //桶装
        public static final String PACKAGE_BOTTLE = "BOTTLE"; //瓶装
        public static final String PACKAGE_BOX = "BOX";//盒装
        public static final String PACKAGE_PASSBOX = "PASSBOX";//通货箱
    }

    public String goodsId;

    public String goodsName;

    public String goodsType;

    public String goodsWeight;

    public String capacity;

    public String quantity;

    public String packageType;

    public String goodsValue;

    public Integer enableStatus;

    public String createBy;

    public String createTime;

    public String lastUpdateBy;

    public String lastUpdateTime;

    /**
     * A null code throws NullPointerException from the String switch. Any unknown code returns
     * null.
     */
    public static final String showGoodsTypeName(Context context, String goodsTypeCode){
        String goodsTypeName = null;
        // The String switch compares with equals, so matching is case sensitive: "normal" finds no
        // case and the method returns null.
        switch (goodsTypeCode){
            case GoodsTypeConst.GOODS_NORMAL:
                goodsTypeName = context.getString(R.string.goods_type_normal);
                break;
            case GoodsTypeConst.GOODS_DANGEROUS:
                goodsTypeName = context.getString(R.string.goods_type_dangerous);
                break;
            case GoodsTypeConst.GOODS_VALUABLES:
                goodsTypeName = context.getString(R.string.goods_type_valuables);
                break;
            case GoodsTypeConst.GOODS_FROZEN:
                goodsTypeName = context.getString(R.string.goods_type_frozen);
                break;
            case GoodsTypeConst.GOODS_BULK:
                goodsTypeName = context.getString(R.string.goods_type_bulk);
                break;
            case GoodsTypeConst.GOODS_BONDED:
                goodsTypeName = context.getString(R.string.goods_type_bonded);
                break;
            case GoodsTypeConst.GOODS_BOTTLED:
                goodsTypeName = context.getString(R.string.goods_type_bottled);
                break;
            case GoodsTypeConst.GOODS_FRESH:
                goodsTypeName = context.getString(R.string.goods_type_fresh);
                break;
            case GoodsTypeConst.GOODS_SHAPED:
                goodsTypeName = context.getString(R.string.goods_type_shaped);
                break;
        }
        return goodsTypeName;
    }

    /**
     * Same contract as showGoodsTypeName: a null code throws NullPointerException from the switch,
     * and a code outside GoodsPackageTypeConst, such as "PALLET", returns null.
     */
    public static final String showPackageTypeName(Context context, String packageTypeCode){
        String packageTypeName = null;
        switch (packageTypeCode){
            case GoodsPackageTypeConst.PACKAGE_CASE:
                packageTypeName = context.getString(R.string.goods_package_carton);
                break;
            case GoodsPackageTypeConst.PACKAGE_TRAY:
                packageTypeName = context.getString(R.string.goods_package_tray);
                break;
            case GoodsPackageTypeConst.PACKAGE_BUCKET:
                packageTypeName = context.getString(R.string.goods_package_barrel);
                break;
            case GoodsPackageTypeConst.PACKAGE_BOTTLE:
                packageTypeName = context.getString(R.string.goods_package_bottle);
                break;
            case GoodsPackageTypeConst.PACKAGE_BOX:
                packageTypeName = context.getString(R.string.goods_package_box);
                break;
            case GoodsPackageTypeConst.PACKAGE_PASSBOX:
                packageTypeName = context.getString(R.string.goods_package_crate);
                break;
        }
        return packageTypeName;
    }
}
