/*
 * Balance and time strings of a balance reply; it has no setters, so its fields are filled only by
 * reflection.
 */
package com.fenlarix.ldys.model;

public class BalanceResult {
    private String balance;
    private String transTime;

    public String getBalance() {
        return balance;
    }

    public String getTransTime() {
        return transTime;
    }
}
