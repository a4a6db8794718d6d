/*
 * Plain holder for a user's account, user id, password and mobile, all strings that default to
 * null. toString prints the account, user id and mobile and leaves the password out.
 */
package com.android.sdk.lg.port;

/**
 * 用户信息
 */
public class UserBean {
    private String account;
    private String userid;
    private String passwd;
    private String mobile;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "UserBean{account='" + account + "', userid='" + userid + "', mobile='" + mobile + "'}";
    }
}
