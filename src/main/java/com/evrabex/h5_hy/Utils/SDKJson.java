/*
 * Wraps org.json lookups so that parse errors and missing or mistyped keys print a stack trace and
 * return null instead of throwing the checked JSONException. Callers must check each result for
 * null.
 */
package com.evrabex.h5_hy.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKJson {
    public static JSONObject decode(String string) {
        JSONObject jsonData = null;
        try {
            //生成 JSONObject
            jsonData = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    public static String getString(JSONObject jsonObject, String name) {
        String result = null;
        try {
            // Android's getString coerces non-string values, so a number 5 comes back as "5".
            result = jsonObject.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String name){
        JSONArray json = null;
        try {
            json = jsonObject.getJSONArray(name);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }
}
