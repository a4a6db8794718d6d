/*
 * Reads the running app's installed versionCode from PackageManager. getVersionCode passes the
 * app's own package name to the private lookup. That lookup returns -1 for a null or blank name,
 * -2 when the package is not found or no info comes back, and the real code otherwise.
 */
package com.evrabex.h5_hy.Update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrabex.h5_hy.Utils.SDKLog;

public class PackageVersion {

    /**
     * 获取软件版本码
     */
    public int getVersionCode(Context context) {
        String packageName = context.getPackageName();

        //获取已安装本应用的versionCode
        return getVersionCodeByPackageName(context, packageName);
    }

    /**
     * 获取指定包名的应用的版本号
     */
    private int getVersionCodeByPackageName(Context context, String packageName) {
        SDKLog.e("PackageVersion.getVersionCodeByPackageName: 已安装包的packageName => " + packageName);
        int versionCode;
        if (isInvalidPackageName(packageName)) {
            versionCode = -1;
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                    SDKLog.e("PackageVersion.getVersionCodeByPackageName: 已安装包的versionCode => " + packageInfo.versionCode);
                } else {
                    versionCode = -2;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Caught here, so callers see only the -2 result.
                e.printStackTrace();
                versionCode = -2;
            }
        }
        return versionCode;
    }

    /**
     * 判断输入的包名是否错误
     */
    private boolean isInvalidPackageName(String packageName) {
        // Blank means empty after trimming, so a name made only of spaces is invalid.
        return (packageName == null) || (packageName.trim().length() == 0);
    }

}
