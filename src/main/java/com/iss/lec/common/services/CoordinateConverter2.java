/*
 * Moves a coordinate approximately back against the GCJ-02 offset by computing the forward offset
 * at the given point and subtracting it. transformCoordinate applies the forward shift: two
 * polynomial-plus-sine functions of the point's distance from 105°E, 35°N give raw offsets. Those
 * offsets are scaled to degrees using the ellipsoid's radii of curvature at that latitude. Points
 * outside a rough China bounding box get no shift. Results come back in a new map keyed by LON_KEY
 * and LAT_KEY.
 */
package com.iss.lec.common.services;

import java.util.HashMap;
import java.util.Map;

/**
 * 按国测局偏移算法反向修正坐标
 */


public class CoordinateConverter2 {

    private static double PI = 3.14159265358979324;
    private static double SEMI_MAJOR_AXIS = 6378245.0;
    private static double ECCENTRICITY_SQUARED = 0.00669342162296594323;
    public static final String LON_KEY = "lon";// !< 传递经度的key
    public static final String LAT_KEY = "lat"; // !< 传递纬度的key

    /*
     * 用正向偏移量反向修正坐标，结果为近似值。
     */
    public static Map<String, Double> correctCoordinate(double lon, double lat) {
        Map<String, Double> resultMap = new HashMap<String, Double>();
        Map<String, Double> correctMap = transformCoordinate(lon, lat);
        double dLon = correctMap.get(LON_KEY) - lon;
        double dLat = correctMap.get(LAT_KEY) - lat;
        resultMap.put(LON_KEY, lon - dLon);
        resultMap.put(LAT_KEY, lat - dLat);
        return resultMap;
    }

    // 判断是否在中国境外
    private static boolean isOutOfChina(double lat, double lon) {
        // A plain rectangle, not a border test. Outside it the forward shift is zero, so
        // correctCoordinate returns the input unchanged.
        if (lon < 72.004 || lon > 137.8347) {
            return true;
        }
        if (lat < 0.8293 || lat > 55.8271) {
            return true;
        }
        return false;
    }

    // 转换纬度
    private static double transformLatitude(double lon, double lat) {
        // Inputs are already offsets from 105°E, 35°N. The result is a raw latitude shift that
        // transformCoordinate converts to degrees.
        double ret = -100.0 + 2.0 * lon + 3.0 * lat + 0.2 * lat * lat + 0.1
                * lon * lat + 0.2 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * PI) + 20.0 * Math.sin(2.0 * lon
                * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * PI) + 40.0 * Math.sin(lat / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * PI) + 320 * Math.sin(lat * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    // 转换经度
    private static double transformLongitude(double lon, double lat) {
        double ret = 300.0 + lon + 2.0 * lat + 0.1 * lon * lon + 0.1 * lon
                * lat + 0.1 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * PI) + 20.0 * Math.sin(2.0 * lon
                * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lon * PI) + 40.0 * Math.sin(lon / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lon / 12.0 * PI) + 300.0 * Math.sin(lon / 30.0
                * PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 转换坐标系
     *
     * @param lon
     * @param lat
     * @return
     */
    private static Map<String, Double> transformCoordinate(double lon, double lat) {
        Map<String, Double> resultMap = new HashMap<String, Double>();
        if (isOutOfChina(lat, lon)) {
            resultMap.put(LON_KEY, lon);
            resultMap.put(LAT_KEY, lat);
        } else {
            // Both shifts are evaluated relative to the reference point 105°E, 35°N.
            double dLat = transformLatitude((lon - 105.0), (lat - 35.0));
            double dLon = transformLongitude((lon - 105.0), (lat - 35.0));
            // Latitude in radians, needed for the sin and cos terms below.
            double radLat = lat / 180.0 * PI;
            double magic = Math.sin(radLat);
            magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            // Divides by the meridian radius a(1-e²)/(1-e² sin²φ)^1.5 times π/180, turning the raw
            // shift into degrees of latitude.
            dLat = (dLat * 180.0)
                    / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
            // Divides by the parallel radius a·cosφ/√(1-e² sin²φ) times π/180 to get degrees of
            // longitude.
            dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * PI);
            resultMap.put(LON_KEY, lon + dLon);
            resultMap.put(LAT_KEY, lat + dLat);
        }
        return resultMap;
    }
}
