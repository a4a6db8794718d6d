/*
 * Shows a non-cancelable dialog from the bind_mobile layout, with a phone number input and two
 * buttons, a confirm button and a close button, both wired to onClick. Confirm builds a UserBean
 * that carries only the mobile and passes it, with the stored listener, to
 * AccountService.requestMobileVerify. Either button then dismisses the dialog.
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

import com.android.sdk.lg.port.UserBean;

/**
 * 登录后绑定手机
 */
public class BindMobileDialog implements View.OnClickListener {

    private AlertDialog dialog = null;
    private Context context = null;
    private LoginListener callback = null;

    public void show(Context context, LoginListener loginListener) {
        this.context = context;
        this.callback = loginListener;
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context)
                .inflate(ResourceUtil.getIdentifier(context, "layout", "bind_mobile"), null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // setContentView runs after show() so that it replaces the layout AlertDialog installs
        // when it is first shown.
        dialog.getWindow().setContentView(contentView);
        Window window = dialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets an EditText in a custom AlertDialog bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "bindMobileBtn")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "bindMobileClose")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ResourceUtil.getIdentifier(context, "id", "bindMobileBtn") == v.getId()) {
            EditText mobileInput = (EditText) dialog.getWindow().findViewById(ResourceUtil.getIdentifier(context, "id", "et_mobile"));
            UserBean user = new UserBean();
            user.setMobile(mobileInput.getText().toString());
            AccountService.getInstance().requestMobileVerify(context, user, callback);
        }
        // Runs for either button, so the dialog closes without waiting for the verify request to
        // return.
        dialog.dismiss();
    }
}
