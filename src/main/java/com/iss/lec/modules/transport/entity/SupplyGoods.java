/*
 * A cargo-supply posting. It holds the delivery and arrival addresses twice, as nested Address
 * objects and as separate id and name strings. It also holds timing fields, the vehicle wanted,
 * and the goods, again twice, as a List<Goods> and as a goodsIds string. It repeats the type and
 * package code tables from Goods and adds two label lookups. showGoodsType reads this object's own
 * goodsType field, while showPakageTypeName is static and takes the code. On an unknown code the
 * goods-type lookup falls back to the normal label, but the package lookup returns null.
 */
package com.iss.lec.modules.transport.entity;

import android.content.Context;

import com.iss.lec.R;
import com.iss.ua.common.entity.Entity;

import java.util.List;

public class SupplyGoods extends Entity{

    /**
     * Nothing in this class keeps the nested address objects and the flat id and name fields in
     * step; each is set on its own.
     */
    public Address deliveryAddress;

    public Address arrivalAddress;

    public String createBy;

    public String contactPhone;

    public String deliveryAddressId;

    public String arrivalAddressName;

    public String transitTime;

    public String lastUpdateBy;

    public String deliveryAddressName;


    public Integer page;

    public Integer enableStatus;



    public Integer isViewed;

    public String lastUpdateTime;

    public String contactName;


    public String effectiveDate;

    public String effectiveTime;

    public String plannedDeliveryTime;

    public String remarks;

    public String createTime;

    public String latestArrivalTime;



    public String supplyGoodsNo;

    public String vehicleClass;


    public String availableVehicleWeight;

    public String availableVehicleCapacity;


    public String supplyGoodsId;

    public String vehicleNo;

    public String arrivalAddressId;

    public String vehicleId;

    /**
     * The goods appear both as this string and as the goods list below, and neither is derived
     * from the other here.
     */
    public String goodsIds;



    public List<Goods> goods;


    /**
     * Reads the goodsType field, so a null field throws NullPointerException from the String
     * switch. Any other unmatched code gets the normal-goods label. That includes DANGEROUS, which
     * has no case here, so "DANGEROUS" shows as the goods_type_normal string.
     */
    public String showGoodsType(Context context){
        String  goodsTypeName;
        switch (goodsType){
            case SupplyGoodsTypeConst.GOODS_NORMAL:
                goodsTypeName = context.getResources().getString(R.string.goods_type_normal);
                break;
            case SupplyGoodsTypeConst.GOODS_VALUABLES:
                goodsTypeName = context.getResources().getString(R.string.goods_type_valuables);
                break;
            case SupplyGoodsTypeConst.GOODS_FROZEN:
                goodsTypeName = context.getResources().getString(R.string.goods_type_frozen);
                break;
            case SupplyGoodsTypeConst.GOODS_BULK:
                goodsTypeName = context.getResources().getString(R.string.goods_type_bulk);
                break;
            case SupplyGoodsTypeConst.GOODS_BONDED:
                goodsTypeName = context.getResources().getString(R.string.goods_type_bonded);
                break;
            case SupplyGoodsTypeConst.GOODS_BOTTLED:
                goodsTypeName = context.getResources().getString(R.string.goods_type_bottled);
                break;
            case SupplyGoodsTypeConst.GOODS_FRESH:
                goodsTypeName = context.getResources().getString(R.string.goods_type_fresh);
                break;
            case SupplyGoodsTypeConst.GOODS_SHAPED:
                goodsTypeName = context.getResources().getString(R.string.goods_type_shaped);
                break;
            default:
                goodsTypeName = context.getResources().getString(R.string.goods_type_normal);
                break;
        }
        return goodsTypeName;
    }

    public String goodsType;


    /**
     * These constants are private, so only SupplyGoods can use them, as showGoodsType does.
     * Outside code has Goods.GoodsTypeConst, which holds the same codes plus DANGEROUS.
     */
    public static class SupplyGoodsTypeConst {
        private static final String GOODS_NORMAL = "NORMAL"; //普货
        private static final String GOODS_VALUABLES = "VALUABLES"; //贵重物品
        private static final String GOODS_FROZEN = "FROZEN"; //冷冻
        private static final String GOODS_BULK = "BULK"; //散货
        private static final String GOODS_BONDED = "BONDED";//保税
        private static final String GOODS_BOTTLED = "BOTTLED";//液释
        private static final String GOODS_FRESH = "FRESH";//鲜活
        private static final String GOODS_SHAPED = "SHAPED";//異型
    }
   public static final class SupplyPackageTypeConst {
        public static final String PACKAGE_CASE = "CASE"; //纸箱
        public static final String PACKAGE_TRAY = "TRAY"; //托盘
        public static final String PACKAGE_BUCKET = "BUCKET"; //桶装
        public static final String PACKAGE_BOTTLE = "BOTTLE"; //瓶装
        public static final String PACKAGE_BOX = "BOX";//盒装
        public static final String PACKAGE_PASSBOX = "PASSBOX";//通货箱
    }

    /**
     * Same mapping as Goods.showPackageTypeName: a null code throws NullPointerException and an
     * unknown code returns null, without the fallback that showGoodsType has.
     */
    public static final String showPakageTypeName(Context context, String packageTypeCode){
        String packageTypeName = null;
        switch (packageTypeCode){
            case SupplyPackageTypeConst.PACKAGE_CASE:
                packageTypeName = context.getString(R.string.goods_package_carton);
                break;
            case SupplyPackageTypeConst.PACKAGE_TRAY:
                packageTypeName = context.getString(R.string.goods_package_tray);
                break;
            case SupplyPackageTypeConst.PACKAGE_BUCKET:
                packageTypeName = context.getString(R.string.goods_package_barrel);
                break;
            case SupplyPackageTypeConst.PACKAGE_BOTTLE:
                packageTypeName = context.getString(R.string.goods_package_bottle);
                break;
            case SupplyPackageTypeConst.PACKAGE_BOX:
                packageTypeName = context.getString(R.string.goods_package_box);
                break;
            case SupplyPackageTypeConst.PACKAGE_PASSBOX:
                packageTypeName = context.getString(R.string.goods_package_crate);
                break;
        }
        return packageTypeName;
    }

    /**
     * Numeric flags 1 and 0, unlike Address.DefaultFlag, which uses the strings "1" and "0".
     */
    public static class SupplyStatusConst {
        public static final int STATUS_ON = 1;

        public static final int STATUS_OFF = 0;

    }
}
