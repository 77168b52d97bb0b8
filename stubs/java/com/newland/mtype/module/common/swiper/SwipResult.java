// Stand-in for the Newland SDK's track-read result: account, expiry (YYMM) and track text bytes.
package com.newland.mtype.module.common.swiper;

public class SwipResult {
    private final SwipResultType rsltType;
    private final Account account;
    private final String validDate;
    private final byte[] secondTrackData;
    private final byte[] thirdTrackData;

    public SwipResult(SwipResultType rsltType, String acctNo, String validDate, byte[] secondTrackData, byte[] thirdTrackData) {
        this.rsltType = rsltType;
        // getAccount is never null here, even on FAILED; its number is then null.
        this.account = new Account(acctNo);
        this.validDate = validDate;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    public Account getAccount() {
        return account;
    }

    public String getValidDate() {
        return validDate;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }

    public static class Account {
        private final String acctNo;

        public Account(String acctNo) {
            this.acctNo = acctNo;
        }

        public String getAcctNo() {
            return acctNo;
        }
    }
}
