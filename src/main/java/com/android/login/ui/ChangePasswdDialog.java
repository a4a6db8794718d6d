/*
 * Shows a change-password dialog with account, old password and new password fields. The confirm
 * button sends the three field texts, with the stored LoginListener, to
 * AccountService.changePassword and leaves the dialog open. The back button dismisses the dialog
 * and opens a new LoginDialog with the LoginSDKListener. show must run before any click, since
 * onClick and text read the window and context it stores.
 */
package com.android.login.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.sdk.lg.port.LoginSDKListener;

public class ChangePasswdDialog implements View.OnClickListener {

    /**
     * The field is static, so a newer instance's show replaces the dialog that every instance's
     * back button dismisses.
     */
    protected static AlertDialog dialog = null;
    private Context context = null;
    private LoginListener callback = null;
    private LoginSDKListener listener = null;
    private Window window = null;

    public void show(Context context, LoginListener loginListener, LoginSDKListener loginSDKListener) {
        this.context = context;
        this.callback = loginListener;
        this.listener = loginSDKListener;
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context)
                .inflate(ResourceUtil.getIdentifier(context, "layout", "change_passwd"), null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "changePasswdBtn")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "changeBackToLogin")).setOnClickListener(this);
    }

    /**
     * Reads an EditText in the current window by resource name. The name must exist in the
     * change_passwd layout; otherwise the lookup gives null and getText throws.
     */
    private String text(String id) {
        return ((EditText) window.findViewById(ResourceUtil.getIdentifier(context, "id", id))).getText().toString();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ResourceUtil.getIdentifier(context, "id", "changeBackToLogin") == viewId) {
            dialog.dismiss();
            new LoginDialog().show(context, listener);
        } else if (ResourceUtil.getIdentifier(context, "id", "changePasswdBtn") == viewId) {
            AccountService.getInstance().changePassword(context, text("et_change_account"),
                    text("et_old_passwd"), text("et_new_passwd"), callback);
        }
    }
}
