/*
 * Gathers device, display, network and carrier details into public static strings and later turns
 * them into a URL query string. get() must run first, and it must get an Activity. It stores the
 * context in a static field that every private helper reads, fills the fields in a fixed order and
 * then clears the context. getUri() then reads those fields plus SDKConfig values and URL-encodes
 * each one. A run that finishes sets a flag so later get() calls do nothing, while a run that
 * throws leaves the flag unset so the next call collects again.
 */
package com.evrabex.h5_hy.App;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.SDKLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;

public class BaseInfo
{
    /**
     * Set only while get() runs so the private helpers can reach system services without taking a
     * parameter; the helpers rely on it being non-null.
     */
    private static Context mContext;

    /**
     * 0 until a collection finishes without throwing, then 1; nothing resets it, so a completed
     * collection happens at most once per process.
     */
    private static int getStatus = 0;

    public static  String IMEI; //国际移动设备识别码（International Mobile Equipment Identity ）
    public static  String MAC_ADDR; //硬件网卡mac地址
    public static  String ANDROID_ID; //首次开机分配，系统升级不变化，双卡双待手机为双卡返回同一值，恢复出厂设置改变，刷机改变ROM类型改变
    public static  String IP_ADDR; //wifi/流量网络ip地址
    public static  String RES_WIDTH; //分辨率宽
    public static  String RES_HEIGHT; //分辨率高
    public static  String MODEL; //设备型号
    public static  String MFR; //设备制造商
    public static  String SYS_VER; //操作系统版本
    public static  String NET_TYPE; //网络类型
    public static  String CARRIER; //运营商
    public static  String PACKAGE; //应用包名

    public static void get(Context context)
    {
        SDKLog.e("BaseInfo.get: 收集手机信息");

        // Only a completed run short-circuits here; after a failed run the flag is still 0 and
        // everything is gathered again.
        if (getStatus == 1) SDKLog.e("BaseInfo.get: 收集手机信息已完成");
        else
        {
            mContext = context;
            // The assignments run in sequence inside one try, so an exception in any helper leaves
            // earlier fields set, later ones untouched and the flag at 0. One such exception is a
            // ClassCastException when the context is not an Activity.
            try
            {
                SYS_VER = Build.VERSION.RELEASE;
                MODEL = Build.MODEL;
                MFR = Build.MANUFACTURER;
                IMEI = _get_imei();
                DisplayMetrics displayMetrics = _get_displayMetrics();
                RES_WIDTH = String.valueOf(displayMetrics.widthPixels);
                RES_HEIGHT = String.valueOf(displayMetrics.heightPixels);
                MAC_ADDR = _get_mac_addr();
                IP_ADDR = _get_ip_addr();
                NET_TYPE = _get_net_type();
                CARRIER = _get_carrier();
                ANDROID_ID = _get_android_id();
                PACKAGE = mContext.getPackageName();

                // Set only after the last field is assigned, so the flag never marks a partial run
                // as done.
                getStatus = 1;
                SDKLog.e("BaseInfo.get: 收集手机信息成功");
            }
            catch (Exception e)
            {
                SDKLog.e("BaseInfo.get: 收集手机信息错误！ " + e.toString());
                e.printStackTrace();
            }
            // Cleared on both success and failure, so the static field holds no context after
            // get() returns.
            mContext = null;
        }
    }

    /**
     * Returns the telephony device id, or null when reading it throws SecurityException; getUri()
     * later sends that null as an empty imei parameter.
     */
    private static String _get_imei(){
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            return  tm.getDeviceId();
        }
        catch (SecurityException e) { e.printStackTrace(); } // 无权读取设备号，其余信息照常收集

        return null;

    }

    /**
     * Needs mContext to be an Activity because of the cast; the metrics come from the default
     * display of that Activity's window manager.
     */
    private static DisplayMetrics _get_displayMetrics()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Maps the active network to a code. Wi-Fi gives "1", and the listed mobile subtypes give "2",
     * "3" or "4". It stays "0" when nothing is connected, for other network types, and for mobile
     * subtypes not listed. For example, a connected LTE network gives "4".
     */
    private static String _get_net_type()
    {
        String net_type = "0";
        NetworkInfo cm = ((ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (cm != null && cm.isConnected())
        {
            switch (cm.getType())
            {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (cm.getSubtype())
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA: net_type = "2"; break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: net_type = "3"; break;

                        case TelephonyManager.NETWORK_TYPE_LTE: net_type = "4"; break;
                    }
                    break;

                case ConnectivityManager.TYPE_WIFI: net_type = "1"; break;
            }
        }

        return net_type;
    }

    /**
     * Compares the SIM operator code with fixed values. The first three map to "1", the next two
     * to "2" and "3", and any other or empty code leaves "0".
     */
    private static String _get_carrier()
    {
        String carrier = "0";
        TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carr = telephonyManager.getSimOperator();
        if (carr != null)
        {
            if (carr.equals("46000") || carr.equals("46002") || carr.equals("46007")) carrier = "1";
            if (carr.equals("46001")) carrier = "2";
            if (carr.equals("46003")) carrier = "3";
        }
        return carrier;
    }

    private static String _get_android_id()
    {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Starts as an empty string, so disabled Wi-Fi or missing connection info yields "" rather
     * than null.
     */
    private static String _get_mac_addr()
    {
        String mac_addr = "";
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) // WiFi已启用，可以获取mac地址
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null)
            {
                mac_addr = wifiInfo.getMacAddress();
                // When the Wi-Fi API reports exactly this fixed value, the address is read from
                // the network interfaces instead.
                if(mac_addr.equals("02:00:00:00:00:00"))
                {
                    try{
                        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                        // Each interface that has a hardware address overwrites mac_addr, so the
                        // result is the address of the last such interface in enumeration order.
                        while (interfaces.hasMoreElements()) {
                            NetworkInterface iF = interfaces.nextElement();

                            byte[] addr = iF.getHardwareAddress();
                            if (addr == null || addr.length == 0) {
                                continue;
                            }

                            StringBuilder buf = new StringBuilder();
                            for (byte b : addr) {
                                // Each byte becomes two uppercase hex digits plus a colon, and the
                                // trailing colon is dropped below; bytes 0x0A and 0xFF give
                                // "0A:FF".
                                buf.append(String.format("%02X:", b));
                            }
                            if (buf.length() > 0) {
                                buf.deleteCharAt(buf.length() - 1);
                            }
                            mac_addr = buf.toString();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        mac_addr = "";
                    }
                }
            }
        }


        return mac_addr;
    }

    /**
     * Prefers the Wi-Fi address and otherwise falls back to the first non-loopback IPv4 address on
     * any interface. Returns null when neither is found or enumeration throws.
     */
    private static String _get_ip_addr()
    {

        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) // WiFi已启用，可以获取ip地址
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) // 0 为WiFi未连接
            {
                int ipAddress = wifiInfo.getIpAddress();
                // The lowest byte is printed first, so 0x0101A8C0 gives 192.168.1.1.
                return String.format("%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
            }
        }

        // WiFi未启用或其他网络，获取流量网络ip地址
        try
        {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements())
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 and loopback addresses are skipped; the first remaining address ends
                    // the whole search.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) return inetAddress.getHostAddress().toString();
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }

        return null;
    }

    /**
     * Every value passes through urlencode, so a field that is still null (get() not run, or a
     * helper returned null) becomes an empty parameter, not the text "null".
     */
    public static String getUri()
    {
        return "?g_id="           + urlencode(SDKConfig.G_ID)
                +     "&package="      + urlencode(PACKAGE)
                +     "&imei="         + urlencode(IMEI)
                +     "&mac="          + urlencode(MAC_ADDR)
                +     "&android_id="   + urlencode(ANDROID_ID)
                +     "&ip="           + urlencode(IP_ADDR)
                +     "&network="      + urlencode(NET_TYPE)
                +     "&operator="     + urlencode(CARRIER)
                +     "&device_width=" + urlencode(RES_WIDTH)
                +     "&device_height="+ urlencode(RES_HEIGHT)
                +     "&brand="        + urlencode(MFR)
                +     "&model="        + urlencode(MODEL)
                +     "&os_ver="       + urlencode(SYS_VER)
                +     "&api_ver="      + urlencode(SDKConfig.API_VER)
                +     "&app_ver="      + urlencode(SDKConfig.APP_VER)
                ;
    }

    /**
     * Encodes as UTF-8, with spaces as "+" and reserved characters as percent escapes. A null
     * input throws inside encode and is caught, so it yields "".
     */
    private static String urlencode(String s)
    {
        String encoded = "";
        try
        {
            encoded = URLEncoder.encode(s, "UTF-8");
        }
        catch (Exception e)
        {
            SDKLog.e("BaseInfo.urlencode: [" + s + "]编码异常！e => " + e.toString());
            e.printStackTrace();
        }
        return encoded;
    }
}
