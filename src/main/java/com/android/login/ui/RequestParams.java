/*
 * Collects string request fields into one JSONObject under fixed snake_case keys, each setter
 * going through put. toString yields the JSON text to send.
 */
package com.android.login.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数, toString() 为发送的 JSON
 */
public class RequestParams {
    private final JSONObject params = new JSONObject();

    /**
     * Failures are only logged. In org.json, a null value removes the key, and setting the same
     * key again overwrites the earlier value.
     */
    private void put(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            DebugLog.log("RequestParams.put: " + e);
        }
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setChallenge(String challenge) {
        put("challenge", challenge);
    }

    public void setSign(String sign) {
        put("sign", sign);
    }

    public void setPackageName(String packageName) {
        put("package_name", packageName);
    }

    public void setAccount(String account) {
        put("account", account);
    }

    public void setPasswd(String passwd) {
        put("passwd", passwd);
    }

    public void setNewPasswd(String newPasswd) {
        put("new_passwd", newPasswd);
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setCode(String code) {
        put("code", code);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
