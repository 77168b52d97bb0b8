/*
 * A trade list reply for a day: the totals come as strings while auditCount is an int, and the
 * list starts empty rather than null. Each ListBean can be an order row or a summary row, and the
 * summary fields have setters so the screen can fill them in itself.
 */
package com.fenlarix.ldys.model;

import java.util.ArrayList;
import java.util.List;

public class TradeList {
    private String transDate;
    private String totalAmount;
    private String totalCount;
    private int auditCount;
    private List<ListBean> list = new ArrayList<>();

    public String getTransDate() {
        return transDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public int getAuditCount() {
        return auditCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An order row (contentType 1) or a day's summary row (contentType 0) built by the screen.
     */
    public static class ListBean {
        private String orderId;
        private String status;
        private String transTime;
        private String amount;
        private String statusType;
        private String transDate;
        private String totalAmount;
        private String totalCount;
        /**
         * queryStatus has a setter but no getter here, so it can be written but not read back
         * through this class.
         */
        private String queryStatus;
        /**
         * An unset contentType reads 0, which is the summary kind.
         */
        private int contentType;

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getTransTime() {
            return transTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatusType() {
            return statusType;
        }

        public String getTransDate() {
            return transDate;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * Like queryStatus, totalCount can be set but has no getter in ListBean.
         */
        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setQueryStatus(String queryStatus) {
            this.queryStatus = queryStatus;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }
    }
}
