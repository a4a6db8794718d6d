/*
 * Requests phone-state and external-storage permissions and then calls MainApp.runApp. check
 * builds the permission list, keeps a static PermissionHelper, and either calls runApp directly or
 * starts a request whose callback calls it. The two static forwarders hand the Activity's result
 * callbacks to that helper, so check must run before either of them.
 */
package com.evrabex.h5_hy.Permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evrabex.h5_hy.App.MainApp;
import com.evrabex.h5_hy.Utils.SDKLog;
import com.evrabex.h5_hy.Utils.SDKResources;

public class MyPermissions {

    private static Context mContext;
    private static PermissionHelper.PermissionModel[] permissionModels;
    private static PermissionHelper permissionHelper;

    public static void check(Context context) {

        // Kept statically and cast to Activity below, so the caller must pass an Activity.
        mContext = context;

        // Each entry pairs a permission with explanation text from a string resource looked up by
        // name.
        PermissionHelper.PermissionModel[] permissionModels = new PermissionHelper.PermissionModel[]{
                new PermissionHelper.PermissionModel(
                        1, Manifest.permission.READ_PHONE_STATE,
                        mContext.getString(SDKResources.getStringId(mContext, "READ_PHONE_STATE_explain"))
                ),
                new PermissionHelper.PermissionModel(
                        1, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        mContext.getString(SDKResources.getStringId(mContext, "WRITE_EXTERNAL_STORAGE_explain"))
                )
        };

        permissionHelper = new PermissionHelper((Activity) mContext);
        permissionHelper.setOnAlterApplyPermission(new PermissionHelper.OnAlterApplyPermission() {
            @Override
            public void OnAlterApplyPermission() {
                MainApp.runApp();
            }
        });
        permissionHelper.setRequestPermission(permissionModels);

        // When all are granted, runApp is called here; otherwise only applyPermission runs and
        // runApp is left to the callback set above.
        if (permissionHelper.isAllApplyPermission()) {
            SDKLog.e("MainApp._checkPermissions: 需要的权限，全部已经获取");
            MainApp.runApp();
        } else {
            SDKLog.e("MainApp._checkPermissions: 需要的权限，没有全部获取，开始动态申请！");
            permissionHelper.applyPermission();
        }

    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

}
