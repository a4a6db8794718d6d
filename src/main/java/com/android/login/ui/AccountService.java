/*
 * Builds and posts the login UI's account requests. Each public method fills a RequestParams and
 * posts it through ApiClient with a function code string and the LoginListener. Most methods also
 * create a Retry* callback that holds the same arguments and open a loading dialog through
 * LodingDialogUtil with it. LoginResultHandler branches on the same code strings ("8", "9", "10",
 * "11", "12", "27"). A retry callback that receives -1 calls the matching method here again, which
 * builds a fresh request, dialog and callback.
 */
package com.android.login.ui;

import android.content.Context;

import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;

public class AccountService {

    private AccountService() {

    }

    /**
     * Returns a new instance on every call rather than a shared one. The class has no fields, and
     * each method works only from its arguments and static helpers.
     */
    public static AccountService getInstance() {
        return new AccountService();
    }


    /**
     *
     * 快速登录
     *
     * @param context Context
     * @param callback LoginListener
     */
    public void quickLogin(Context context, LoginListener callback) {
        // Quick login sends no account or password, only the current session token, the SignUtil
        // challenge and sign values and the package name. On success, LoginResultHandler shows the
        // returned account and password and logs in with them.
        RequestParams params = new RequestParams();
        params.setToken(Session.getToken());
        params.setChallenge(SignUtil.getSignValue(context, "chal"));
        params.setSign(SignUtil.getSign(context));
        params.setPackageName(context.getPackageName());

        // The retry callback captures this call's context and listener so that a retry from the
        // loading dialog repeats exactly this request.
        RetryCallback retryCallback = new RetryQuickLoginCallback(this, context, callback);
        LodingDialogUtil.createLodingDialog(context, "登录中,请耐心等待...", retryCallback);
        ApiClient.post(context, "11", params.toString(), callback);
    }

    /*** 
     * 提交用户手机号
     * 
     * @param context Context
     * @param user 用户信息(取其手机号)
     * @param callback LoginListener
     */
    public void requestMobileVerify(Context context, UserBean user, LoginListener callback) {
        // Only the mobile number is sent. No token or signature is added, no loading dialog is
        // opened and no retry callback is created.
        RequestParams bindStep1 = new RequestParams();
        bindStep1.setMobile(user.getMobile());
        ApiClient.post(context, "30", bindStep1.toString(), callback);
    }

    /**
     * 刷新session
     *
     * @param context Context
     * @param token   Session
     */
    public void refreshSession(Context context, String token) {
        // The token is stored in Session before the request is built, so later requests that read
        // Session.getToken() use it even if this refresh gets no reply.
        Session.setToken(token);
        RequestParams params = new RequestParams();
        params.setToken(token); //最新session
        params.setChallenge(SignUtil.getSignValue(context, "chal"));
        params.setSign(SignUtil.getSign(context));
        params.setPackageName(context.getPackageName());
        // No listener is passed and no loading dialog is opened, so nothing in this UI reacts to
        // the result; LoginResultHandler's branch for "12" is empty as well.
        ApiClient.post(context, "12", params.toString(), null);
    }

    /**
     * 获取短信验证码
     *
     * @param context  Context
     * @param mobile   手机号
     * @param callback LoginListener
     */
    public void requestSmsCode(Context context, String mobile, LoginListener callback) {
        /* 获取短信验证码  */
        RequestParams params = new RequestParams();
        // Only the mobile number is sent, without session token or signature.
        params.setMobile(mobile);

        RetryCallback retryCallback = new RetrySmsCallback(this, context, mobile, callback);
        LodingDialogUtil.createLodingDialog(context, "请求中,请耐心等待...", retryCallback);
        ApiClient.post(context, "25", params.toString(), callback);
    }

    /**
     * 注册用户
     *
     * @param context  Context
     * @param account  用户名
     * @param passwd   用户密码
     * @param callback LoginListener
     */
    public void register(Context context, String account, String passwd, LoginListener callback) {
        RequestParams params = new RequestParams();
        params.setAccount(account);
        params.setPasswd(passwd);
        // Registration carries the same token, challenge, sign and package name fields as login.
        params.setToken(Session.getToken());
        params.setChallenge(SignUtil.getSignValue(context, "chal"));
        params.setSign(SignUtil.getSign(context));
        params.setPackageName(context.getPackageName());

        RetryCallback retryCallback = new RetryRegisterCallback(this, context, account, passwd, callback);
        LodingDialogUtil.createLodingDialog(context, "注册中,请耐心等待...", retryCallback);
        // On success, LoginResultHandler closes the register dialog and logs in straight away with
        // the returned account and password.
        ApiClient.post(context, "8", params.toString(), callback);
    }

    /**
     * 修改密码
     *
     * @param context   Context
     * @param account   用户名
     * @param passwd    旧密码
     * @param newPasswd 新密码
     * @param callback  LoginListener
     */
    public void changePassword(Context context, String account, String passwd, String newPasswd, LoginListener callback) {

        RequestParams params = new RequestParams();
        params.setAccount(account);
        params.setPasswd(passwd);
        // Both the old and the new password are sent, and the retry callback keeps all three
        // strings so that a retry repeats the same change.
        params.setNewPasswd(newPasswd);

        params.setToken(Session.getToken());
        params.setChallenge(SignUtil.getSignValue(context, "chal"));
        params.setSign(SignUtil.getSign(context));
        params.setPackageName(context.getPackageName());

        RetryCallback retryCallback = new RetryChangePasswdCallback(this, context, account, passwd, newPasswd, callback);
        LodingDialogUtil.createLodingDialog(context, "修改中,请耐心等待...", retryCallback);
        ApiClient.post(context, "10", params.toString(), callback);
    }

    /**
     * 重设密码
     *
     * @param context  Context
     * @param account  用户名
     * @param passwd   密码
     * @param mobile   手机号
     * @param code     验证码
     * @param callback LoginListener
     */
    public void resetPassword(Context context, String account, String passwd, String mobile, String code, LoginListener callback) {
        // Reset sends account, password, mobile and verification code, with no token or signature.
        RequestParams params = new RequestParams();
        params.setAccount(account);
        params.setPasswd(passwd);
        params.setMobile(mobile);
        params.setCode(code);

        RetryCallback retryCallback = new RetryResetPasswdCallback(this, context, account, passwd, mobile, code, callback);
        LodingDialogUtil.createLodingDialog(context, "请求中,请耐心等待...", retryCallback);
        ApiClient.post(context, "26", params.toString(), callback);

    }

    /**
     * 用户登录
     *
     * @param context  Context
     * @param account  用户名
     * @param passwd   用户密码
     * @param callback LoginListener
     */
    public void login(Context context, String account, String passwd, LoginListener callback) {
        RequestParams params = new RequestParams();
        params.setAccount(account);
        params.setPasswd(passwd);
        params.setToken(Session.getToken());
        params.setChallenge(SignUtil.getSignValue(context, "chal"));
        params.setSign(SignUtil.getSign(context));
        params.setPackageName(context.getPackageName());

        RetryCallback retryCallback = new RetryLoginCallback(this, context, account, passwd, callback);
        LodingDialogUtil.createLodingDialog(context, "登录中,请耐心等待...", retryCallback);
        // A successful reply for "9" is where LoginResultHandler stores the session account and
        // user id and notifies the SDK listener.
        ApiClient.post(context, "9", params.toString(), callback);
    }

    /*
     * 验证账号
     * 
     * @param context Context
     * @param account 用户名
     * @param passwd 密码
     * @param callback LoginListener
     */
    public void verifyAccount(Context context, String account, String passwd, LoginListener callback) {
        RequestParams params = new RequestParams();
        params.setAccount(account);
        params.setPasswd(passwd);
        // Verification sends the sign value but no token, challenge or package name.
        // LoginResultHandler treats "27" the same as login code "9" on both success and failure.
        params.setSign(SignUtil.getSign(context));

        RetryCallback retryCallback = new RetryVerifyCallback(this, context, account, passwd, callback);
        LodingDialogUtil.createLodingDialog(context, "请求中,请耐心等待...", retryCallback);
        ApiClient.post(context, "27", params.toString(), callback);
    }
}
