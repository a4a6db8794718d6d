/*
 * Holds one payment's price string, item name, game-side order id and a second order id. Nothing
 * here checks formats, so the price is kept exactly as given.
 */
package com.android.sdk.port;

/**
 * 支付信息，价格以元为单位的字符串，如 "6.00"
 */
public class PayInfo {
    private String price;
    private String waresname;
    private String cpOrderId;
    private String orderid;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWaresname() {
        return waresname;
    }

    public void setWaresname(String waresname) {
        this.waresname = waresname;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
