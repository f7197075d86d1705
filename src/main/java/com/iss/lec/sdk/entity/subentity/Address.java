/*
 * Carries a province, city and district address with codes, coordinates and contact details. A
 * static helper checks a name against the municipalities string-array resource, and getCityString
 * uses that helper to pick the city from a dash-separated addr. toString prints only the province,
 * city and district names and their codes.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.R;
import com.iss.ua.common.entity.Entity;

/**
 * 用于承载省市区地址信息
 */
public class Address extends Entity {

    public String addr;
    public String province;
    public String city;
    public String district;

    public String provinceCode;
    public String cityCode;
    public String districtCode;

    public Double latitude;
    public Double longitude;

    /**
     * 联系人，
     */
    public String contactName;
    /**
     * 联系电话
     */
    public String contactPhone;

    public String deliveryType;

    /**
     * 标准地址编码
     */
    public String areaCode;

    public String detailAddr;

    public Address() {
    }

    public Address(final String province, final String city, final String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /**
     * Sets only the names and their codes; coordinates, contact details and addr stay null.
     */
    public Address(final String province, final String city, final String district,
                   final String provinceCode, final String cityCode,
                   final String districtCode) {
        this.province = province;
        this.city = city;
        this.district = district;

        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }

    public static boolean isMunicipalitie(Context context, String addrItem) {

        String[] municipalities = context.getResources().getStringArray(R.array.municipalitiesArray);
        boolean isMunicipalitie = false;
        for (String item : municipalities) {

            // Matching is an exact equals against each resource entry, and a null addrItem never
            // matches.
            if (item.equals(addrItem)) {

                isMunicipalitie = true;
                break;

            }

        }

        return isMunicipalitie;
    }

    /**
     * addr must be non-null, because contains is called on it directly.
     */
    public String getCityString(Context context) {

        String cityStr = addr;

        if (addr.contains("-")) {

            String[] temps = addr.split("-");

            // Three parts take the middle one, so "江苏省-南京市-建邺区" gives "南京市". Two parts take the
            // first part if it is in municipalitiesArray and the second otherwise. One part or
            // four or more parts return addr unchanged.
            if (temps.length == 3) {

                cityStr = temps[1];

            } else if (temps.length == 2) {

                if (isMunicipalitie(context, temps[0])) {
                    cityStr = temps[0];
                } else {
                    cityStr = temps[1];
                }


            }
        }

        return cityStr;
    }

    @Override
    public String toString() {
        return "Address{" +
                "province='" + province + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", district='" + district + '\'' +
                ", districtCode='" + districtCode + '\'' +
                '}';
    }
}
