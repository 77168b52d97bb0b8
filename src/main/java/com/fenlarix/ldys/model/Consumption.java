/*
 * Request entity for a purchase, gathering card data, PIN and MAC, device, cardholder
 * authentication, location and purchase details in String fields plus two enums. It leaves in two
 * ways: toJson turns the instance fields into JSON for sending, and the Parcelable methods carry
 * it between Android components. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because a Parcel holds no field names. Both enums travel as ordinals,
 * with -1 standing for null.
 */
package com.fenlarix.ldys.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 消费请求实体类
 */

public class Consumption implements Parcelable {
    private String field17;//用于条码赊购传值
    private String field59;//所刷银行卡对应的银行

    private String cardAuthName;// 认证手机号姓名
    private String cardAuthIdentityNum;// 认证手机号身份证号
    private String cardAuthCode;// 认证码
    /**
     * Parceled by ordinal, so its position in PosVendor matters, not its name.
     */
    private PosVendor posVendor;// pos机厂商
    private String terminalSn;// 设备号
    private String pan;// PAN
    private String cardExpDate;// 卡片有效期
    private String amount;// 金额
    private String track1;// 一磁道
    private String track2;// 磁道数据2
    private String track3;// 磁道数据3
    private String ic55;// IC卡55区域
    private String icCardSn;// 卡片序列号
    private String pin;// PIN
    private String pinDES;// PIN DES
    private String mac;// MAC
    private CardType cardType;// 卡类型

    private String location;// 经纬度

    private String purchaseType;// 交易类型

    public String getField17() {
        return field17;
    }

    public void setField17(String field17) {
        this.field17 = field17;
    }

    public String getField59() {
        return field59;
    }

    public void setField59(String field59) {
        this.field59 = field59;
    }

    public String getCardPhoneNum() {
        return cardPhoneNum;
    }

    public void setCardPhoneNum(String cardPhoneNum) {
        this.cardPhoneNum = cardPhoneNum;
    }

    /**
     * Declared among the accessors but still an ordinary instance field; it is parceled right
     * after cardAuthName.
     */
    private String cardPhoneNum;//开户手机号

    public String getCardAuthCode() {
        return cardAuthCode;
    }

    public void setCardAuthCode(String cardAuthCode) {
        this.cardAuthCode = cardAuthCode;
    }

    public String getCardAuthName() {
        return cardAuthName;
    }

    public void setCardAuthName(String cardAuthName) {
        this.cardAuthName = cardAuthName;
    }

    public String getCardAuthIdentityNum () {
        return cardAuthIdentityNum;
    }

    public void setCardAuthIdentityNum(String cardAuthIdentityNum) {
        this.cardAuthIdentityNum = cardAuthIdentityNum;
    }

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

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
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

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }


    /**
     * Creates a new Gson on each call; with Gson's defaults, JSON keys are the Java field names,
     * null fields are omitted and enums are written by constant name, so renaming a field changes
     * the JSON sent.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }


    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    /**
     * checkType, isSendSms, cardBin, cardTypeCode and purchaseGoods sit between accessors yet are
     * normal fields; Gson includes them and the parcel carries them last, in that order.
     */
    private String checkType;//贷记卡签名上送

    public String getIsSendSms() {
        return isSendSms;
    }

    public void setIsSendSms(String isSendSms) {
        this.isSendSms = isSendSms;
    }

    private String isSendSms;//是否短信上传

    private String cardBin;//卡bin
    private String cardTypeCode;//卡种

    public String getCardBin() {
        return cardBin;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public String getPurchaseGoods() {
        return purchaseGoods;
    }

    public void setPurchaseGoods(String purchaseGoods) {
        this.purchaseGoods = purchaseGoods;
    }

    private String purchaseGoods;//商品名称、赊购时的赊购人姓名

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null vendor is written as -1; otherwise its ordinal is written, and the Parcel
        // constructor maps it back through PosVendor.values().
        dest.writeInt(this.posVendor == null ? -1 : this.posVendor.ordinal());
        dest.writeString(this.terminalSn);
        // The Strings follow in a fixed order that the Parcel constructor reads in the same
        // sequence; a new field must go into both places at the same position.
        dest.writeString(this.pan);
        dest.writeString(this.cardExpDate);
        dest.writeString(this.amount);
        dest.writeString(this.track1);
        dest.writeString(this.track2);
        dest.writeString(this.track3);
        dest.writeString(this.ic55);
        dest.writeString(this.icCardSn);
        dest.writeString(this.pin);
        dest.writeString(this.pinDES);
        dest.writeString(this.mac);
        // Example: CardType.IC has ordinal 1, so 1 is written and read back as values()[1], which
        // is IC; a null cardType is written as -1 and read back as null.
        dest.writeInt(this.cardType == null ? -1 : this.cardType.ordinal());
        dest.writeString(this.location);
        dest.writeString(this.purchaseType);
        dest.writeString(this.cardAuthCode);
        dest.writeString(this.cardAuthIdentityNum);
        dest.writeString(this.cardAuthName);
        dest.writeString(this.cardPhoneNum);
        dest.writeString(this.field59);
        dest.writeString(this.field17);
        dest.writeString(this.checkType);
        dest.writeString(this.isSendSms);
        dest.writeString(this.cardBin);
        dest.writeString(this.cardTypeCode);
        dest.writeString(this.purchaseGoods);
    }

    /**
     * No-argument constructor for building a request one setter at a time.
     */
    public Consumption() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; one read out of place shifts
     * every later field into the wrong member.
     */
    protected Consumption(Parcel in) {
        int tmpPosVendor = in.readInt();
        // Any other value outside the range of values() throws ArrayIndexOutOfBoundsException
        // here.
        this.posVendor = tmpPosVendor == -1 ? null : PosVendor.values()[tmpPosVendor];
        this.terminalSn = in.readString();
        this.pan = in.readString();
        this.cardExpDate = in.readString();
        this.amount = in.readString();
        this.track1 = in.readString();
        this.track2 = in.readString();
        this.track3 = in.readString();
        this.ic55 = in.readString();
        this.icCardSn = in.readString();
        this.pin = in.readString();
        this.pinDES = in.readString();
        this.mac = in.readString();
        int tmpCardType = in.readInt();
        this.cardType = tmpCardType == -1 ? null : CardType.values()[tmpCardType];
        this.location = in.readString();
        this.purchaseType = in.readString();
        this.cardAuthCode = in.readString();
        this.cardAuthIdentityNum = in.readString();
        this.cardAuthName = in.readString();
        this.cardPhoneNum = in.readString();
        this.field59 = in.readString();
        this.field17 = in.readString();
        this.checkType = in.readString();
        this.isSendSms = in.readString();
        this.cardBin = in.readString();
        this.cardTypeCode = in.readString();
        this.purchaseGoods = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; because it is static, Gson leaves
     * it out of toJson output.
     */
    public static final Parcelable.Creator<Consumption> CREATOR = new Parcelable.Creator<Consumption>() {
        @Override
        public Consumption createFromParcel(Parcel source) {
            return new Consumption(source);
        }

        @Override
        public Consumption[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new Consumption[size];
        }
    };
}
