/*
 * Bank list reply whose list starts empty rather than null.
 */
package com.fenlarix.ldys.model;

import java.util.ArrayList;
import java.util.List;

public class SettleBankList {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    /**
     * name and code can only be read, while bankName and bankCode have setters, so those two can
     * be filled or changed after parsing.
     */
    public static class ListBean {
        private String name;
        private String code;
        private String bankName;
        private String bankCode;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }
    }
}
