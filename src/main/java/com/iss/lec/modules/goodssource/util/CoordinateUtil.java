/*
 * Converts a raw GPS coordinate to Baidu map coordinates with the Baidu SDK's CoordinateConverter,
 * which is set to a GPS source before conversion.
 */
package com.iss.lec.modules.goodssource.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class CoordinateUtil {

	/**
	 * 
	 * GPS坐标转百度坐标
	 * 
	 * @param sourceLatLng
	 *            源坐标
	 * @return 百度坐标
	 */
	public static LatLng convertGpsToBaidu(LatLng sourceLatLng) {
		// 将GPS设备采集的原始GPS坐标转换成百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		return converter.convert();
	}

}
