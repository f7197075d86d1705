/*
 * Saves and restores objects that implement the marker interface PrefsEntity in Android
 * SharedPreferences by reflecting over their declared fields. saveToPrefs clears the target file,
 * has writeField store each field under its name, then commits. readFromPrefs creates a fresh
 * instance through the no-arg constructor and has readField fill each field from the same keys.
 * Fields whose type is itself a PrefsEntity recurse through writeObject and readObject with the
 * field name as key prefix. Reflection errors are logged and swallowed: a read may return null or
 * a partly filled object, and a save commits whatever was put before the failure.
 */
package com.iss.ua.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iss.ua.common.util.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * Keys are field names, so renaming a field orphans its stored value. getDeclaredFields covers
 * only fields declared in the class itself, so inherited fields are neither saved nor restored.
 */
public class SharedPrefsUtils {

	// tag used for logging
    private static final String TAG = "SharePrefrenceUtils";
	/**
	 * Marks a class as storable. readObject also uses it to decide whether a non-primitive field
	 * should be rebuilt or left null.
	 */
	public interface PrefsEntity {
	}

	/**
	 * 读取实体对象
	 * 
	 * @param ctx
	 * @param filename
	 * @param clazz
	 * @return
	 */
	public static <T extends PrefsEntity> T readFromPrefs(Context ctx, String filename, Class<T> clazz) {
		// The application context is used, so preferences do not depend on the Activity or other
		// Context passed in.
		final Context context = ctx.getApplicationContext();
		SharedPreferences prefs = null;
		// With no filename the file is named after the class's simple name. Save and read must
		// agree on filename, or on class name, to reach the same data.
		if(TextUtils.isEmpty(filename)){
			prefs = context.getSharedPreferences(clazz.getSimpleName(), Context.MODE_PRIVATE);
		}else{
			prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		}
		
		T t = null;
		try {
			// Fields are visited in reflection order. The first exception ends the loop, and the
			// remaining fields keep their constructor values.
			Field[] fields = clazz.getDeclaredFields();
			// A no-argument constructor is required. If it is missing or not accessible, the
			// exception is logged and null is returned.
			t = clazz.getDeclaredConstructor().newInstance();
			for (Field field : fields) {
				readField(t, field, prefs, null);
			}
		} catch (Exception e) {
			Logger.e(TAG, e, "读取对象失败filename[", clazz.getSimpleName(), "]");
		}
		return t;
	}

	/**
	 * 读取对象
	 * 
	 * @param clazz
	 * @param prefs
	 * @param prefix
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	@SuppressWarnings("unchecked")
	private static <T> T readObject(Class<T> clazz, SharedPreferences prefs, String prefix)
			throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Field[] fields = clazz.getDeclaredFields();
		T t = null;
		// Non-PrefsEntity object types and interfaces yield null, so such fields come back null
		// after a read.
		if (!clazz.isInterface() && PrefsEntity.class.isAssignableFrom(clazz)) {
			t = clazz.getDeclaredConstructor().newInstance();
			for (Field field : fields) {
				readField(t, field, prefs, prefix);
			}
		}
		return t;
	}

	/**
	 * 保存对象到Shared Preference
	 * 
	 * @param entity
	 *            对象
	 */
	public static <T extends PrefsEntity> void saveToPrefs(Context ctx, String filename, T entity) {
		// The file name comes from the runtime class, so saving a subclass instance without a
		// filename writes to that subclass's file, not the declared type's.
		Class<? extends PrefsEntity> entityClass = entity.getClass();
		Field[] fields = entityClass.getDeclaredFields();
		final Context context = ctx.getApplicationContext();
		SharedPreferences prefs = null;
		if(TextUtils.isEmpty(filename)){
			prefs = context.getSharedPreferences(entityClass.getSimpleName(), Context.MODE_PRIVATE);
		}else{
			prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		}
		// The clear on this editor runs at commit before the puts take effect, so keys for fields
		// that are now null or removed do not linger.
		SharedPreferences.Editor editor = prefs.edit();
		// 清空原因数据
		editor.clear();
		try {
			for (Field field : fields) {
				writeField(entity, field, editor, null);
			}
		} catch (Exception e) {
			Logger.e(TAG, e, "保存对象失败filename[", entityClass.getSimpleName(), "]");
		}
		// commit writes synchronously and its boolean result is ignored. It also runs after a
		// caught exception, so a failed save leaves the file cleared and partly rewritten.
		editor.commit();
	}

	/**
	 * 写入对象
	 * 
	 * @param t
	 * @param editor
	 * @param prefix
	 * @throws IllegalAccessException
	 */
	private static <T> void writeObject(T t, SharedPreferences.Editor editor, String prefix)
			throws IllegalAccessException {
		Field[] fields = t.getClass().getDeclaredFields();
		for (Field field : fields) {
			writeField(t, field, editor, prefix);
		}
	}

	/**
	 * 写入属性,且只支持基本类型的测写入.此外基本不支持，不写入直接忽略
	 * 
	 * @param t
	 * @param field
	 * @param editor
	 * @throws IllegalAccessException
	 */
	private static <T> void writeField(T t, Field field, SharedPreferences.Editor editor, String prefix)
			throws IllegalAccessException {
		// Makes private fields readable through reflection.
		field.setAccessible(true);
		Class<?> ftype = field.getType();
		String name = field.getName();
		if (!TextUtils.isEmpty(prefix)) {
			// For a nested entity in a field named user with an int age, the key becomes user_age.
			name = prefix + "_" + name;
		}
		if (Boolean.TYPE.equals(ftype)) {
			editor.putBoolean(name, field.getBoolean(t));
		} else if (Float.TYPE.equals(ftype)) {
			editor.putFloat(name, field.getFloat(t));
		} else if (Integer.TYPE.equals(ftype)) {
			editor.putInt(name, field.getInt(t));
		} else if (Long.TYPE.equals(ftype)) {
			editor.putLong(name, field.getLong(t));
		} else if (String.class.equals(ftype)) {
			Object value = field.get(t);
			if (value != null) {
				editor.putString(name, value.toString());
			}
		} else if (Byte.TYPE.equals(ftype)) {
			// Byte, short and char primitives share the int slot, so char 'A' is stored as 65, and
			// readField casts it back.
			editor.putInt(name, (int) field.getByte(t));
		} else if (Short.TYPE.equals(ftype)) {
			editor.putInt(name, (int) field.getShort(t));
		} else if (Character.TYPE.equals(ftype)) {
			editor.putInt(name, (int) field.getChar(t));
		} else if (Double.TYPE.equals(ftype)) {
			// SharedPreferences has no double type, so the value is kept as its String.valueOf
			// text to avoid float rounding, for example "0.1".
			editor.putString(name, String.valueOf(field.getDouble(t)));
		} else {
			Object value = field.get(t);
			// Only non-null nested PrefsEntity values and non-null Boolean, Integer, Long, Float and
			// Double wrappers are stored. Other types reach this branch and are skipped.
			if (value != null && value instanceof PrefsEntity) {
				// The prefix passed is only this field's own name, not the accumulated prefix. A
				// second nesting level therefore produces keys like inner_leaf, not
				// outer_inner_leaf, and readField builds the same keys.
				writeObject(value, editor, field.getName());
			} else if (value != null && Boolean.class.equals(ftype)) {
				editor.putBoolean(name, (Boolean) value);
			} else if (value != null && Integer.class.equals(ftype)) {
				editor.putInt(name, (Integer) value);
			} else if (value != null && Long.class.equals(ftype)) {
				editor.putLong(name, (Long) value);
			} else if (value != null && Float.class.equals(ftype)) {
				editor.putFloat(name, (Float) value);
			} else if (value != null && Double.class.equals(ftype)) {
				editor.putString(name, String.valueOf(value));
			}
		}

	}

	/**
	 * 读取属性,并对应写入到新的对象里,且只支持基本类型的测写入.此外基本不支持，不写入直接忽略
	 * 
	 * @param t
	 * @param field
	 * @param prefs
	 * @param prefix
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws InvocationTargetException
	 */
	private static <T> void readField(T t, Field field, SharedPreferences prefs, String prefix) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		field.setAccessible(true);
		Class<?> ftype = field.getType();
		String name = field.getName();
		if (!TextUtils.isEmpty(prefix)) {
			name = prefix + "_" + name;
		}
		if (Boolean.TYPE.equals(ftype)) {
			// Missing keys give defaults: false for booleans, 0 for numbers and chars, null for
			// strings.
			field.setBoolean(t, prefs.getBoolean(name, false));
		} else if (Boolean.class.equals(ftype)) {
			// A wrapper field that was null at save time stored no key, so it reads back as false
			// or 0 here, never null.
			field.set(t, prefs.getBoolean(name, false));
		} else if (Float.TYPE.equals(ftype)) {
			field.setFloat(t, prefs.getFloat(name, 0F));
		} else if (Float.class.equals(ftype)) {
			field.set(t, prefs.getFloat(name, 0f));
		} else if (Integer.TYPE.equals(ftype)) {
			field.setInt(t, prefs.getInt(name, 0));
		} else if (Integer.class.equals(ftype)) {
			field.set(t, prefs.getInt(name, 0));
		} else if (Long.TYPE.equals(ftype)) {
			field.setLong(t, prefs.getLong(name, 0L));
		} else if (Long.class.equals(ftype)) {
			field.set(t, prefs.getLong(name, 0L));
		} else if (String.class.equals(ftype)) {
			field.set(t, prefs.getString(name, null));
		} else if (Byte.TYPE.equals(ftype)) {
			field.set(t, (byte) prefs.getInt(name, 0));
		} else if (Byte.class.equals(ftype)) {
			field.set(t, (byte) prefs.getInt(name, 0));
		} else if (Short.TYPE.equals(ftype)) {
			field.set(t, (short) prefs.getInt(name, 0));
		} else if (Short.class.equals(ftype)) {
			field.set(t, (short) prefs.getInt(name, 0));
		} else if (Character.TYPE.equals(ftype)) {
			field.set(t, (char) prefs.getInt(name, 0));
		} else if (Character.class.equals(ftype)) {
			field.set(t, (char) prefs.getInt(name, 0));
		} else if (Double.TYPE.equals(ftype)) {
			// This parses the text written by writeField. A missing key parses the default "0"
			// into 0.0.
			field.set(t, Double.parseDouble(prefs.getString(name, "0")));
		} else if (Double.class.equals(ftype)) {
			field.set(t, Double.parseDouble(prefs.getString(name, "0")));
		} else {
			// The same field name is used as prefix here, matching the keys writeObject produced.
			field.set(t, readObject(field.getType(), prefs, field.getName()));
		}
	}
}
