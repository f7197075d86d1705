/*
 * Maps the uppercase codes for service mode, goods type, vehicle type, power type and weekday
 * schedule to localized names read through AppResources string resources, and builds EnumObject
 * option lists (code plus display name) for selection screens. The option builders create new
 * EnumObject instances on every call, and the getSelected methods build their defaults through
 * those builders, so isSelected flags set on one returned list never leak into another. Name
 * lookups return null for empty or unrecognized codes. The join helpers put SEPARATOR between
 * neighbouring items and return null only for a null list. GOODS_CUSTOMS and CUSTOMS share the
 * same code string.
 */
package com.iss.lec.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.entity.subentity.EnumObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆数据字典
 */
public class CarDictionary {

	/**
	 * 服务方式:穿梭
	 */
	public final static String SERVICE_SHUTTLE = "SHUTTLE";
	/**
	 * 服务方式:干线
	 */
	public final static String SERVICE_ARTERY = "ARTERY";
	/**
	 * 服务方式:全程
	 */
	public final static String SERVICE_WHOLE = "WHOLE";
	/**
	 * 服务方式:全程（区间线路）不参与拼车
	 */
	public final static String SERVICE_WHOLE_NO_JOIN = "WHOLE_NO_JOIN";

	/**
	 * 服务方式:干线（特定线路）
	 */
	public final static String SERVICE_ARTERY_SPECIAL = "ARTERY_SPECIAL";
	/**
	 * 服务方式:全程（特定线路）
	 */
	public final static String SERVICE_WHOLE_SPECIAL = "WHOLE_SPECIAL";

	/**
	 * 货物类型：普货
	 */
	public final static String GOODS_NORMAL = "NORMAL";
	/**
	 * 货物类型：冷链
	 */
	public final static String GOODS_COLD = "COLD";
	/**
	 * 货物类型：海关
	 */
	public final static String GOODS_CUSTOMS = "CUSTOMS";
	/**
	 * 货物类型：散货
	 */
	public final static String GOODS_UNSHAPED = "UNSHAPED";
	/**
	 * 货物类型：大宗
	 */
	public final static String GOODS_BULK = "BULK";
	/**
	 * 货物类型：桶装
	 */
	public final static String GOODS_BARREL = "BARREL";
	/**
	 * 货物类型：生鲜
	 */
	public final static String GOODS_FRESH = "FRESH";
	/**
	 * 货物类型：贵重物品
	 */
	public final static String GOODS_TREASURE = "TREASURE";
	/**
	 * 货物类型名称分割符
	 */
	public final static String SEPARATOR = "、";

	/**
	 * 获取指定的服务方式名称
	 */
	public static String getServiceName(Context context, String code) {

		// Null or empty codes return here, and this check also keeps a null code away from the
		// String switch below, which would throw NullPointerException.
		if (TextUtils.isEmpty(code)) {
			return null;
		}

		// Recognizes all six service codes, including the two special-route ones that
		// getServiceOptions does not offer, so names can still be shown for codes that cannot be
		// picked there.
		switch (code) {
		case SERVICE_SHUTTLE:// 穿梭

			return context.getString(AppResources.StringRes.carsrc_car_service_shuttle);
		case SERVICE_ARTERY:// 干线

			return context.getString(AppResources.StringRes.carsrc_car_service_artery);
		case SERVICE_WHOLE:// 全程

			return context.getString(AppResources.StringRes.carsrc_car_service_whole);
		case SERVICE_WHOLE_NO_JOIN:// 全程（区间线路）不参与拼车

			return context.getString(AppResources.StringRes.carsrc_car_service_whole_no_join);

		case SERVICE_ARTERY_SPECIAL:// 干线（特定线路）

			return context.getString(AppResources.StringRes.carsrc_car_service_artery_special);
		case SERVICE_WHOLE_SPECIAL:// 全程（特定线路）

			return context.getString(AppResources.StringRes.carsrc_car_service_whole_special);
		}
		// Any other code yields null rather than throwing.
		return null;
	}

	/**
	 * 将给定的枚举值以分割符拼接起来
	 */
	public static String joinEnumValues(ArrayList<EnumObject> list) {

		// A null list gives null but an empty list gives an empty string, so callers must handle
		// both.
		if (list != null) {

			StringBuffer value = new StringBuffer();

			for (int i = 0; i < list.size(); i++) {

				// StringBuffer appends a null value as the text "null".
				value.append(list.get(i).value);

				// The separator goes only between items, never after the last, so values A, B, C
				// become "A、B、C".
				if (i != list.size() - 1) {
					value.append(CarDictionary.SEPARATOR);
				}
			}
			return value.toString();
		}
		return null;
	}

	/**
	 * 车辆服务方式-可选项
	 */
	public static List<EnumObject> getServiceOptions(Context context) {

		// Only the four general service codes are offered, in this fixed order; the two
		// special-route codes are left out.
		List<EnumObject> services = new ArrayList<EnumObject>();
		services.add(new EnumObject(CarDictionary.SERVICE_SHUTTLE, context
				.getString(AppResources.StringRes.carsrc_car_service_shuttle)));
		services.add(new EnumObject(CarDictionary.SERVICE_ARTERY, context
				.getString(AppResources.StringRes.carsrc_car_service_artery)));
		services.add(new EnumObject(CarDictionary.SERVICE_WHOLE, context
				.getString(AppResources.StringRes.carsrc_car_service_whole)));
		services.add(new EnumObject(CarDictionary.SERVICE_WHOLE_NO_JOIN, context
				.getString(AppResources.StringRes.carsrc_car_service_whole_no_join)));

		return services;
	}

	/**
	 * 车辆周期-可选项
	 */
	public static List<EnumObject> getDayOptions(Context context, ArrayList<EnumObject> list) {

		// Index 0 is the every-day entry, followed by Monday through Sunday, giving eight entries;
		// the count rule below relies on that position.
		List<EnumObject> dayList = new ArrayList<EnumObject>();
		dayList.add(new EnumObject(CarDictionary.DAY_ALL, context.getString(AppResources.StringRes.str_carsrc_every_day)));
		dayList.add(new EnumObject(CarDictionary.DAY_MONDAY, context.getString(AppResources.StringRes.str_carsrc_monday)));
		dayList.add(new EnumObject(CarDictionary.DAY_TUESDAY, context.getString(AppResources.StringRes.str_carsrc_tuesday)));
		dayList.add(new EnumObject(CarDictionary.DAY_WEDNESDAY, context.getString(AppResources.StringRes.str_carsrc_wednesday)));
		dayList.add(new EnumObject(CarDictionary.DAY_THURSDAY, context.getString(AppResources.StringRes.str_carsrc_thursday)));
		dayList.add(new EnumObject(CarDictionary.DAY_FRIDAY, context.getString(AppResources.StringRes.str_carsrc_friday)));
		dayList.add(new EnumObject(CarDictionary.DAY_SATURDAY, context.getString(AppResources.StringRes.str_carsrc_saturday)));
		dayList.add(new EnumObject(CarDictionary.DAY_SUNDAY, context.getString(AppResources.StringRes.str_carsrc_sunday)));


		if (list != null && list.size() > 0) {

			// Exactly DAY_COUNT (7) entries also tick the every-day entry. Only the count is
			// checked, so seven entries with a repeated day select it too, while six distinct days
			// do not.
			if (list.size() == DAY_COUNT) {
				dayList.get(0).isSelected = true;
			}

			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < dayList.size(); j++) {
					// Matching is by code, so every entry in list needs a non-null code. Codes
					// with no option are ignored, and an ALLDAYS entry selects index 0 directly.
					if (list.get(i).code.equals(dayList.get(j).code)) {
						dayList.get(j).isSelected = true;
					}
				}
			}
		}

		return dayList;
	}

	/**
	 * 获取货物类型可选项
	 */
	public static List<EnumObject> getGoodsTypeOptions(Context context, List<EnumObject> list) {

		// Eight goods types in a fixed order; entries whose codes appear in list come back with
		// isSelected set.
		List<EnumObject> types = new ArrayList<EnumObject>();
		types.add(new EnumObject(CarDictionary.GOODS_NORMAL, context
				.getString(AppResources.StringRes.load_goods_type_normal)));
		types.add(new EnumObject(CarDictionary.GOODS_COLD,
				context.getString(AppResources.StringRes.load_goods_type_cold)));
		types.add(new EnumObject(CarDictionary.GOODS_CUSTOMS, context
				.getString(AppResources.StringRes.load_goods_type_customs)));
		types.add(new EnumObject(CarDictionary.GOODS_UNSHAPED, context
				.getString(AppResources.StringRes.load_goods_type_unshaped)));
		types.add(new EnumObject(CarDictionary.GOODS_BULK,
				context.getString(AppResources.StringRes.load_goods_type_bulk)));
		types.add(new EnumObject(CarDictionary.GOODS_BARREL,
				context.getString(AppResources.StringRes.load_goods_type_barrel)));
		types.add(new EnumObject(CarDictionary.GOODS_FRESH,
				context.getString(AppResources.StringRes.load_goods_type_fresh)));
		types.add(new EnumObject(CarDictionary.GOODS_TREASURE, context
				.getString(AppResources.StringRes.load_goods_type_treasure)));

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				for (int j = 0; j < types.size(); j++) {

					// Each list entry must have a non-null code; a code matching no option is
					// skipped, and a duplicate just sets the same flag again.
					if (list.get(i).code.equals(types.get(j).code)) {
						types.get(j).isSelected = true;
					}
				}
			}
		}

		return types;
	}

	/**
	 * 提取值
	 */
	public static List<String> extractValues(List<EnumObject> sources) {
		// Unlike the join helpers, a null source gives an empty list rather than null; otherwise
		// there is one value per entry, in order.
		List<String> list = new ArrayList<String>();

		if (sources != null) {

			for (int i = 0; i < sources.size(); i++) {
				list.add(sources.get(i).value);
			}
		}

		return list;

	}

	/**
	 * 是否封闭
	 */
	public static boolean isCloseCarType(String code) {
		// True only for VAN, REFRIGERATOR, FENCE, CUSTOMS and TANKER; LOW_FENCE, HIGH_FENCE, FLAT,
		// DUMPER, unknown, empty or null codes give false.
		return !TextUtils.isEmpty(code)
				&& (VAN.equals(code) || REFRIGERATOR.equals(code) || FENCE.equals(code) || CUSTOMS.equals(code) || TANKER
						.equals(code));

	}

	/**
	 * 获取指定的货物类型名称
	 */
	public static String getGoodsTypeName(Context context, String code) {

		// Same guard as getServiceName: empty input returns null and a null code never reaches the
		// switch.
		if (TextUtils.isEmpty(code)) {
			return null;
		}

		// Covers the same eight codes and resources as getGoodsTypeOptions, so a looked-up name
		// matches its option label; any other code falls through to null.
		switch (code) {
		case GOODS_NORMAL:// 普货

			return context.getString(AppResources.StringRes.load_goods_type_normal);
		case GOODS_COLD:// 冷链

			return context.getString(AppResources.StringRes.load_goods_type_cold);
		case GOODS_CUSTOMS:// 海关

			return context.getString(AppResources.StringRes.load_goods_type_customs);
		case GOODS_UNSHAPED:// 散货

			return context.getString(AppResources.StringRes.load_goods_type_unshaped);

		case GOODS_BULK:// 大宗

			return context.getString(AppResources.StringRes.load_goods_type_bulk);
		case GOODS_BARREL:// 桶装

			return context.getString(AppResources.StringRes.load_goods_type_barrel);
		case GOODS_FRESH:// 生鲜

			return context.getString(AppResources.StringRes.load_goods_type_fresh);
		case GOODS_TREASURE:// 贵重物品

			return context.getString(AppResources.StringRes.load_goods_type_treasure);
		}
		return null;
	}

	/**
	 * 获取指定代码的已选货物类型
	 */
	public static ArrayList<EnumObject> getSelectedGoodsTypes(Context context, List<String> list) {

		// Fresh defaults with nothing selected, so marking entries here does not affect lists held
		// by callers.
		List<EnumObject> def = CarDictionary.getGoodsTypeOptions(context, null);

		ArrayList<EnumObject> selected = new ArrayList<EnumObject>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < def.size(); j++) {

					// Comparing from the known code side means null elements in list simply never
					// match. Results follow the order of list, not option order: ["COLD",
					// "NORMAL"] yields cold then normal. Unknown codes are dropped, and a repeated
					// code adds the same object twice.
					if (def.get(j).code.equals(list.get(i))) {

						def.get(j).isSelected = true;
						selected.add(def.get(j));
					}
				}
			}
		}

		return selected;
	}

	/**
	 * 字符串列表转字典列表
	 */
	public static ArrayList<AddressDictionary> toAddressDictionaries(List<String> list) {

		// Null or empty input gives an empty list; otherwise there is one AddressDictionary per
		// string, in the same order.
		ArrayList<AddressDictionary> addresses = new ArrayList<AddressDictionary>();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				addresses.add(new AddressDictionary(list.get(i)));
			}
		}

		return addresses;
	}

	/**
	 * 车辆类型：低栏板
	 */
	public final static String LOW_FENCE = "LOW_FENCE";
	/**
	 * 车辆类型：高栏板
	 */
	public final static String HIGH_FENCE = "HIGH_FENCE";

	/**
	 * 车辆类型：平板
	 */
	public final static String FLAT = "FLAT";
	/**
	 * 车辆类型：栅栏
	 */
	public final static String FENCE = "FENCE";
	/**
	 * 车辆类型：厢式
	 */
	public final static String VAN = "VAN";
	/**
	 * 车辆类型：罐式
	 */
	public final static String TANKER = "TANKER";
	/**
	 * 车辆类型：自卸式
	 */
	public final static String DUMPER = "DUMPER";
	/**
	 * 车辆类型：冷藏式
	 */
	public final static String REFRIGERATOR = "REFRIGERATOR";
	/**
	 * 车辆类型：报关式
	 */
	public final static String CUSTOMS = "CUSTOMS";

	/**
	 * 车辆类型可选项
	 */
	public static List<EnumObject> getCarTypeOptions(Context context) {

		// Nine vehicle types in a fixed order, with no entry pre-selected, unlike the goods and
		// day builders.
		List<EnumObject> types = new ArrayList<EnumObject>();
		types.add(new EnumObject(CarDictionary.LOW_FENCE, context
				.getString(AppResources.StringRes.carsrc_car_type_low_fence)));
		types.add(new EnumObject(CarDictionary.HIGH_FENCE, context
				.getString(AppResources.StringRes.carsrc_car_type_high_fence)));
		types.add(new EnumObject(CarDictionary.FENCE, context.getString(AppResources.StringRes.carsrc_car_type_fence)));
		types.add(new EnumObject(CarDictionary.FLAT, context.getString(AppResources.StringRes.carsrc_car_type_flat)));
		types.add(new EnumObject(CarDictionary.VAN, context.getString(AppResources.StringRes.carsrc_car_type_van)));
		types.add(new EnumObject(CarDictionary.TANKER, context.getString(AppResources.StringRes.carsrc_car_type_tanker)));
		types.add(new EnumObject(CarDictionary.DUMPER, context.getString(AppResources.StringRes.carsrc_car_type_dumper)));
		types.add(new EnumObject(CarDictionary.REFRIGERATOR, context
				.getString(AppResources.StringRes.carsrc_car_type_refrigerator)));
		types.add(new EnumObject(CarDictionary.CUSTOMS, context.getString(AppResources.StringRes.carsrc_car_type_haiguan)));

		return types;
	}

	/**
	 * 获取指定的车辆类型名称
	 */
	public static String getCarTypeName(Context context, String code) {

		if (TextUtils.isEmpty(code)) {
			return null;
		}

		switch (code) {
		case LOW_FENCE:// 低栏板

			return context.getString(AppResources.StringRes.carsrc_car_type_low_fence);
		case HIGH_FENCE:// 高栏板

			return context.getString(AppResources.StringRes.carsrc_car_type_high_fence);
		case FLAT:// 平板

			return context.getString(AppResources.StringRes.carsrc_car_type_flat);
		case FENCE:// 栅栏

			return context.getString(AppResources.StringRes.carsrc_car_type_fence);
		case VAN:// 厢式

			return context.getString(AppResources.StringRes.carsrc_car_type_van);
		case TANKER:// 罐式

			return context.getString(AppResources.StringRes.carsrc_car_type_tanker);
		case DUMPER:// 自卸式

			return context.getString(AppResources.StringRes.carsrc_car_type_dumper);
		case REFRIGERATOR:// 冷藏式

			return context.getString(AppResources.StringRes.carsrc_car_type_refrigerator);
		case CUSTOMS:// 报关式

			return context.getString(AppResources.StringRes.carsrc_car_type_haiguan);
		}
		return null;
	}

	/**
	 * 将给定代码对应的车辆类型名称以分割符拼接起来
	 */
	public static String joinCarTypeNames(Context context, List<String> list) {

		// A null list gives null and an empty list gives an empty string.
		if (list != null) {

			StringBuffer value = new StringBuffer();

			for (int i = 0; i < list.size(); i++) {

				// getCarTypeName returns null for an empty or unknown code, and StringBuffer
				// appends that as "null", so such an entry shows up as that text between
				// separators.
				value.append(CarDictionary.getCarTypeName(context, list.get(i)));

				if (i != list.size() - 1) {
					value.append(CarDictionary.SEPARATOR);
				}
			}
			return value.toString();
		}
		return null;
	}

	/**
	 * 动力类型：汽油
	 */
	public final static String POWER_GASOLINE = "GASOLINE";
	/**
	 * 动力类型：柴油
	 */
	public final static String POWER_DIESEL = "DIESEL";

	/**
	 * 动力类型：混合动力
	 */
	public final static String POWER_HYBRID = "HYBRID";
	/**
	 * 动力类型：纯电动
	 */
	public final static String POWER_ELECTRIC = "ELECTRIC";

	/**
	 * 获取动力类型可选项
	 */
	public static List<EnumObject> getPowerTypeOptions(Context context) {

		// Four power types in a fixed order, with no selection applied.
		List<EnumObject> types = new ArrayList<EnumObject>();
		types.add(new EnumObject(CarDictionary.POWER_GASOLINE, context
				.getString(AppResources.StringRes.carsrc_power_type_gasoline)));
		types.add(new EnumObject(CarDictionary.POWER_DIESEL, context
				.getString(AppResources.StringRes.carsrc_power_type_diesel_oil)));
		types.add(new EnumObject(CarDictionary.POWER_HYBRID, context
				.getString(AppResources.StringRes.carsrc_power_type_hybrid)));
		types.add(new EnumObject(CarDictionary.POWER_ELECTRIC, context
				.getString(AppResources.StringRes.carsrc_power_type_pure_electric)));

		return types;
	}

	/**
	 * 获取指定的动力类型名称
	 */
	public static String getPowerTypeName(Context context, String code) {

		if (TextUtils.isEmpty(code)) {
			return null;
		}

		// Each case returns the same resource that getPowerTypeOptions uses, so the option label
		// and the looked-up name match.
		switch (code) {
		case POWER_GASOLINE:// 汽油

			return context.getString(AppResources.StringRes.carsrc_power_type_gasoline);
		case POWER_DIESEL:// 柴油

			return context.getString(AppResources.StringRes.carsrc_power_type_diesel_oil);
		case POWER_HYBRID:// 混合动力

			return context.getString(AppResources.StringRes.carsrc_power_type_hybrid);
		case POWER_ELECTRIC:// 纯电动

			return context.getString(AppResources.StringRes.carsrc_power_type_pure_electric);
		}
		return null;
	}

	/**
	 * 获取指定代码的已选周期
	 */
	public static ArrayList<EnumObject> getSelectedDays(Context context, List<String> list) {

		// These defaults include the every-day entry at index 0, so an ALLDAYS code in list
		// returns that entry. Seven weekday codes return only the seven weekday entries, because
		// no list is passed to getDayOptions and its count rule never applies.
		List<EnumObject> def = CarDictionary.getDayOptions(context, null);

		ArrayList<EnumObject> selected = new ArrayList<EnumObject>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < def.size(); j++) {

					// Result order follows list. Null elements and unknown codes are skipped, and
					// repeated codes add the same object twice.
					if (def.get(j).code.equals(list.get(i))) {

						def.get(j).isSelected = true;
						selected.add(def.get(j));
					}
				}
			}
		}

		return selected;
	}

	/**
	 * 周期：每天
	 */
	public final static String DAY_ALL = "ALLDAYS";
	/**
	 * 周期：周一
	 */
	public final static String DAY_MONDAY = "MONDAY";
	/**
	 * 周期：周二
	 */
	public final static String DAY_TUESDAY = "TUESDAY";
	/**
	 * 周期：周三
	 */
	public final static String DAY_WEDNESDAY = "WEDNESDAY";
	/**
	 * 周期：周四
	 */
	public final static String DAY_THURSDAY = "THURSDAY";
	/**
	 * 周期：周五
	 */
	public final static String DAY_FRIDAY = "FRIDAY";
	/**
	 * 周期：周六
	 */
	public final static String DAY_SATURDAY = "SATURDAY";
	/**
	 * 周期：周日
	 */
	public final static String DAY_SUNDAY = "SUNDAY";

	/**
	 * 周期值个数
	 */
	public final static int DAY_COUNT = 7;
	
	/**
	 * 获取指定的周期名称
	 */
	public static String getDaysDescription(Context context, List<String> list) {

		// A null list gives null and an empty list gives an empty string.
		if (list == null) {

			return null;
		}

		else if (list.size() == DAY_COUNT) {

			// Reached whenever the list has exactly seven entries, whatever they contain, so seven
			// entries with a repeated day still read as every day.
			return context.getString(AppResources.StringRes.str_carsrc_every_day);
		} else {

			StringBuffer value = new StringBuffer();

			for (int i = 0; i < list.size(); i++) {

				// A String switch throws NullPointerException for a null element. Codes with no
				// case, including ALLDAYS, append no name but still get a separator, so ["MONDAY",
				// "ALLDAYS", "FRIDAY"] gives the Monday name, two separators, then the Friday
				// name.
				switch (list.get(i)) {
				case DAY_MONDAY:// 周一

					value.append(context.getString(AppResources.StringRes.str_carsrc_monday));
					break;
				case DAY_TUESDAY:// 周二

					value.append(context.getString(AppResources.StringRes.str_carsrc_tuesday));
					break;
				case DAY_WEDNESDAY:// 周三

					value.append(context.getString(AppResources.StringRes.str_carsrc_wednesday));
					break;

				case DAY_THURSDAY:// 周四

					value.append(context.getString(AppResources.StringRes.str_carsrc_thursday));
					break;
				case DAY_FRIDAY:// 周五

					value.append(context.getString(AppResources.StringRes.str_carsrc_friday));
					break;
				case DAY_SATURDAY:// 周六

					value.append(context.getString(AppResources.StringRes.str_carsrc_saturday));
					break;
				case DAY_SUNDAY:// 周日

					value.append(context.getString(AppResources.StringRes.str_carsrc_sunday));
					break;
				}

				if (i != list.size() - 1) {
					value.append(CarDictionary.SEPARATOR);
				}
			}
			return value.toString();
		}

	}

	
	/**
	 * 将给定的字符串以分割符拼接起来
	 */
	public static String joinStrings(Context context, List<String> list) {

		// A null list gives null and an empty list an empty string. Strings are appended as they
		// are, so ["a", "b"] becomes "a、b".
		if (list != null) {

			StringBuffer value = new StringBuffer();

			for (int i = 0; i < list.size(); i++) {

				value.append(list.get(i));

				if (i != list.size() - 1) {
					value.append(CarDictionary.SEPARATOR);
				}
			}
			return value.toString();
		}
		return null;
	}
}
