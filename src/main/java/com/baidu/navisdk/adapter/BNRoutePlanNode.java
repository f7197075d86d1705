/*
 * Serializable route point holding longitude, latitude, name, description, coordinate type and
 * district ID; the four-argument constructor delegates with GCJ02. Name and description are never
 * null after construction, because null becomes an empty string, and no member of this class sets
 * the district ID, so it stays 0.
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * 算路节点
 */
public class BNRoutePlanNode implements Serializable {
    /**
     * Fixed so that serialized nodes stay readable after recompiling; changing it makes previously
     * serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 9060527069391618394L;

    /**
     * 来源地图点选
     *
     */
    public static final int FROM_MAP_POINT = 4;

    public enum CoordinateType {
        GCJ02, // 国测局坐标
        BD09_MC, // 百度墨卡托坐标
        WGS84, // gps经纬度坐标
        BD09LL // 百度经纬度坐标
    }

    double mLongitude = 0;
    double mLatitude = 0;
    String mName = null;
    String mDescription = null;
    /**
     * Static, so it is shared by all nodes and is not written when a node is serialized.
     */
    static final int mFrom = FROM_MAP_POINT;
    int mDistrictID = 0;
    BNRoutePlanNode.CoordinateType mCoordinateType = BNRoutePlanNode.CoordinateType.GCJ02;


    public BNRoutePlanNode(double longitude, double latitude, String name,
                           String description) {
        this(longitude, latitude, name, description, CoordinateType.GCJ02);
    }


    /**
     * 构造函数
     *
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     * @param name
     *            名称
     * @param description
     *            描述
     * @param type
     *            坐标系类型
     *
     */
    public BNRoutePlanNode(double longitude, double latitude, String name,
			String description, BNRoutePlanNode.CoordinateType type) {
        mLongitude = longitude;
        mLatitude = latitude;
        if (name == null) {
            mName = "";
        } else {
            // new String yields a separate String object with the same characters.
            mName = new String(name);
        }

        if (description == null) {
            mDescription = "";
        } else {
            mDescription = new String(description);
        }

        // The type is stored as passed, so a null type stays null; only the four-argument
        // constructor supplies a default.
        mCoordinateType = type;
    }

    /**
     * @return 坐标系类型参考BNRoutePlanNode.CoordinateType
     */
    public CoordinateType getCoordinateType() {
        return mCoordinateType;
    }

    /**
     * @return 描述
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * @return 设置点城市id
     */
    public int getDistrictID() {
        return mDistrictID;
    }

    /**
     * @return 纬度
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * @return 经度
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * @return 名称
     */
    public String getName() {
        return mName;
    }
}
