// Stand-in for the Baidu search SDK: a place found by a search.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String address;
}
