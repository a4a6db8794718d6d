/*
 * Dispatches a JSON request from page script by name. parse reads func_name, calls the private
 * no-argument method with that name plus a leading underscore, and wraps the JSON text it returns
 * in a response envelope. The decoded request is kept in a field so handlers such as _initSDK can
 * read their arguments, which means parse must set it before the invoke. Responses carry code "0"
 * with data, or code "1" with a msg.
 */
package com.evrabex.h5_hy.WebView.System;

import com.evrabex.h5_hy.App.BaseInfo;
import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.SDKJson;
import com.evrabex.h5_hy.Utils.SDKLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsCallApp {
    private JSONObject funcPara;
    private String func_name;

    /**
     * For example, {"func_name":"getAppVer"} invokes _getAppVer and returns {"code": "0",
     * "data":{...}}. A missing func_name becomes null, so "_null" is looked up and an invalid
     * func_name error is returned.
     */
    public String parse(String funcParaString) {
        String mResult = "{\"code\": \"1\", \"msg\":\"unknown\"}";
        funcPara = SDKJson.decode(funcParaString);
        if (funcPara == null) {
            mResult = "{\"code\": \"1\", \"msg\":\"funcParam decode error!\"}";
        } else {
            func_name = SDKJson.getString(funcPara, "func_name");
            try {
                Method method = getClass().getDeclaredMethod("_" + func_name);
                String data_str = (String) method.invoke(this);
                SDKLog.e("JsCallApp.parse: data_str => " + data_str);
                if (data_str == null) {
                    mResult = "{\"code\": \"1\", \"msg\":\"get result data error!\"}";
                } else {
                    // data_str is spliced in unquoted, so each handler must return valid JSON
                    // text.
                    mResult = "{\"code\": \"0\", \"data\":" + data_str + "}";
                }
            } catch (NoSuchMethodException e) {
                mResult = "{\"code\": \"1\", \"msg\":\"invalid func_name: " + func_name + "\"}";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mResult;
    }

    /**
     * Copies device and app values from BaseInfo into one JSON object. It returns null if building
     * the object fails, and parse reports that as a result data error.
     */
    private String _getBaseInfo() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("sys_ver", BaseInfo.SYS_VER);
            json.put("package", BaseInfo.PACKAGE);
            json.put("model", BaseInfo.MODEL);
            json.put("mfr", BaseInfo.MFR);
            json.put("imei", BaseInfo.IMEI);
            json.put("res_width", BaseInfo.RES_WIDTH);
            json.put("res_height", BaseInfo.RES_HEIGHT);
            json.put("mac_addr", BaseInfo.MAC_ADDR);
            json.put("net_type", BaseInfo.NET_TYPE);
            json.put("carrier", BaseInfo.CARRIER);
            json.put("android_id", BaseInfo.ANDROID_ID);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String _getAppVer() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("app_ver", SDKConfig.APP_VER);
            json.put("api_ver", SDKConfig.API_VER);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String _initSDK() {
        String result = null;
        try {
            String[] keys = new String[]{"URL_SPECIALS"};
            JSONObject paraObj = funcPara.getJSONObject("func_para");
            try {
                JSONObject json = new JSONObject();
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    if (paraObj.has(key)) {
                        JSONArray val = paraObj.getJSONArray(key);
                        Field field = SDKConfig.class.getField(key);
                        // URL_SPECIALS is read as SDKConfig.URL_SPECIALS, so it is static and
                        // Field.set ignores the instance passed as target. The public no-argument
                        // constructor must still succeed.
                        field.set(SDKConfig.class.getConstructor().newInstance(), val);
                        json.put(key, "OK");
                    }
                }
                result = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
