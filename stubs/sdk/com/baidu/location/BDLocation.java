// Stand-in for the Baidu location SDK: one position answer (type codes are this stand-in's own).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeCriteriaException = 2;
    public static final int TypeNetWorkException = 3;
    public static final int TypeServerError = 4;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Null when the position setting names no address.
     */
    public Address getAddress() {
        return address;
    }

    public String getProvince() {
        return address != null ? address.province : null;
    }

    public String getCity() {
        return address != null ? address.city : null;
    }
}
