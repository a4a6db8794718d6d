/*
 * Keeps process-wide settings in mutable static fields: debug flags, the download folder name,
 * identifiers, versions and service endpoints. Of the endpoints only INITAPP_URL has a built-in
 * value; the rest and URL_SPECIALS stay null until initApp or other code assigns them.
 */
package com.evrabex.h5_hy.Config;

import com.evrabex.h5_hy.Utils.SDKJson;
import com.evrabex.h5_hy.Utils.SDKLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKConfig {

    public static boolean DEBUG_LOG = true;
    public static String DEBUG_LOG_TAG = "SDK_DEBUG";

    /**
     * Used by Download both as the public download directory and when it rebuilds the finished
     * file's path.
     */
    public static String DOWNLOAD_DIR = "yrdownloads";

    public static String G_ID = "roh5";
    public static String API_VER = "1.0";
    public static String APP_VER = "1.0";

    // 获取配置
    public static String INITAPP_URL = "http://h5game.example/h5app/initApp.php";
    // 启动接口
    public static String STARTAPP_URL;
    // 页面加载接口
    public static String PAGELOADAPP_URL;
    // 更新检测接口
    public static String UPDATEAPP_URL;
    // 游戏登录接口
    public static String GAMELOGIN_URL;

    public static JSONArray URL_SPECIALS;

    /**
     * Replaces all five fields on each call, reading the same-named keys of toJSON through
     * SDKJson.
     */
    public static void initApp(JSONObject toJSON) {
        STARTAPP_URL = SDKJson.getString(toJSON, "STARTAPP_URL");
        PAGELOADAPP_URL = SDKJson.getString(toJSON, "PAGELOADAPP_URL");
        UPDATEAPP_URL = SDKJson.getString(toJSON, "UPDATEAPP_URL");
        GAMELOGIN_URL = SDKJson.getString(toJSON, "GAMELOGIN_URL");
        URL_SPECIALS = SDKJson.getJSONArray(toJSON, "URL_SPECIALS");

        SDKLog.e("SDKConfig.initApp: STARTAPP_URL => " + SDKConfig.STARTAPP_URL);
        SDKLog.e("SDKConfig.initApp: PAGELOADAPP_URL => " + SDKConfig.PAGELOADAPP_URL);
        SDKLog.e("SDKConfig.initApp: UPDATEAPP_URL => " + SDKConfig.UPDATEAPP_URL);
        SDKLog.e("SDKConfig.initApp: GAMELOGIN_URL => " + SDKConfig.GAMELOGIN_URL);
        SDKLog.e("SDKConfig.initApp: URL_SPECIALS => " + SDKConfig.URL_SPECIALS);
    }
}
