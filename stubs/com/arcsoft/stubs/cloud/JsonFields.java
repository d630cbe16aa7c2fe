package com.arcsoft.stubs.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Part of the cloud stand-in (see CloudStore): turns the plain holder objects the LeCam library
 * hands to the app (Profile, Schedules, PhoneInfo ...: public fields of simple types, arrays and
 * other such holders) into JSON and back, so the stand-in servers can keep them on disk.
 */
public final class JsonFields {

	private JsonFields() {
	}

	/** The object's public instance fields as JSON (null fields left out). */
	public static JSONObject toJson(Object o) {
		JSONObject j = new JSONObject();
		if (o == null) {
			return j;
		}
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				Object v = f.get(o);
				if (v != null) {
					j.put(f.getName(), value(v));
				}
			} catch (Exception e) {
				// a field that cannot be read is left out
			}
		}
		return j;
	}

	/** A new object of the type, with the fields JSON names filled in. */
	public static <T> T fromJson(JSONObject j, Class<T> type) {
		try {
			T o = type.getDeclaredConstructor().newInstance();
			merge(j, o);
			return o;
		} catch (Exception e) {
			return null;
		}
	}

	/** Copies the fields JSON names into the object. */
	public static void merge(JSONObject j, Object o) {
		if (j == null || o == null) {
			return;
		}
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || !j.has(f.getName())) {
				continue;
			}
			try {
				f.set(o, read(j.get(f.getName()), f.getType()));
			} catch (Exception e) {
				// a field of another shape is left as it is
			}
		}
	}

	private static Object value(Object v) throws Exception {
		Class<?> c = v.getClass();
		if (v instanceof String || v instanceof Number || v instanceof Boolean) {
			return v;
		}
		if (c.isArray()) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < Array.getLength(v); i++) {
				Object e = Array.get(v, i);
				a.put(e == null ? JSONObject.NULL : value(e));
			}
			return a;
		}
		return toJson(v);
	}

	private static Object read(Object j, Class<?> type) throws Exception {
		if (j == null || j == JSONObject.NULL) {
			return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
		}
		if (type == String.class) {
			return j.toString();
		}
		if (type == int.class || type == Integer.class) {
			return ((Number) j).intValue();
		}
		if (type == long.class || type == Long.class) {
			return ((Number) j).longValue();
		}
		if (type == double.class || type == Double.class) {
			return ((Number) j).doubleValue();
		}
		if (type == float.class || type == Float.class) {
			return ((Number) j).floatValue();
		}
		if (type == boolean.class || type == Boolean.class) {
			return j;
		}
		if (type.isArray()) {
			JSONArray a = (JSONArray) j;
			Object arr = Array.newInstance(type.getComponentType(), a.length());
			for (int i = 0; i < a.length(); i++) {
				Array.set(arr, i, read(a.get(i), type.getComponentType()));
			}
			return arr;
		}
		return fromJson((JSONObject) j, type);
	}
}
