/*
 * Handles AccountService replies for a LoginDialog. It closes the loading dialog, then branches on
 * the function code and the result code. On success, change-password, quick-login and register
 * replies each start a login with the returned account and password through the same callback, so
 * those flows finish in the login branch. Failures only show toasts.
 */
package com.android.login.ui;

import android.text.TextUtils;

import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;

class LoginResultHandler implements LoginListener {

    final LoginDialog loginDialog;

    LoginResultHandler(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onCompleted(String function, int resultCode, UserBean userBean) {
        DebugLog.log("statusCode = " + resultCode + ", function = " + function);
        DebugLog.log("userBean = " + userBean);

        // All four fields are read before any check, so userBean must be non-null for every reply,
        // failures included.
        String account = userBean.getAccount();
        String userid = userBean.getUserid();
        String passwd = userBean.getPasswd();
        String mobile = userBean.getMobile();
        if (LodingDialogUtil.getDialog() != null) {
            LodingDialogUtil.getDialog().dismiss();
        }
        if (resultCode == 0) {
            if (function != null && function != "") {
                if (function.equals("10")) {
                    ToastUtil.showShortToast(loginDialog.owner, "修改密码成功");
                    if (ChangePasswdDialog.dialog != null) {
                        ChangePasswdDialog.dialog.dismiss();
                    }
                    // The follow-up login uses the password in the returned userBean, so it relies
                    // on the reply carrying the password to log in with.
                    AccountService.getInstance().login(loginDialog.owner, account, passwd, loginDialog.callback);
                } else if (function.equals("9") || function.equals("27")) {
                    //登录成功
                    loginDialog.dialog.dismiss();
                    // A successful login or verification stores account and user id in Session,
                    // saves the user through UserStore and reports to the SDK listener. An empty
                    // mobile number then opens the bind-mobile dialog.
                    Session.setAccount(account);
                    Session.setUserId(userid);
                    UserStore.saveUser(userBean);
                    loginDialog.listener.onLoginCompleted(resultCode, account, userid);
                    if (TextUtils.isEmpty(mobile)) {
                        BindMobileDialog bindPhoneDialog = new BindMobileDialog();
                        bindPhoneDialog.show(loginDialog.owner, null);
                    }
                } else if (function.equals("11")) {
                    //快速登录: 提示账号和密码, 然后登录
                    ToastUtil.showLongToast(loginDialog.owner, String.format("您的账号是:%s , 密码是:%s ,请牢记", account, passwd));
                    // The toast shows the returned credentials before the follow-up login starts.
                    AccountService.getInstance().login(loginDialog.owner, account, passwd, loginDialog.callback);
                } else if (function.equals("8")) {
                    //注册成功
                    if (RegisterDialog.dialog != null) {
                        RegisterDialog.dialog.dismiss();
                    }
                    AccountService.getInstance().login(loginDialog.owner, account, passwd, loginDialog.callback);
                } else if (function.equals("12")) {
                    //刷新session
                }
            }
        } else {
            if (function != null && function != "" && resultCode != 0) {
                if ("8".equals(function)) {
                    ToastUtil.showShortToast(loginDialog.owner, "注册失败");
                } else if ("9".equals(function) || "27".equals(function)) {
                    ToastUtil.showShortToast(loginDialog.owner, "登录失败");
                } else if ("11".equals(function)) {
                } else if ("10".equals(function)) {
                    // For change-password failures, result code 1 means the old password was wrong
                    // and any other non-zero code gives the generic toast. Quick-login failures
                    // show nothing.
                    if (1 == resultCode) {
                        ToastUtil.showShortToast(loginDialog.owner, "原密码错误");
                    } else {
                        ToastUtil.showShortToast(loginDialog.owner, "修改失败");
                    }
                }
            }
        }
    }
}
