/*
 * Requests the runtime permissions listed as PermissionModel entries and reports once all of them
 * are granted. applyPermission asks for every missing permission in one request.
 * onRequestPermissionsResult shows an explanation for the first denied one, and that dialog either
 * asks again or opens the app settings screen. onActivityResult rechecks on return from settings.
 * The host activity must forward both kinds of result to this helper.
 */
package com.evrabex.h5_hy.Permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.evrabex.h5_hy.Utils.SDKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请权限：缺少的权限一起申请，被拒绝时说明用途，可重新申请或到应用设置中打开
 */
public class PermissionHelper {

    /**
     * Identifies the return from the settings screen in onActivityResult.
     */
    private static final int SETTINGS_REQUEST_CODE = 2001;

    private Activity mActivity;
    /**
     * Empty by default, so with no models set every permission counts as granted.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[0];
    private OnAlterApplyPermission mOnAlterApplyPermission;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnAlterApplyPermission(OnAlterApplyPermission onAlterApplyPermission) {
        mOnAlterApplyPermission = onAlterApplyPermission;
    }

    public void setRequestPermission(PermissionModel[] permissionModels) {
        mPermissionModels = permissionModels;
    }

    /**
     * True only when every model's permission is granted, and also true when there are no models.
     */
    public boolean isAllApplyPermission() {
        for (PermissionModel model : mPermissionModels) {
            if (mActivity.checkSelfPermission(model.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 申请还没有获取的权限 */
    public void applyPermission() {
        List<String> permissions = new ArrayList<>();
        // One request carries all missing permissions but uses the request code of the last
        // missing model. For models A with code 1 and B with code 2, both missing, the request
        // uses 2.
        int requestCode = 0;
        for (PermissionModel model : mPermissionModels) {
            if (mActivity.checkSelfPermission(model.permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(model.permission);
                requestCode = model.requestCode;
            }
        }
        // Nothing is requested when everything is granted, so no result callback follows.
        if (!permissions.isEmpty()) {
            mActivity.requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first denial, so only that permission gets an explanation.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SDKLog.e("PermissionHelper.onRequestPermissionsResult: 权限被拒绝 => " + permissions[i]);
                _showExplain(_findExplain(permissions[i]));
                return;
            }
        }
        // Rechecks the full model list rather than trusting this result alone, so the callback
        // fires only when every model is granted.
        if (isAllApplyPermission() && mOnAlterApplyPermission != null) {
            mOnAlterApplyPermission.OnAlterApplyPermission();
        }
    }

    /** 从应用设置返回后重新检查 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTINGS_REQUEST_CODE) {
            return;
        }
        if (isAllApplyPermission()) {
            if (mOnAlterApplyPermission != null) {
                mOnAlterApplyPermission.OnAlterApplyPermission();
            }
        } else {
            // Still missing after the settings screen, so the helper asks again through the system
            // dialog.
            applyPermission();
        }
    }

    /**
     * Falls back to the raw permission name when no model lists it.
     */
    private String _findExplain(String permission) {
        for (PermissionModel model : mPermissionModels) {
            if (model.permission.equals(permission)) {
                return model.explain;
            }
        }
        return permission;
    }

    /**
     * The dialog is not cancelable, so the user must pick one of the two actions.
     */
    private void _showExplain(String explain) {
        new AlertDialog.Builder(mActivity)
                .setTitle("权限申请")
                .setMessage(explain)
                .setCancelable(false)
                .setPositiveButton("重新申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyPermission();
                    }
                })
                .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        // Started for a result so that onActivityResult can recheck on return.
                        mActivity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                    }
                })
                .show();
    }

    /**
     * One permission to request, the request code used when it is the last missing one, and the
     * text shown if it is denied.
     */
    public static class PermissionModel {
        public int requestCode;
        public String permission;
        public String explain;

        public PermissionModel(int requestCode, String permission, String explain) {
            this.requestCode = requestCode;
            this.permission = permission;
            this.explain = explain;
        }
    }

    public interface OnAlterApplyPermission {
        void OnAlterApplyPermission();
    }
}
