/*
 * Dispatches page calls encoded as JSON with a func_name. getAppResData, setRoleInfo and pay are
 * handled here, and everything else goes to the X5 JsCallApp. setAppResData must run first, since
 * the handlers read the logo bytes, context and app id it stores. Results are wrapped as code 0
 * with data, or as code 1 when a handler returns null.
 */
package com.evrabex.h5_hy.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.sdk.port.PayInfo;
import com.android.sdk.port.PayListener;
import com.android.sdk.port.RoleBean;
import com.android.sdk.port.SDKPay;
import com.evrabex.h5_hy.MainActivity;
import com.evrabex.h5_hy.Utils.SDKJson;

import org.json.JSONObject;

/******************************************************************************
 * 页面调用的 "AppFunc"：自己处理应用资源、角色和支付，其余功能交给 WebView.X5.JsCallApp
 ******************************************************************************/
public class JsCallApp {
    private static byte[] appResData;
    private static Context mContext;
    private static String appid;

    public static void setAppResData(byte[] logoPng, Context context, String appId) {
        appResData = logoPng;
        mContext = context;
        appid = appId;
    }

    public static String parse(String funcParam) {
        JSONObject funcPara = SDKJson.decode(funcParam);
        // If decoding yields null, the name is null, matches no case and the call is forwarded.
        String funcName = funcPara == null ? null : funcPara.optString("func_name");
        String data;
        if ("getAppResData".equals(funcName)) {
            data = _getAppResData();
        } else if ("setRoleInfo".equals(funcName)) {
            data = _setRoleInfo(funcPara);
        } else if ("pay".equals(funcName)) {
            data = _pay(funcPara);
        } else {
            // getBaseInfo、getAppVer、initSDK 以及解析错误、未知功能
            return new com.evrabex.h5_hy.WebView.X5.JsCallApp().parse(funcParam);
        }
        LanLog.i(MainActivity.TAG, "JsCallApp.parse: " + funcName + " data => " + data);
        if (data == null) {
            return "{\"code\": \"1\", \"msg\":\"get result data error!\"}";
        }
        // data is spliced in unquoted, so it must already be JSON text; each handler returns an
        // object string.
        return "{\"code\": \"0\", \"data\":" + data + "}";
    }

    /** 获取 应用资源：appid 和 图标(base64) */
    private static String _getAppResData() {
        try {
            JSONObject json = new JSONObject();
            json.put("appid", appid);
            // NO_WRAP keeps the base64 free of line breaks so it fits in one JSON string value.
            json.put("logo", Base64.encodeToString(appResData, Base64.NO_WRAP));
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 设置 玩家角色 */
    private static String _setRoleInfo(JSONObject funcPara) {
        try {
            JSONObject para = funcPara.getJSONObject("func_para");
            RoleBean roleBean = new RoleBean();
            roleBean.setRoleId(para.getString("roleId"));
            roleBean.setServerId(para.getString("serverId"));
            // Stored in MainActivity so a later pay call can use it; each call replaces the
            // previous role.
            MainActivity.roleBeanjson = roleBean;
            return "{\"role\":\"OK\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 支付：需要先设置角色 */
    private static String _pay(JSONObject funcPara) {
        // Without a role, pay returns null, which parse turns into code 1.
        if (MainActivity.roleBeanjson == null) {
            LanLog.e(MainActivity.TAG, "JsCallApp._pay: 没有角色信息，不能支付");
            return null;
        }
        try {
            JSONObject para = funcPara.getJSONObject("func_para");
            PayInfo payInfo = new PayInfo();
            payInfo.setPrice(para.getString("price"));
            payInfo.setWaresname(para.getString("waresname"));
            payInfo.setCpOrderId(para.getString("cpOrderId"));
            payInfo.setOrderid(para.getString("orderid"));
            // The context given to setAppResData must be an Activity; otherwise this cast throws
            // and the call ends with a null result.
            Activity activity = (Activity) mContext;
            // The payment result only reaches the log. The page gets pay OK as soon as the request
            // is handed over, not when the payment finishes.
            SDKPay.getInstance(activity).pay(activity, MainActivity.roleBeanjson, payInfo, new PayListener() {
                @Override
                public void onCompleted(int ret, PayInfo info) {
                    // ret = 0 支付成功, -1 支付失败, -2 取消支付
                    LanLog.i(MainActivity.TAG, "JsCallApp._pay: 支付结果 = " + ret + ", 订单 = " + info.getCpOrderId());
                }
            });
            return "{\"pay\":\"OK\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
