// Stand-in for the Baidu search SDK (no such class there): the setting that the stand-in searches answer from, system property "baidu.geocode" ("latitude,longitude[,province,city,district,street]"): the place that every address or keyword is found at, and the address of every point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public final class PlaceSetting {
    public static final String PROPERTY = "baidu.geocode";

    /**
     * The place, or null when the setting is unset or unreadable.
     */
    public static LatLng location() {
        try {
            String[] parts = System.getProperty(PROPERTY).split(",");
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The province, city, district and street parts of the setting, each "" when not given.
     */
    public static String[] addressParts() {
        String[] parts = (System.getProperty(PROPERTY, "") + ",,,,,").split(",", -1);
        return new String[]{parts[2].trim(), parts[3].trim(), parts[4].trim(), parts[5].trim()};
    }

    /**
     * The address of a point: the address parts joined, or the point's coordinates when none is given.
     */
    public static String address(LatLng point) {
        String address = String.join("", addressParts());
        return address.isEmpty() ? String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude) : address;
    }
}
