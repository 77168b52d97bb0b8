/*
 * Drives a Bluetooth card terminal through the vendor SDK's single static device manager:
 * connecting, loading a main key and working keys, reading a card, and handing a filled
 * Consumption to the inner POS listener. connectPos initialises the manager on first use and
 * either reports the connection or, when loadMainKey triggered it, loads and verifies the main key
 * and then disconnects. doSignIn loads the working keys and creates the Consumption that
 * doSwipeCard's reader callback later fills. Magnetic, contact and contactless reads all end in
 * the same way: a terminal whose name starts with "UM" collects a PIN on the device, and any other
 * terminal gets the card data straight away.
 */
package com.fenlarix.ldys.bluetoothdevice.device.newland;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fenlarix.ldys.bluetoothdevice.BluetoothPOS;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.CardType;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ME30Pos extends BluetoothPOS {

    /**
     * Static, so every instance shares one manager and one connection state; disconnectPos
     * destroys it for all of them.
     */
    private static DeviceManager newLandDeviceManger = ConnUtils.getDeviceManager();
    /**
     * Filled once by the static block and passed to setExternalInfoPackage in parseEmvResult to
     * choose which EMV values go into the IC data.
     */
    private static List<Integer> L_55TAGS = new ArrayList<Integer>();
    /**
     * Stays null until doSignIn runs, so a card read started before sign-in fails with a
     * NullPointerException in the reader callback, at setAmount.
     */
    private Consumption consumption;
    private final String ME3X_DRIVER_NAME = "com.newland.me.ME3xDriver";
    /**
     * Hex string whose last 8 characters are the check value; the characters before them are the
     * encrypted key.
     */
    private String mainKey;
    /**
     * Set true only on the plain branch of connectPos. The close listener, every failure path and
     * disconnectPos set it back to false, and isConnect reports it.
     */
    private boolean isConnectDevice;
    /**
     * Only loadMainKey sets this, and it holds true just while its own connectPos call runs.
     */
    private Boolean isLoadMainKey;
    private Context context;
    /**
     * Read from the application store at construction; parseEmvResult uses its single-transaction
     * NFC limit.
     */
    private LoginModel loginModel;

    static {
        // EMV tags packed into field 55
        L_55TAGS.add(0x9f26);
        L_55TAGS.add(0x9f27);
        L_55TAGS.add(0x9f10);
        L_55TAGS.add(0x9f37);
        L_55TAGS.add(0x9f36);
        L_55TAGS.add(0x95);
        L_55TAGS.add(0x9a);
        L_55TAGS.add(0x9c);
        L_55TAGS.add(0x9f02);
        L_55TAGS.add(0x5f2a);
        L_55TAGS.add(0x82);
        L_55TAGS.add(0x9f1a);
        L_55TAGS.add(0x9f03);
        L_55TAGS.add(0x9f33);
        L_55TAGS.add(0x9f34);
        L_55TAGS.add(0x9f35);
        L_55TAGS.add(0x9f1e);
        L_55TAGS.add(0x84);
        L_55TAGS.add(0x9f09);
        L_55TAGS.add(0x9f41);
        L_55TAGS.add(0x9f63);
    }

    /**
     * Takes the context and login data from the application singleton when the object is built, so
     * the login model must already be stored under "loginModel" at that point.
     */
    public ME30Pos() {
        context = XApplication.getContext();
        this.loginModel = XApplication.getInstance().get("loginModel");
        isConnectDevice = false;
        isLoadMainKey = false;
    }

    @Override
    protected void initPosSDK() {
        Logger.i("==initPosSDK==");

        try {

            // init runs only while the shared manager reports NOT_INIT, so later connectPos calls
            // reuse the existing init and its close listener instead of registering again.
            if (newLandDeviceManger.getDeviceConnState() == DeviceManager.DeviceConnState.NOT_INIT) {

                Logger.i("init invoke");
                newLandDeviceManger.init(context, ME3X_DRIVER_NAME, new BlueToothV100ConnParams(this.bluetoothAddress),
                        new DeviceEventListener<ConnectionCloseEvent>() {

                            @Override
                            public void onEvent(ConnectionCloseEvent event, Handler handler) {
                                String msg;
                                isConnectDevice = false;
                                if (event.isSuccess()) {
                                    msg = "设备被客户主动断开！";
                                    Logger.i(msg);
                                    getInnerPOSListener().onUpdaterompt(msg);
                                }
                                if (event.isFailed()) {
                                    msg = "设备链接异常断开！" + event.getException().getMessage();
                                    Logger.i(msg);
                                    getInnerPOSListener().onUpdaterompt(msg);
                                }

                            }

                            @Override
                            public Handler getUIHandler() {
                                return null;
                            }
                        });
            }
        } catch (Exception e) {
            // Init errors are only printed here, so connectPos goes on to call connect and handles
            // the failure there.
            e.printStackTrace();
        }

    }

    /**
     * Storing the key and setting the flag makes the connectPos below load it instead of reporting
     * a plain connection. The flag is cleared afterwards, so a later connectPos connects plainly.
     */
    @Override
    protected void loadMainKey(String mainKey) {
        Logger.i("==loadMainKey==");
        this.mainKey = mainKey;
        isLoadMainKey = true;
        connectPos();
        isLoadMainKey = false;
    }

    @Override
    protected void connectPos() {
        Logger.i("==connectPos==");
        initPosSDK();
        try {
            // If connect throws, the outer catch reports onPosConnect(false) and also
            // onLoadMainKey(false) when a key load was asked for.
            newLandDeviceManger.connect();
            getInnerPOSListener().onUpdaterompt("设备连接成功");
            if (isLoadMainKey && !TextUtils.isEmpty(mainKey)) {
                try {
                    // The key string is split by its last 8 hex characters. A 40-character value
                    // gives 32 characters (16 bytes) of encrypted key and 8 characters (4 bytes)
                    // of check value.
                    String key = mainKey.substring(0, mainKey.length() - 8);
                    String cv = mainKey.substring(mainKey.length() - 8);
                    byte[] encryData = ISOUtils.hex2byte(key);
                    byte[] checkValue = ISOUtils.hex2byte(cv);
                    PinInput pinInput = (PinInput) newLandDeviceManger.getDevice()
                            .getStandardModule(ModuleType.COMMON_PININPUT);
                    byte[] mainRe = pinInput.loadMainKeyAndVerify(KekUsingType.MAIN_KEY, 1, encryData, checkValue, 9);
                    byte[] expectedKcv = new byte[4];
                    // Only the first 4 bytes of the device's reply are compared with the supplied
                    // check value; a mismatch is reported as a failed key load.
                    System.arraycopy(mainRe, 0, expectedKcv, 0, expectedKcv.length);
                    if (!Arrays.equals(expectedKcv, checkValue)) {
                        getInnerPOSListener().onLoadMainKey(false);
                        isConnectDevice = false;
                        getInnerPOSListener().onError("加载主密钥时出错");
                    } else {
                        getInnerPOSListener().onLoadMainKey(true);
                        Logger.i("加载主密钥成功");
                    }
                } catch (Exception e) {
                    getInnerPOSListener().onLoadMainKey(false);
                    e.printStackTrace();
                    getInnerPOSListener().onError("加载主密钥时异常");
                }
                // The connection is dropped after a key load whether it worked or not, so a later
                // transaction has to connect again.
                disconnectPos();
            } else {
                isConnectDevice = true;
                getInnerPOSListener().onPosConnect(isConnectDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isConnectDevice = false;
            if (isLoadMainKey && !TextUtils.isEmpty(mainKey)) {
                getInnerPOSListener().onLoadMainKey(false);
            }
            disconnectPos();
            getInnerPOSListener().onPosConnect(isConnectDevice);
        }

    }

    @Override
    public boolean isConnect() {
        return isConnectDevice;
    }

    @Override
    protected void doSignIn(String pinKey, String tdKey) {
        Logger.i("==doSignIn==");
        try {
            // Both keys are split the same way as the main key: the last 8 hex characters are a
            // 4-byte check value and the rest is the encrypted key.
            byte[] pin = ISOUtils.hex2byte(pinKey.substring(0, pinKey.length() - 8));
            byte[] pinCV = ISOUtils.hex2byte(pinKey.substring(pinKey.length() - 8));
            byte[] td = ISOUtils.hex2byte(tdKey.substring(0, tdKey.length() - 8));
            byte[] tdCV = ISOUtils.hex2byte(tdKey.substring(tdKey.length() - 8));
            PinInput pinInput = (PinInput) newLandDeviceManger.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
            // The 2 and 4 here match the WorkingKey(2) that doInputPin uses for PIN entry and the
            // WorkingKey(4) used for track reads.
            byte[] pinRe = pinInput.loadWorkingKeyAndVerify(WorkingKeyType.PININPUT, 1, 2, pin, pinCV);
            byte[] tdRe = pinInput.loadWorkingKeyAndVerify(WorkingKeyType.DATAENCRYPT, 1, 4, td, tdCV);
            byte[] pinKcv = new byte[4];
            byte[] tdKcv = new byte[4];
            System.arraycopy(pinRe, 0, pinKcv, 0, pinKcv.length);
            System.arraycopy(tdRe, 0, tdKcv, 0, tdKcv.length);
            // Sign-in fails if either key's check value differs from the first 4 bytes the device
            // returned for it.
            if (!Arrays.equals(pinCV, pinKcv) || !Arrays.equals(tdCV, tdKcv)) {
                isConnectDevice = false;
                disconnectPos();
                getInnerPOSListener().onPosSignIn(false);
                getInnerPOSListener().onError("导入工作密钥时出错");
            } else {
                getInnerPOSListener().onPosSignIn(true);
                Logger.i("加载工作密钥成功");
            }

        } catch (Exception e) {
            e.printStackTrace();
            isConnectDevice = false;
            disconnectPos();
            // On an exception only onError is reported; onPosSignIn is not called.
            getInnerPOSListener().onError("导入工作密钥时异常");
        }
        // A new Consumption is created whatever the sign-in result, so each sign-in starts a card
        // read with empty transaction data.
        consumption = new Consumption();
    }

    @Override
    protected void doSwipeCard(final String amount,final String timeout) {
        Logger.i("==doSwipeCard==");
        String tip = "";
        DecimalFormat df;
        // The amount is parsed before the reader is looked up, so a non-numeric amount throws a
        // NumberFormatException out of this method.
        BigDecimal mAmt = new BigDecimal(amount);
        df = new DecimalFormat("#0.00");
        CardReader cardReader = (CardReader) newLandDeviceManger.getDevice()
                .getStandardModule(ModuleType.COMMON_CARDREADER);
        if (cardReader == null) {
            getInnerPOSListener().onError("获取刷卡器读卡组件错误");
        } else {
            // Only the exact string "0" picks the balance prompt; "0.00" shows the amount prompt.
            // The amount is shown with two decimals, so "12.5" appears as "12.50".
            if (amount.equals("0")) {
                tip = "查询余额, 请插卡/刷卡/挥卡";
            } else {
                tip = "交易金额为" + df.format(mAmt) + " 请插卡/刷卡/挥卡";
            }
            // The timeout string is read as whole seconds for the reader, and the contactless
            // branch uses the same value again for startQPBOC.
            cardReader.openCardReader(new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD, OpenCardType.NCCARD}, Long.parseLong(timeout), TimeUnit.SECONDS, tip, CardRule.UN_ALLOW_LOWER, new DeviceEventListener<OpenCardReaderEvent>() {
                @Override
                public void onEvent(OpenCardReaderEvent openCardReaderEvent, Handler handler) {
                    if (openCardReaderEvent != null) {
                        ModuleType[] openedModuleTypes = openCardReaderEvent.getOpenedCardReaders();
                        // A read is used only when exactly one reader reports a card; none, or
                        // several at once, ends the session with an error.
                        if (openedModuleTypes == null || openedModuleTypes.length != 1) {
                            getInnerPOSListener().onError("获取卡片信息出错");
                            disconnectPos();
                            isConnectDevice = false;
                        } else {
                            // The amount is stored before branching so that parseEmvResult can
                            // compare it with the NFC limit.
                            consumption.setAmount(amount);
                            switch (openedModuleTypes[0]) {
                                case COMMON_SWIPER:
                                    try {
                                        // The result type is only logged; the branch taken depends
                                        // on which module opened.
                                        CardResultType cardResultType = openCardReaderEvent.getCardResultType();
                                        Logger.i("Cardtype = " + cardResultType);
                                        Swiper swiper = (Swiper) newLandDeviceManger.getDevice()
                                                .getStandardModule(ModuleType.COMMON_SWIPER);
                                        SwipResult swipRslt = swiper.readEncryptResult(new SwiperReadModel[]{
                                                SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK},
                                                new WorkingKey(4),
                                                "BY_UNIONPAY_MODEL");
                                        if (swipRslt.getRsltType() == SwipResultType.SUCCESS) {
                                            // Track 2 is stored as hex of its bytes. Track 3 is
                                            // optional and kept as plain text.
                                            getInnerPOSListener().onUpdaterompt("正在读取卡信息．．．");
                                            consumption.setPan(swipRslt.getAccount().getAcctNo());
                                            consumption.setTerminalSn(name);
                                            consumption.setCardExpDate(swipRslt.getValidDate());
                                            consumption.setTrack2(ISOUtils.hexString(swipRslt.getSecondTrackData()));
                                            if (swipRslt.getThirdTrackData() != null) {
                                                consumption.setTrack3(new String(swipRslt.getThirdTrackData()));
                                            }
                                            // Field 59 is built from the device's own serial
                                            // number, while terminalSn holds the connection name.
                                            // A serial of length 8 gives "A1000A2008" + serial +
                                            // "A3000A4000A5000".
                                            String terminalSN = newLandDeviceManger.getDevice().getDeviceInfo()
                                                    .getDeviceUniqueSN();
                                            String len = getLen(terminalSN);
                                            String f59 = "A1000A2" + len + terminalSN + "A3000A4000A5000";
                                            consumption.setField59(f59);
                                            consumption.setCardType(CardType.MS);
                                            // Terminals named with a "UM" prefix take the PIN on
                                            // the device before reporting; other terminals report
                                            // the card data at once and stay connected.
                                            if (name.startsWith("UM")) {
                                                doInputPin(swipRslt.getAccount().getAcctNo(), "请输入交易密码：");
                                            } else {
                                                getInnerPOSListener().onSwipeCardInfo(consumption,
                                                        ME30Pos.this);
                                            }
                                        } else {
                                            getInnerPOSListener().onError("获取卡片信息出错");
                                            disconnectPos();
                                            isConnectDevice = false;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        getInnerPOSListener().onError("获取卡片信息出错");
                                        disconnectPos();
                                        isConnectDevice = false;
                                    }
                                    break;
                                case COMMON_ICCARD:
                                    try {
                                        EmvModule module = (EmvModule) newLandDeviceManger.getDevice()
                                                .getStandardModule(ModuleType.COMMON_EMV);
                                        module.initEmvModule(context);
                                        // Of the callbacks below, only onRequestOnline and onError
                                        // act; the others just log.
                                        module.setOnlinePinConfig(null);
                                        EmvTransController controller = module
                                                .getEmvTransController(new EmvControllerListener() {
                                                    @Override
                                                    public void onRequestSelectApplication(EmvTransController transController,
                                                                                           EmvTransInfo transInfo) throws Exception {
                                                        Logger.d("--onRequestSelectApplication--");
                                                    }

                                                    @Override
                                                    public void onRequestTransferConfirm(EmvTransController transController,
                                                                                         EmvTransInfo transInfo) throws Exception {
                                                        Logger.d("--onRequestTransferConfirm--");
                                                    }

                                                    @Override
                                                    public void onRequestPinEntry(EmvTransController transController, EmvTransInfo transInfo)
                                                            throws Exception {
                                                        Logger.d("--onRequestPinEntry--");
                                                    }

                                                    @Override
                                                    public void onRequestOnline(EmvTransController controller,
                                                                                EmvTransInfo transInfo) throws Exception {
                                                        Logger.d("--onRequestOnline--");
                                                        // The card type is first set to IC and may be
                                                        // changed to NFC by parseEmvResult.
                                                        consumption.setCardType(CardType.IC);
                                                        parseEmvResult(transInfo);
                                                    }

                                                    @Override
                                                    public void onEmvFinished(boolean isSuccess, EmvTransInfo transInfo)
                                                            throws Exception {
                                                        Logger.d("--onEmvFinished--");
                                                    }

                                                    @Override
                                                    public void onFallback(EmvTransInfo transInfo) throws Exception {
                                                        Logger.d("--onFallback--");
                                                    }

                                                    @Override
                                                    public void onError(EmvTransController transController, Exception e) {
                                                        Logger.d("--onError--" + e.getMessage());
                                                        // After this the controller gives no more data;
                                                        // disconnectPos also clears the connected flag.
                                                        getInnerPOSListener().onError("获取卡片信息出错:" + e.getMessage());
                                                        disconnectPos();
                                                    }
                                                });
                                        // The amount goes in as a BigDecimal and the second amount
                                        // is zero; the result comes back through onRequestOnline.
                                        controller.startEmv(new BigDecimal(amount), new BigDecimal("0"), true);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        getInnerPOSListener().onError("获取卡片信息出错");
                                        disconnectPos();
                                        isConnectDevice = false;
                                    }
                                    break;
                                case COMMON_NCCARD:
                                case COMMON_RFCARD:
                                    EmvTransInfo emvTransInfo;
                                    try {
                                        QPBOCModule qPBOCModule = (QPBOCModule) newLandDeviceManger.getDevice()
                                                .getStandardModule(ModuleType.COMMON_QPBOC);
                                        // Unlike the contact branch this call returns its result
                                        // directly, and the result is handled on this thread.
                                        emvTransInfo = qPBOCModule.startQPBOC(0, 1, new BigDecimal(amount), Long.parseLong(timeout), TimeUnit.SECONDS, true);
                                        consumption.setCardType(CardType.IC);
                                        getInnerPOSListener().onUpdaterompt("正在读取卡信息．．．");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        getInnerPOSListener().onError("获取卡片信息出错");
                                        disconnectPos();
                                        isConnectDevice = false;
                                        // This break leaves the switch so that parseEmvResult
                                        // never sees an unassigned result; it is also why
                                        // emvTransInfo is definitely assigned on the line below.
                                        break;
                                    }
                                    parseEmvResult(emvTransInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                @Override
                public Handler getUIHandler() {
                    return null;
                }
            });
            // Sent once the open request is made; card events come back through the listener
            // above.
            getInnerPOSListener().onUpdaterompt("请刷卡/插卡/挥卡...");
        }
    }

    /**
     * Fills the Consumption from an EMV result, then either starts PIN entry or reports the card.
     * If the NFC limit is exceeded or an exception is thrown, it disconnects and returns before
     * either happens.
     */
    private void parseEmvResult(EmvTransInfo emvTransInfo) {
        try {
            // Issuer application data of 12 bytes or more is checked: bytes 9 and 10 are read as
            // hex, and byte 10 alone as well. For example, bytes 0x07, 0x01 give "0701", which
            // marks the card as NFC.
            if (emvTransInfo.getIssuerApplicationData().length > 11) {
                byte[] nfcResuleByte = new byte[2];
                System.arraycopy(emvTransInfo.getIssuerApplicationData(), 9, nfcResuleByte, 0, 2);
                String nfcResultHex = Dump.getHexDump(nfcResuleByte).replace(" ", "");
                byte[] A1Byte = new byte[1];
                System.arraycopy(emvTransInfo.getIssuerApplicationData(), 10, A1Byte, 0, 1);
                String a1Hex = Dump.getHexDump(A1Byte).replace(" ", "");
                if ("0701".equals(nfcResultHex) || "0702".equals(nfcResultHex) || "A1".equals(a1Hex)) {
                    consumption.setCardType(CardType.NFC);
                    // Both values are parsed as floats. With a limit of "1000" and an amount of
                    // "1500.00", 1500 > 1000, so a limit prompt is sent and the transaction stops.
                    float maxAmount = Float.parseFloat(loginModel.getSingleAmountNfc());
                    float transAmount = Float.parseFloat(consumption.getAmount());
                    if (transAmount > maxAmount) {
                        getInnerPOSListener().onPaymentLimit("金额已超过" + this.loginModel.getSingleAmountNfc() + "元，请重新输入！");
                        disconnectPos();
                        isConnectDevice = false;
                        return;
                    }
                }
            }
            consumption.setPan(emvTransInfo.getCardNo());
            consumption.setCardExpDate(emvTransInfo.getCardExpirationDate());
            // Track 2 for chip cards comes from the swiper module's IC second-track read, not from
            // the EMV result.
            SwipResult result = getTrackData(ModuleType.COMMON_ICCARD);
            consumption.setTrack2(ISOUtils.hexString(result.getSecondTrackData()));
            TLVPackage tlvPackage = emvTransInfo.setExternalInfoPackage(L_55TAGS);
            // The tags from L_55TAGS are packed as TLV and stored as a hex string.
            consumption.setIc55(ISOUtils.hexString(tlvPackage.pack()));
            if (emvTransInfo.getCardSequenceNumber() == null) {
                consumption.setIcCardSn("000");
            } else {
                // Short sequence numbers get one leading zero: "1" becomes "01" and "01" becomes
                // "001". A null value becomes "000".
                if (emvTransInfo.getCardSequenceNumber().length() < 3) {
                    consumption.setIcCardSn("0" + emvTransInfo.getCardSequenceNumber());
                } else {
                    consumption.setIcCardSn(emvTransInfo.getCardSequenceNumber());
                }
            }
            consumption.setTerminalSn(name);
            String terminalSN = newLandDeviceManger.getDevice().getDeviceInfo().getDeviceUniqueSN();
            String len = getLen(terminalSN);
            String f59 = "A1000A2" + len + terminalSN + "A3000A4000A5000";
            consumption.setField59(f59);
        } catch (Exception e) {
            e.printStackTrace();
            getInnerPOSListener().onError("获取卡片信息出错");
            disconnectPos();
            isConnectDevice = false;
            return;
        }
        if (name.startsWith("UM")) {
            doInputPin(emvTransInfo.getCardNo(), "请输入交易密码：");
        } else {
            getInnerPOSListener().onSwipeCardInfo(consumption, ME30Pos.this);
        }
    }

    // Three-digit length prefix for field 59
    private String getLen(String TerminalSn) {
        int ilength = TerminalSn.length();
        if (ilength < 10) {
            return "00" + ilength;
        } else if (ilength < 100) {
            return "0" + ilength;
        } else {
            return "000";
        }
    }

    /**
     * Any type other than COMMON_SWIPER reads only the IC second track. Both reads use working key
     * 4 and the same model string.
     */
    public SwipResult getTrackData(ModuleType type) {
        Swiper swiper = (Swiper) newLandDeviceManger.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
        SwipResult swipRslt;
        if (type == ModuleType.COMMON_SWIPER) {
            swipRslt = swiper.readEncryptResult(
                    new SwiperReadModel[]{SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK},
                    new WorkingKey(4), "BY_UNIONPAY_MODEL");
        } else {
            swipRslt = swiper.readEncryptResult(new SwiperReadModel[]{SwiperReadModel.READ_IC_SECOND_TRACK},
                    new WorkingKey(4), "BY_UNIONPAY_MODEL");
        }

        return swipRslt;
    }

    private void doInputPin(String accNum, String msg) {
        // The device accepts at most 6 PIN digits and waits 30 seconds. The card number is passed
        // so the device can bind the PIN block to the account.
        int inputMaxLen = 6;// 最大可输入长度
        try {
            PinInput pinInput = (PinInput) newLandDeviceManger.getDevice()
                    .getStandardModule(ModuleType.COMMON_PININPUT);
            PinInputEvent event = pinInput.startStandardPinInput(new WorkingKey(2), PinManageType.MKSK,
                    AccountInputType.USE_ACCOUNT, accNum, inputMaxLen,
                    new byte[]{0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46, 0x46,
                            0x46},
                    true, msg, 30, TimeUnit.SECONDS);
            // Only the encrypted PIN block from the device is kept, as hex.
            consumption.setPin(ISOUtils.hexString(event.getEncrypPin()));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the card data is never reported; the listener gets the exception message
            // and the session is dropped.
            getInnerPOSListener().onError(e.getMessage());
            disconnectPos();
            return;
        }
        // After a PIN is captured the card data is reported first and the device is disconnected
        // afterwards.
        getInnerPOSListener().onSwipeCardInfo(consumption, this);
        disconnectPos();
    }

    @Override
    protected String calPinDes(String pinSource, String cardNoSource) {
        Logger.i("==calPinDes==");
        // Returns null for every input and computes nothing.
        return null;
    }

    @Override
    protected void disconnectPos() {
        Logger.i("==disconnectPos==");
        isConnectDevice = false;
        // Every disconnect is reported through onError, including the one after a successful PIN
        // entry and the one after a successful key load.
        getInnerPOSListener().onError("刷卡器连接已断开");
        // Destroying the static manager ends the session for every instance.
        newLandDeviceManger.destroy();

    }
}
