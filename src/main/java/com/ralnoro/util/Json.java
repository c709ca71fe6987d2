/*
 * Wraps one org.json JSONObject so that parsing, every put and every typed get catch their
 * exceptions: each failure prints a stack trace and the call carries on. Puts return this, so
 * calls chain, as in new Json().put("a", 1).put("b", true). Getters return a fixed fallback
 * instead of throwing: 0 for numbers, false for booleans and null for objects, arrays and strings.
 * A caller therefore cannot tell a missing or wrongly typed key from a stored fallback value.
 */
package com.ralnoro.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json {
    private JSONObject jsonObject;

    public Json() {
        this(new JSONObject());
    }

    /**
     * Any parse failure leaves an empty object rather than a null field, so later puts and gets
     * still run against it.
     */
    public Json(String jsonCharacter) {
        try {
            jsonObject = new JSONObject(jsonCharacter);
        } catch (Exception e) {
            jsonObject = new JSONObject();
            e.printStackTrace();
        }
    }

    /**
     * The given object is stored, not copied, so changes made through either reference show in
     * both.
     */
    public Json(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public Json put(String key, boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Json put(String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Json put(String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles by throwing; that is caught here and the object is
     * left unchanged.
     */
    public Json put(String key, double value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Json put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A missing key makes JSONObject.get throw, so the result here is null.
     */
    public Object get(String key) {
        Object value = null;
        try {
            value = jsonObject.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A missing key, or a value org.json cannot turn into a number, yields 0, the same as a stored
     * 0.
     */
    public int getInt(String key) {
        int result = 0;
        try {
            result = jsonObject.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean getBoolean(String key) {
        boolean result = false;
        try {
            result = jsonObject.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public double getDouble(String key) {
        double result = 0;
        try {
            result = jsonObject.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONArray getJSONArray(String key) {
        JSONArray result = null;
        try {
            result = jsonObject.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject getJSONObject(String key) {
        JSONObject result = null;
        try {
            result = jsonObject.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getLong(String key) {
        long result = 0L;
        try {
            result = jsonObject.getLong(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getString(String key) {
        String result = null;
        try {
            result = jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delegates directly, without the try/catch that the other methods use.
     */
    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
