// Stand-in for the Baidu location SDK: the address of a position, split into its parts.
package com.baidu.location;

public class Address {
    public final String address;
    public final String province;
    public final String city;
    public final String district;

    Address(String province, String city, String district, String street) {
        this.address = province + city + district + street;
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
