/*
 * Holds the player's role id and server id, both strings that may be null. JsCallApp fills one
 * from page data and stores it for payments.
 */
package com.android.sdk.port;

/**
 * 玩家角色
 */
public class RoleBean {
    private String roleId;
    private String serverId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "RoleBean{roleId='" + roleId + "', serverId='" + serverId + "'}";
    }
}
