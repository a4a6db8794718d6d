/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.listener;

public class LoginCallback {
    public String mem_id;
    public String user_token;

    public LoginCallback(String memId, String userToken) {
        this.mem_id = memId;
        this.user_token = userToken;
    }
}
