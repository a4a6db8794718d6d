/*
 * Performs a blocking HTTP GET and returns the response body as one string, or null on a non-200
 * status or any error. getResult starts the recursive _getResult at retry count zero. Only an
 * EOFException leads to another attempt, and each attempt opens a fresh connection. Each attempt's
 * connection is disconnected in its own finally block.
 */
package com.evrabex.h5_hy.Utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
    /**
     * Number of retries after the first try. Counts 0, 1 and 2 retry and count 3 does not, so at
     * most four attempts are made.
     */
    private static int MAX_RETRIES = 3;

    public static String getResult(String url) {
        return _getResult(url, 0);
    }

    public static String _getResult(String urlStr, int retryCount) {
        HttpURLConnection urlConn = null;
        String resultString = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(5000);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("Accept-Encoding", "utf8");
            // HONEYCOMB_MR2 is API 13, so the Connection: close header is sent on API 14 and
            // later, asking the server not to keep the connection open.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                SDKLog.e("HttpRequest.get: 添加属性 Connection:close");
                urlConn.setRequestProperty("Connection", "close");
            }
            int statusCode = urlConn.getResponseCode();
            if (statusCode == 200) {
                StringBuffer sbf = new StringBuffer();
                InputStream inputStream = urlConn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                while ((line = bufferedReader.readLine()) != null)
                    sbf.append(line);
                inputStream.close();
                bufferedReader.close();
                resultString = sbf.toString();
            } else {
                SDKLog.e("HttpRequest.getResult: 请求失败代码 => " + statusCode + ", 请求URL => " + urlStr);
            }
        } catch (EOFException eofe) {
            SDKLog.e("HttpRequest.getResult: EOFException 错误， retryCount: " + retryCount);
            if (retryCount < MAX_RETRIES) {
                // The retry's result, which may be null, replaces this attempt's result. The
                // finally block still disconnects this attempt's connection.
                resultString = _getResult(urlStr, retryCount + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.e("HttpRequest.getResult: 请求异常 => " + e.toString());
        } finally {
            if (urlConn != null)
                urlConn.disconnect();
        }
        return resultString;
    }
}
