/*
 * Wraps an org.json JSONObject so that building and reading fields never throws: each put logs any
 * exception and returns this for chaining, and each getter logs a failure and returns a default of
 * null, 0 or false. InternalPayment uses it to build its callback payloads and to parse purchase
 * and SKU JSON strings again.
 */
package com.ralnoro.game.util.billing;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json {
	private JSONObject jsonObject = null;

	public Json() {
		this(new JSONObject());
	}

	/**
	 * Malformed input yields an empty object instead of an exception, so a caller cannot tell bad
	 * input from an empty one.
	 */
	public Json(String json) {
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
			jsonObject = new JSONObject();
			e.printStackTrace();
		}
	}

	/**
	 * Stores the given object itself rather than a copy, so puts through this wrapper also change
	 * the caller's object.
	 */
	public Json(JSONObject jsObject) {
		jsonObject = jsObject;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public Json put(String name, boolean value) {
		try {
			jsonObject.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public Json put(String name, int value) {
		try {
			jsonObject.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public Json put(String name, long value) {
		try {
			jsonObject.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public Json put(String name, double value) {
		try {
			jsonObject.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Also takes JSONArray and JSONObject values, as InternalPayment does for its purchases and
	 * skuDetails arrays.
	 */
	public Json put(String name, Object value) {
		try {
			jsonObject.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public Object get(String key) {
		Object value = null;
		try {
			value = jsonObject.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public int getInt(String key) {
		// A missing key or a value that cannot be read as an int returns 0, the same as a stored
		// 0.
		int value = 0;
		try {
			value = jsonObject.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public boolean getBoolean(String key) {
		boolean value = false;
		try {
			value = jsonObject.getBoolean(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public double getDouble(String key) {
		double value = 0;
		try {
			value = jsonObject.getDouble(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public JSONArray getJSONArray(String key) {
		// Null here means the key was missing or did not hold an array; the other object getters
		// follow the same rule.
		JSONArray value = null;
		try {
			value = jsonObject.getJSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public JSONObject getJSONObject(String key) {
		JSONObject value = null;
		try {
			value = jsonObject.getJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public long getLong(String key) {
		long value = 0;
		try {
			value = jsonObject.getLong(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public String getString(String key) {
		String value = null;
		try {
			value = jsonObject.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public String toString() {
		return jsonObject.toString();
	}
}
