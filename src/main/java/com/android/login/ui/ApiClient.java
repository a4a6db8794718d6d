/*
 * Posts a JSON body to the account server on a new thread and delivers the parsed reply on the
 * main thread. post appends the function name as a query parameter, and _post does the blocking
 * HTTP exchange. A main-thread runnable then builds a UserBean from the reply, dismisses the
 * shared loading dialog and calls the listener. On any network or parse failure nothing is posted
 * back, so neither the dialog nor the listener is touched.
 */
package com.android.login.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 账号服务器接口：子线程发送, 主线程回调 onCompleted(function, code, userBean)
 */
public class ApiClient {

    /** 账号服务器地址 */
    public static String URL = "http://sdk.example/api/user.php";

    public static void post(Context context, final String function, final String params, final LoginListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Declared final so the main-thread runnable can capture it.
                final JSONObject result;
                try {
                    result = new JSONObject(_post(URL + "?function=" + function, params));
                } catch (Exception e) {
                    // 没有结果: 由等待框的倒计时弹出重试
                    DebugLog.log("ApiClient.post: function = " + function + ", " + e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserBean userBean = new UserBean();
                        userBean.setAccount(result.optString("account", null));
                        userBean.setUserid(result.optString("userid", null));
                        userBean.setPasswd(result.optString("passwd", null));
                        userBean.setMobile(result.optString("mobile", null));
                        if (LodingDialogUtil.getDialog() != null) {
                            LodingDialogUtil.getDialog().dismiss();
                        }
                        if (listener != null) {
                            // A reply without a code reports -1, and each missing field leaves the
                            // matching UserBean field null.
                            listener.onCompleted(function, result.optInt("code", -1), userBean);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Both timeouts are 5000 ms. The reply is read line by line and joined without line breaks,
     * which leaves JSON intact. Any exception propagates to post, and the connection is
     * disconnected in every case.
     */
    private static String _post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }
}
