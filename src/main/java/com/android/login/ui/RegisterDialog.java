/*
 * Shows the registration dialog, toggles visibility of its two password fields and validates
 * input. A valid account and password go to AccountService.register with the callback received
 * from LoginDialog. The dialog field is static so that LoginResultHandler can close it after a
 * successful registration, and each show replaces it. The back link closes this dialog and opens a
 * new LoginDialog with the same SDK listener.
 */
package com.android.login.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.lg.port.LoginSDKListener;

public class RegisterDialog implements View.OnClickListener {

    /**
     * Static and shared by all instances, so only the most recently shown register dialog can be
     * reached through it.
     */
    protected static AlertDialog dialog = null;
    private Context context = null;
    private LoginListener callback = null;
    private LoginSDKListener listener = null;

    public void show(Context context, LoginListener loginListener, LoginSDKListener loginSDKListener) {
        this.context = context;
        this.callback = loginListener;
        this.listener = loginSDKListener;
        LinearLayout loginContentView = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(ResourceUtil.getIdentifier(context, "layout", "base_layout_register"), null);
        dialog = new AlertDialog.Builder(this.context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(loginContentView);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Every clickable element uses this object as its listener, and onClick tells them apart
        // by id.
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "registerBackToLogin")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "register_passwd_eye_1")).setOnClickListener(this);
        TextView status = (TextView) window.findViewById(ResourceUtil.getIdentifier(context, "id", "register_passwd_eye_2"));
        // Only the second eye is tagged here. The first starts with no tag, which the toggle
        // treats like "close".
        status.setTag("close");
        status.setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "register")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (ResourceUtil.getIdentifier(context, "id", "registerBackToLogin") == viewId) {
            // A fresh LoginDialog is built because the original one dismissed itself when register
            // was opened.
            this.dialog.dismiss();
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.show(context, listener);
            return;
        } else if (ResourceUtil.getIdentifier(context, "id", "register_passwd_eye_1") == viewId ||
                ResourceUtil.getIdentifier(context, "id", "register_passwd_eye_2") == viewId) {
            // Both password rows are found from the clicked eye's grandparent, so either eye
            // updates both fields and both icons together.
            LinearLayout tableLayout1 = (LinearLayout) v.getParent();
            LinearLayout tableLayout2 = (LinearLayout) tableLayout1.getParent();
            LinearLayout passwdTable1 = (LinearLayout) tableLayout2.findViewById(ResourceUtil.getIdentifier(context, "id", "passwdLayoutFirst"));
            LinearLayout passwdTable2 = (LinearLayout) tableLayout2.findViewById(ResourceUtil.getIdentifier(context, "id", "passwdLayoutConfirm"));
            EditText passwdInput1 = (EditText) passwdTable1.findViewById(ResourceUtil.getIdentifier(context, "id", "et_register_passwd"));
            EditText passwdInput2 = (EditText) passwdTable2.findViewById(ResourceUtil.getIdentifier(context, "id", "et_register_passwd_confirm"));
            TextView textView1 = (TextView) passwdTable1.findViewById(ResourceUtil.getIdentifier(context, "id", "register_passwd_eye_1"));
            TextView textView2 = (TextView) passwdTable2.findViewById(ResourceUtil.getIdentifier(context, "id", "register_passwd_eye_2"));
            // The state comes from the clicked eye's tag. "open" hides both fields; anything else,
            // including the untagged first eye, shows them. Both eyes then get the same new tag so
            // they stay in step.
            Object status = v.getTag();
            if ("open".equals(status)) {
                passwdInput1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwdInput2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                textView1.setBackgroundResource(ResourceUtil.getIdentifier(context, "drawable", "z_eye_close"));
                textView2.setBackgroundResource(ResourceUtil.getIdentifier(context, "drawable", "z_eye_close"));
                textView1.setTag("close");
                textView2.setTag("close");
            } else {
                passwdInput1.setInputType(InputType.TYPE_CLASS_TEXT);
                passwdInput2.setInputType(InputType.TYPE_CLASS_TEXT);
                textView1.setBackgroundResource(ResourceUtil.getIdentifier(context, "drawable", "z_eye_open"));
                textView2.setBackgroundResource(ResourceUtil.getIdentifier(context, "drawable", "z_eye_open"));
                textView1.setTag("open");
                textView2.setTag("open");
            }

        } else if (ResourceUtil.getIdentifier(context, "id", "register") == viewId) {
            // The fields are found by walking from the button's parent into etLayout and then into
            // each row, so the lookup depends on that nesting.
            LinearLayout rootView = (LinearLayout) v.getParent();
            LinearLayout etLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getIdentifier(context, "id", "etLayout"));
            LinearLayout accountLayout = (LinearLayout) etLayout.findViewById(ResourceUtil.getIdentifier(context, "id", "accountLayout"));
            LinearLayout passwdLayoutFirst = (LinearLayout) etLayout.findViewById(ResourceUtil.getIdentifier(context, "id", "passwdLayoutFirst"));
            LinearLayout passwdLayoutConfirm = (LinearLayout) etLayout.findViewById(ResourceUtil.getIdentifier(context, "id", "passwdLayoutConfirm"));
            EditText accountEditText = (EditText) accountLayout.findViewById(ResourceUtil.getIdentifier(context, "id", "et_register_account"));
            EditText passwdEditText = (EditText) passwdLayoutFirst.findViewById(ResourceUtil.getIdentifier(context, "id", "et_register_passwd"));
            EditText passwdConfirmEditText = (EditText) passwdLayoutConfirm.findViewById(ResourceUtil.getIdentifier(context, "id", "et_register_passwd_confirm"));
            String account = accountEditText.getText().toString();
            String passwd = passwdEditText.getText().toString();
            String passwdConfirm = passwdConfirmEditText.getText().toString();

            // The checks run in order and stop at the first failure: account, password,
            // confirmation, length, then equality.
            if (account == null || account.isEmpty()) {
                ToastUtil.showShortToast(context, "请输入用户名");
            } else if (passwd == null || passwd.isEmpty()) {
                ToastUtil.showShortToast(context, "请输入密码");
            } else if (passwdConfirm == null || passwdConfirm.isEmpty()) {
                ToastUtil.showShortToast(context, "请确认密码");
            } else if (passwd.length() > 8 || passwd.length() < 6) {
                ToastUtil.showShortToast(context, "请确认密码长度为6-8位");
            } else if (!passwd.equals(passwdConfirm)) {
                // A mismatch clears both password fields, so the user must type them again.
                ToastUtil.showShortToast(context, "两次密码输入不一致,请重新输入密码");
                passwdEditText.setText("");
                passwdConfirmEditText.setText("");
            } else {
                // On success, LoginResultHandler dismisses this dialog through the static field
                // and logs in with the returned credentials.
                AccountService.getInstance().register(context, account, passwd, callback);
            }
        }
    }
}
