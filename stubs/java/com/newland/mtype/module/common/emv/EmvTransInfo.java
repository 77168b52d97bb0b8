// Stand-in for the Newland SDK's EMV transaction data: card number, expiry, sequence number and the chip's tags.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

import java.util.List;
import java.util.Map;

public class EmvTransInfo {
    private final String cardNo;
    private final String cardExpirationDate;
    private final String cardSequenceNumber;
    private final Map<Integer, byte[]> tags;

    public EmvTransInfo(String cardNo, String cardExpirationDate, String cardSequenceNumber, Map<Integer, byte[]> tags) {
        this.cardNo = cardNo;
        this.cardExpirationDate = cardExpirationDate;
        this.cardSequenceNumber = cardSequenceNumber;
        this.tags = tags;
    }

    public byte[] getIssuerApplicationData() {
        return tags.get(0x9f10);
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    /** The asked tags that the transaction has, in the order asked. */
    public TLVPackage setExternalInfoPackage(List<Integer> tagList) {
        TLVPackage p = new TLVPackage();
        for (Integer tag : tagList) {
            if (tags.containsKey(tag)) p.append(tag, tags.get(tag));
        }
        return p;
    }
}
