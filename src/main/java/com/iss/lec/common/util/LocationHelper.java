/*
 * Wraps a Baidu LocationClient in one shared instance that delivers a single location result per
 * start to a LocationListener, alongside static helpers for distances, zoom levels, area codes,
 * address text and GPS settings. A caller sets the callback, then startLocation or
 * startDefaultLocation stops any earlier client and builds a new one. LocationReceiver passes the
 * first result, good or failed, to whatever callback is set at that moment and then stops the
 * client. The callback and client are fields shared by every user of getInstance, so clearCallback
 * only removes the listener its owner set.
 */
package com.iss.lec.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

public class LocationHelper {
	public static final int DEFAULT_ZOOM = 14;
	private static final double DISTANCE_1500KM = 1500000d;
	private static final double DISTANCE_500KM = 500000;
	private static final double DISTANCE_100KM = 100000;
	private static final double DISTANCE_50KM = 50000;
	private static final double DISTANCE_20KM = 20000;
	private static final double DISTANCE_10KM = 10000;

	private static final int ZOOM_3 = 3;
	private static final int ZOOM_6 = 6;
	private static final int ZOOM_8 = 8;
	private static final int ZOOM_10 = 10;
	private static final int ZOOM_12 = 12;

	/**
	 * These are the client options for startLocation: bd09ll coordinates, a 1000 ms scan interval
	 * and full address content.
	 */
	private static final String COORD_TYPE = "bd09ll";
	private static final int SCAN_SPAN = 1000;
	private static final String ADDR_TYPE = "all";
	
	private Context context;
	private LocationListener callback;
	LocationClient locationClient;
	private static LocationHelper instance = null;
	/**
	 * A fix whose latitude and longitude both equal this marker is reported through
	 * onLocationInvalid.
	 */
	public static double INVALID_COORD = Double.MIN_VALUE;

	/**
	 * Returns the distance in meters from Location.distanceBetween. On any exception, including a
	 * null point, the result stays 0.
	 */
	public static double getDistance(LatLng p1, LatLng p2) {
		float[] results = new float[1];
		try {
			Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude,
					p2.longitude, results);
		} catch (Exception e) {
			Logger.e("distanceBetween Exception：" + e.getMessage(), new String[0]);
		}
		return results[0];
	}

	private LocationHelper(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance on the first call and keeps that first context; contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}

		return instance;
	}

	/**
	 * Joins non-empty codes with -: P, C, D gives P-C-D and P, empty, D gives P-D. Only city and
	 * district add a dash, so an empty province with city C gives -C.
	 */
	public static String getAddressCode(Address address) {
		StringBuilder code = new StringBuilder();

		String province = TextUtils.isEmpty(address.provinceCode) ? ""
				: address.provinceCode;
		code = code.append(province);
		String city = TextUtils.isEmpty(address.cityCode) ? "" : "-"
				+ address.cityCode;
		code = code.append(city);

		String district = TextUtils.isEmpty(address.districtCode) ? ""
				: "-" + address.districtCode;
		code = code.append(district);

		return code.toString();
	}

	/**
	 * 从省、市、县字典中各取最后一个有效代码，用“-”连接成一个代码串
	 */
	public static String getAreaCodeName(AreaCode areaCode) {
		if (areaCode == null) {
			return null;
		}

		StringBuilder codeName = new StringBuilder();
		String provinceName = getLastValidCode(areaCode.province);
		String cityName = getLastValidCode(areaCode.city);
		String districtName = getLastValidCode(areaCode.area);
		if (!TextUtils.isEmpty(provinceName)) {
			codeName.append(provinceName);
		}

		if (!TextUtils.isEmpty(cityName)) {
			// A dash is added only after existing text, so missing parts leave no leading or
			// doubled dash. If every part is missing, the result is an empty string.
			if (codeName.length() > 0) {
				codeName.append("-");
			}
			codeName.append(cityName);
		}

		if (!TextUtils.isEmpty(districtName)) {
			if (codeName.length() > 0) {
				codeName.append("-");
			}
			codeName.append(districtName);
		}

		return codeName.toString();
	}

	/**
	 * Joins the first three dash-separated parts and skips the second when it equals the first.
	 * For example, A-A-B gives AB, A-B-C gives ABC, and a fourth part is dropped. Null, dash-free
	 * or single-part input such as A- is returned unchanged.
	 */
	public static String compactCode(String areaCode) {
		if (areaCode != null && areaCode.contains("-")) {
			String[] codes = areaCode.split("-");
			if (codes.length > 1) {
				String result = codes[0];
				if (!codes[0].equals(codes[1])) {
					result += codes[1];
				}
				if (codes.length > 2) {
					result += codes[2];
				}
				return result;
			}
		}
		return areaCode;
	}

	/**
	 * Returns the code of the last entry with a non-empty code. A null list or a list with no such
	 * entry gives null.
	 */
	private static String getLastValidCode(List<AddressDictionary> codes) {
		String code = null;
		if (codes != null) {
			for (AddressDictionary dict : codes) {
				code = TextUtils.isEmpty(dict.code) ? code : dict.code;
			}
		}
		return code;
	}

	/**
	 * Uses an exact, case-sensitive match against the municipalities string array.
	 */
	public static boolean isMunicipality(Context context, String address) {
		boolean isMunicipality = false;
		String[] municipalities = context.getResources().getStringArray(
				R.array.municipalitiesArray);
		for (String item : municipalities) {
			if (item.equals(address)) {
				isMunicipality = true;
				break;
			}
		}

		return isMunicipality;
	}
	
	private boolean isInvalidLocation(BDLocation location) {
		// Both coordinates must equal INVALID_COORD; if only one matches, the fix is treated as
		// real.
		return location.getLatitude() == INVALID_COORD && location.getLongitude() == INVALID_COORD;
	}

	/**
	 * A point with either coordinate exactly 0 counts as invalid.
	 */
	public static boolean isValidLatLng(LatLng point) {
		return point.latitude != 0 && point.longitude != 0;
	}

	/**
	 * Over 1500 km gives zoom 3, over 500 km 6, over 100 km 8, over 50 km 10 and over 20 km 12;
	 * anything else gives DEFAULT_ZOOM. For example, 30 km gives 12. A failed distance of 0 also
	 * gives DEFAULT_ZOOM.
	 */
	public static int getZoomLevel(LatLng p1, LatLng p2) {
		int level = DEFAULT_ZOOM;
		double distance = getDistance(p1, p2);
		if (distance > DISTANCE_1500KM) {
			level = ZOOM_3;
		} else if (distance > DISTANCE_500KM) {
			level = ZOOM_6;
		} else if (distance > DISTANCE_100KM) {
			level = ZOOM_8;
		} else if (distance > DISTANCE_50KM) {
			level = ZOOM_10;
		} else if (distance > DISTANCE_20KM) {
			level = ZOOM_12;
		}

		return level;
	}

	/**
	 * Joins the first two "-" separated parts, e.g. 省-市 to 省市;
	 * a municipality keeps only its first part, e.g. 北京市-北京市 to 北京市
	 */
	public static String simplifyName(Context context, String name) {
		if (name.contains("-")) {
			String[] values = name.split("-");
			if (LocationHelper.isMunicipality(context, values[0])) {
				name = values[0];
			} else {
				name = values[0] + values[1];
			}
		}
		return name;
	}

	/**
	 * Opens the location source settings and falls back to the general settings screen.
	 * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, and if neither screen
	 * exists nothing happens.
	 */
	public static void openLocationSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException exception) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				// no settings screen available
			}
		}
	}

	public static boolean isGpsEnabled(Context context) {
		String gpsState = "";
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Determine whether the GPS is open
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps) {
			gpsState = "ON";
		}
		return gpsState.equals("ON");
	}

	/**
	 * The left button opens location settings, and both buttons dismiss the dialog.
	 */
	public static void showGpsDialog(final Context context) {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.showDoubleButtons(R.string.str_setting_loction, R.string.cancel);
		dialog.setTitleText(R.string.str_start_gps_auth);
		dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocationSettings(context);
				dialog.dismiss();
			}
		});

		dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * With includeBackupCity, builds province-city-district and uses the province only once when
	 * it equals the city, so P, P, D gives P-D. Without it, returns the most specific non-empty
	 * part: district, then city, then province. A null address gives null; with the flag,
	 * all-empty parts give an empty string.
	 */
	public String getAddressText(Address address, boolean includeBackupCity) {
		String addressText = null;
		if (address != null) {
			if (includeBackupCity) {

				String provinceCity = "";

				if (address.province != null
						&& address.province.equals(address.city)) {
					provinceCity = address.province;
				} else {
					provinceCity = (TextUtils.isEmpty(address.province) ? ""
							: address.province)
							+ (TextUtils.isEmpty(address.city) ? "" : "-"
									+ address.city);
				}

				addressText = provinceCity
						+ (TextUtils.isEmpty(address.district) ? ""
								: "-" + address.district);
			} else {
				if (!TextUtils.isEmpty(address.district)) {
					addressText = address.district;
				} else if (!TextUtils.isEmpty(address.city)) {
					addressText = address.city;
				} else if (!TextUtils.isEmpty(address.province)) {
					addressText = address.province;
				}
			}
		}

		return addressText;
	}

	public void setCallback(LocationListener callback) {
		this.callback = callback;
	}

	/** Clears the callback only while it is still the given one, which another screen may have replaced. */
	public void clearCallback(LocationListener owner) {
		if (callback == owner) {
			callback = null;
		}
	}

	/**
	 * Only stores the preference; it neither starts nor stops location.
	 */
	public void setLocationEnabled(boolean enable) {
		CacheSettings.setLocationEnable(context, enable);
	}

	/**
	 * The new LocationReceiver reports to the callback set through setCallback.
	 */
	public boolean startDefaultLocation() {
		return startLocation(new LocationReceiver());
	}

	/**
	 * Each call stops any earlier client, initializes the map SDK and registers the listener on a
	 * fresh client. The earlier client's listener does not carry over. The method returns true in
	 * every case.
	 */
	public boolean startLocation(BDLocationListener locationListener) {
		// 容错机制
		if (null != locationClient) {
			locationClient.stop();
		}
		// 实例化定位服务
		SDKInitializer.initialize(context);
		locationClient = new LocationClient(context);
		// 注册定位监听接口
		locationClient.registerLocationListener(locationListener);
		// 进行参数的设置
		LocationClientOption option = new LocationClientOption();
		// 打开GPS
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType(COORD_TYPE);
		// 设置定位时间间隔
		option.setScanSpan(SCAN_SPAN);
		// 设置定位内容
		option.setAddrType(ADDR_TYPE);
		locationClient.setLocOption(option);
		// 开始定位
		locationClient.start();
		return true;
	}

	/**
	 * Follows the same rules as the includeBackupCity branch of getAddressText, but joins parts
	 * with no separator, so P, C, D gives PCD.
	 */
	public String getFullAddress(Address address) {
		String addressText = null;
		if (address != null) {
			String provinceCity = "";

			if (address.province != null
					&& address.province.equals(address.city)) {
				provinceCity = address.province;
			} else {
				provinceCity = (TextUtils.isEmpty(address.province) ? ""
						: address.province)
						+ (TextUtils.isEmpty(address.city) ? "" : address.city);
			}

			addressText = provinceCity + (TextUtils.isEmpty(address.district) ? "" : address.district);
		}

		return addressText;
	}

	/**
	 * Keeps the client reference after stopping; the next startLocation stops and replaces it.
	 */
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * Each of the three error types is reported through onLocationFailed. The invalid-coordinate
	 * marker goes to onLocationInvalid. With no callback set, results are dropped.
	 */
	public final class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null
					|| location.getLocType() == BDLocation.TypeServerError) {
				Logger.e(new String[]{"服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因"});
				if (callback != null) {
					callback.onLocationFailed();
				}
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				Logger.e(new String[]{"网络不同导致定位失败，请检查网络是否通畅"});
				if (callback != null) {
					callback.onLocationFailed();
				}
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				Logger.e(new String[]{"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机"});
				if (callback != null) {
					callback.onLocationFailed();
				}
			} else if (callback != null) {
				if (isInvalidLocation(location)) {
					callback.onLocationInvalid();
				}else{
					callback.onLocationReceived(location);
				}
			}
			// Stopping after every result, including failures, makes each start deliver one result
			// even though the scan interval would repeat.
			stopLocation();
		}
	}
}
