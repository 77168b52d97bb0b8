/*
 * Settlement bank card reply: account name, bank code, account number and bank name as strings,
 * read through getters only, with no setters.
 */
package com.fenlarix.ldys.model;

public class SettleBankCard {
    private String bankAccountName;
    private String bankCode;
    private String bankAccountNo;
    private String bankName;

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getBankName() {
        return bankName;
    }
}
