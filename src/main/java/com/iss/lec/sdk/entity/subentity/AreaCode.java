package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

public class AreaCode extends DriverBaseNetEntity {

    /**
     * 	"areaName": "江西省",
     *     "proName": "南昌市",
     *     "cityName": "昌北区",
     *     "province": [{
     *     	"name": "江苏省",
     *         "code": "320000"
     *     }],
     *     "city": [{
     *     	"name": "南京市",
     *         "code": "320100"
     *     }],
     *     "area": [{
     *     	"name": "建邺区",
     *         "code": "320105"
     *     }]
     */


    public String areaName;
    public String proName;

    public String cityName;

    /**
     * Candidate lists per level, each entry an AddressDictionary name and code pair, as in the
     * sample above, e.g. code 320100 under province 320000.
     */
    public List<AddressDictionary> province;
    public List<AddressDictionary> city;
    public List<AddressDictionary> area;

}
