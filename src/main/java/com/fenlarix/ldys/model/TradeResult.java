/*
 * Trade reply holding time, order id, external id and amount as strings; with getters only, its
 * fields come only from reflective filling.
 */
package com.fenlarix.ldys.model;

public class TradeResult {
    private String transTime;
    private String orderId;
    private String externalId;
    private String amount;

    public String getTransTime() {
        return transTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getAmount() {
        return amount;
    }
}
