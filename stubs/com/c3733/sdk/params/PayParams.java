/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.params;

public class PayParams {
    public final String roleId;
    public final double amount;
    public final String serverId;
    public final String productName;
    public final String productDesc;
    public final String attach;
    public final String customInfo;

    public PayParams(String roleId, double amount, String serverId, String productName,
                     String productDesc, String attach, String customInfo) {
        this.roleId = roleId;
        this.amount = amount;
        this.serverId = serverId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.attach = attach;
        this.customInfo = customInfo;
    }
}
