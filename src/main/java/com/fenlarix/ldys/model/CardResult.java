/*
 * Carries what one card read produces: card data, PIN values, MAC, card type, and the POS device,
 * vendor and terminal serial behind it. It implements Serializable so a whole result can be
 * written with Java serialization. Writing fails with NotSerializableException if a non-null pos
 * or posVendor refers to a type that is not serializable. Unlike Consumption, it has no track 1,
 * location or authentication fields, so those must be filled on the request separately.
 */
package com.fenlarix.ldys.model;

import com.fenlarix.ldys.bluetoothdevice.Pos;

import java.io.Serializable;

public class CardResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized results readable after compatible field
     * changes; changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8824912970652072685L;
    private String pan;// PAN
    private String cardExpDate;// 卡片有效期
    private String amount;// 金额
    private String track2;// 二磁道
    private String track3;// 三磁道
    private String ic55;// IC卡55区域
    private String icCardSn;// 卡片序列号
    private String pin;// PIN
    private String pinDES;// PIN DES
    private String mac;// MAC
    private CardType cardType;// 卡类型
    /**
     * Starts false and changes only through setHasPassword, so a result that never records a
     * password reads as having none.
     */
    private boolean hasPassword = false;
    /**
     * A reference to the device object itself, so serializing a result also serializes the Pos it
     * points to.
     */
    private Pos pos;
    private PosVendor posVendor;
    private String terminalSn;

    public PosVendor getPosVendor() {
        return posVendor;
    }

    public void setPosVendor(PosVendor posVendor) {
        this.posVendor = posVendor;
    }

    public String getTerminalSn() {
        return terminalSn;
    }

    public void setTerminalSn(String terminalSn) {
        this.terminalSn = terminalSn;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCardExpDate() {
        return cardExpDate;
    }

    public void setCardExpDate(String cardExpDate) {
        this.cardExpDate = cardExpDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getIc55() {
        return ic55;
    }

    public void setIc55(String ic55) {
        this.ic55 = ic55;
    }

    public String getIcCardSn() {
        return icCardSn;
    }

    public void setIcCardSn(String icCardSn) {
        this.icCardSn = icCardSn;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPinDES() {
        return pinDES;
    }

    public void setPinDES(String pinDES) {
        this.pinDES = pinDES;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Pos getPos() {
        return pos;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }
}
