// Stand-in for the Baidu map SDK: a point of interest drawn by the map; the stand-in map draws none, so none is ever clicked.
package com.baidu.mapapi.map;

public class MapPoi {
}
