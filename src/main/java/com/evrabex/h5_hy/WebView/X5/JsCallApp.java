/*
 * Dispatches a JSON request from page script to a private method chosen by name, and wraps that
 * method's output in a JSON envelope. parse decodes the request and keeps it in funcPara, then
 * reflectively invokes the no-argument method named "_" plus func_name. Each handler returns JSON
 * text or null. _initSDK reads its arguments from the stored funcPara, so handlers only work when
 * called through parse on the same instance.
 */
package com.evrabex.h5_hy.WebView.X5;

import com.evrabex.h5_hy.App.BaseInfo;
import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.SDKJson;
import com.evrabex.h5_hy.Utils.SDKLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************************************************************
 * WebView.addJavascriptInterface(..., "AppFunc");
 ******************************************************************************/
public
class JsCallApp
{
    private String funcName;
    private JSONObject funcPara;

    /**
     * Returns code 0 with the handler's JSON under data, or code 1 with a msg. Example:
     * {"func_name":"getAppVer"} invokes _getAppVer and yields {"code": "0",
     * "data":{"app_ver":...,"api_ver":...}}.
     */
    public String parse(String funcParam)
    {
        String result = "{\"code\": \"1\", \"msg\":\"unknown\"}";

        funcPara = SDKJson.decode(funcParam);
        if (funcPara != null) {
            funcName = SDKJson.getString(funcPara, "func_name");
            try {
                // getDeclaredMethod finds private methods declared on this class. A name with no
                // matching method lands in the NoSuchMethodException branch.
                Method method = this.getClass().getDeclaredMethod("_" + funcName);
                String data_str = (String) method.invoke(this);
                SDKLog.e("JsCallApp.parse: data_str => " + data_str);
                if (data_str != null) {
                    // data_str is spliced in unquoted, so it must already be valid JSON text.
                    result = "{\"code\": \"0\", \"data\":" + data_str + "}";
                }else{
                    result = "{\"code\": \"1\", \"msg\":\"get result data error!\"}";
                }
            } catch (NoSuchMethodException e) {
                result = "{\"code\": \"1\", \"msg\":\"invalid func_name: " + funcName + "\"}";
            } catch (Exception e) {
                // Any other failure, such as a handler throwing, leaves result at the initial
                // unknown message.
                e.printStackTrace();
            }
        }else{
            result = "{\"code\": \"1\", \"msg\":\"funcParam decode error!\"}";
        }

        return result;
    }

    /** 获取 手机设备信息 */
    private String _getBaseInfo()
    {
        JSONObject json;
        String data = null;

        try {
            json = new JSONObject();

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

            data = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /* 获取 SDK 版本号*/
    private String _getAppVer()
    {
        JSONObject json;
        String data = null;
        try {
            json = new JSONObject();

            json.put("app_ver", SDKConfig.APP_VER);
            json.put("api_ver", SDKConfig.API_VER);

            data = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /* 初始化 */
    private String _initSDK()
    {
        JSONObject json;
        String data = null;
        try {
            // Only keys in this list are copied into SDKConfig, and other func_para entries are
            // ignored. Each key must name a public SDKConfig field that accepts a JSONArray, or
            // the exception is caught and data stays null.
            String keys[] = {"URL_SPECIALS"};

            JSONObject para_obj = funcPara.getJSONObject("func_para");
            try {
                json = new JSONObject();
                for (int i = 0; i < keys.length; ++i) {
                    String key = keys[i];
                    if (para_obj.has(key)) {
                        JSONArray val = para_obj.getJSONArray(key);

                        Field field = SDKConfig.class.getField(key);
                        // Sets the field through a newly constructed SDKConfig. X5WebView reads
                        // SDKConfig.URL_SPECIALS statically when deciding which links open outside
                        // the WebView.
                        field.set(SDKConfig.class.getConstructor().newInstance(), val);

                        json.put(key, "OK");
                    }
                }
                // A missing func_para object throws before this point and returns null, which
                // parse reports as a result data error. Keys that are present are echoed back with
                // OK.
                data = json.toString();
            }catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}
