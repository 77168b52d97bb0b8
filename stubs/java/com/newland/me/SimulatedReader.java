// Stand-in for an ME30 card reader on the far end of the Bluetooth link (no Newland counterpart): tests and the start
// register one at a Bluetooth address and present cards to it; it keeps the keys loaded into it and reads the card.
package com.newland.me;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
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
import com.newland.mtype.util.ISOUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SimulatedReader implements Device, CardReader, Swiper, PinInput, EmvModule, QPBOCModule {
    public enum Kind {
        MAGSTRIPE(OpenCardType.SWIPER, ModuleType.COMMON_SWIPER, CardResultType.MSCARD),
        IC(OpenCardType.ICCARD, ModuleType.COMMON_ICCARD, CardResultType.ICCARD),
        CONTACTLESS(OpenCardType.NCCARD, ModuleType.COMMON_NCCARD, CardResultType.RFCARD);

        final OpenCardType openType;
        final ModuleType module;
        final CardResultType result;

        Kind(OpenCardType openType, ModuleType module, CardResultType result) {
            this.openType = openType;
            this.module = module;
            this.result = result;
        }
    }

    /** A card as swiped, inserted or tapped; pin is what the holder keys in on the reader (null: entry cancelled). */
    public static class Card {
        final Kind kind;
        final String pan;
        final String expiry; // YYMM
        final String track2; // "PAN=YYMM" + service code + discretionary data
        final String pin;
        private int atc;

        public Card(Kind kind, String pan, String expiry, String pin) {
            this.kind = kind;
            this.pan = pan;
            this.expiry = expiry;
            this.pin = pin;
            // Service code 101 marks a magstripe-only card and 201 a chip card, whose leading 2
            // sends a swipe terminal to the chip.
            track2 = pan + "=" + expiry + (kind == Kind.MAGSTRIPE ? "101" : "201") + "0000000000";
        }
    }

    private static final Map<String, SimulatedReader> READERS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final DeviceInfo deviceInfo;
    private byte[] transportKey = DeviceKeys.transportKey();
    private final Map<Integer, byte[]> mainKeys = new HashMap<>();
    private final Map<String, byte[]> workingKeys = new HashMap<>();
    private Card card;
    private DeviceEventListener<OpenCardReaderEvent> waiting;
    private List<OpenCardType> waitingTypes;
    private int transCounter;

    private SimulatedReader(String uniqueSn) {
        deviceInfo = new DeviceInfo(uniqueSn);
    }

    /** A new reader (no keys, no card) reachable at btAddress, replacing any reader there before. */
    public static synchronized SimulatedReader register(String btAddress, String uniqueSn) {
        SimulatedReader r = new SimulatedReader(uniqueSn);
        READERS.put(btAddress.toUpperCase(Locale.US), r);
        return r;
    }

    static synchronized SimulatedReader find(String btAddress) {
        return btAddress == null ? null : READERS.get(btAddress.toUpperCase(Locale.US));
    }

    /** Puts the card in (or at) the reader, null takes it away; a card reader waiting for this kind reports it at once. */
    public void present(Card c) {
        card = c;
        if (c != null && waiting != null && waitingTypes.contains(c.kind.openType)) {
            DeviceEventListener<OpenCardReaderEvent> l = waiting;
            waiting = null;
            DeviceManager.fire(l, new OpenCardReaderEvent(new ModuleType[]{c.kind.module}, c.kind.result));
        }
    }

    void linkClosed() {
        waiting = null;
    }

    @Override
    public Object getStandardModule(ModuleType type) {
        switch (type) {
            case COMMON_PININPUT:
            case COMMON_CARDREADER:
            case COMMON_SWIPER:
            case COMMON_EMV:
            case COMMON_QPBOC:
                return this;
            default:
                return null;
        }
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String tip, CardRule rule,
                               final DeviceEventListener<OpenCardReaderEvent> listener) {
        waiting = listener;
        waitingTypes = Arrays.asList(types);
        present(card);
        // present clears waiting when the card already there is of a wanted kind, so the timeout
        // is scheduled only when nothing was reported.
        if (waiting == listener) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A card reported meanwhile, a newer openCardReader or linkClosed has changed
                    // waiting, so this stale timeout stays silent.
                    if (waiting != listener) return;
                    waiting = null;
                    DeviceManager.fire(listener, new OpenCardReaderEvent(null, CardResultType.TIMEOUT));
                }
            }, unit.toMillis(timeout));
        }
    }

    /** Track 2 text in clear (the app only hex-encodes it); READ_IC_SECOND_TRACK reads a chip card, the others a swiped one. */
    @Override
    public SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey workingKey, String encryptModel) {
        List<SwiperReadModel> m = Arrays.asList(models);
        boolean chip = m.contains(SwiperReadModel.READ_IC_SECOND_TRACK);
        Card c = card;
        // Fails with no card, a magstripe card on a chip read, or a chip card on a track read; a
        // contactless card counts as chip here.
        if (c == null || (c.kind == Kind.MAGSTRIPE) == chip) {
            return new SwipResult(SwipResultType.FAILED, null, null, null, null);
        }
        byte[] t2 = chip || m.contains(SwiperReadModel.READ_SECOND_TRACK) ? c.track2.getBytes(StandardCharsets.US_ASCII) : null;
        return new SwipResult(SwipResultType.SUCCESS, c.pan, c.expiry, t2, null);
    }

    @Override
    public byte[] loadMainKeyAndVerify(KekUsingType kekUsing, int mainIndex, byte[] key, byte[] kcv, int kekIndex) {
        return keep(mainKeys, mainIndex, DeviceKeys.decrypt(transportKey, key), kcv);
    }

    /** A reader injected with another transport key (e.g. another acquirer's): main keys from this back end fail their check. */
    public SimulatedReader withTransportKey(String hex) {
        transportKey = ISOUtils.hex2byte(hex);
        return this;
    }

    @Override
    public byte[] loadWorkingKeyAndVerify(WorkingKeyType type, int mainIndex, int workingIndex, byte[] key, byte[] kcv) {
        byte[] main = mainKeys.get(mainIndex);
        if (main == null) throw new IllegalStateException("主密钥未装载");
        return keep(workingKeys, type + ":" + workingIndex, DeviceKeys.decrypt(main, key), kcv);
    }

    /**
     * The key is stored only when its check value matches kcv, yet the computed value is returned
     * either way, so the caller can compare it.
     */
    private static <K> byte[] keep(Map<K, byte[]> slots, K slot, byte[] clear, byte[] kcv) {
        byte[] cv = DeviceKeys.checkValue(clear);
        if (Arrays.equals(cv, kcv)) slots.put(slot, clear);
        return cv;
    }

    /** The holder keys in the card's PIN; the format 0 PIN block of it and account is encrypted under the PIN key. */
    @Override
    public PinInputEvent startStandardPinInput(WorkingKey workingKey, PinManageType manageType,
                                               AccountInputType accountInputType, String account, int maxLength,
                                               byte[] padding, boolean enterEnabled, String message, long timeout,
                                               TimeUnit unit) {
        byte[] key = workingKeys.get(WorkingKeyType.PININPUT + ":" + workingKey.getIndex());
        if (key == null) throw new IllegalStateException("PIN密钥未装载");
        Card c = card;
        if (c == null || c.pin == null) throw new IllegalStateException("密码输入已取消");
        if (c.pin.length() > maxLength) throw new IllegalStateException("密码长度超限");
        return new PinInputEvent(DeviceKeys.encrypt(key, DeviceKeys.pinBlock(c.pin, account)));
    }

    @Override
    public void initEmvModule(Context context) {
    }

    @Override
    public void setOnlinePinConfig(Object config) {
    }

    /** startEmv reads the inserted chip card and asks to go online, the step where the app takes the card over. */
    @Override
    public EmvTransController getEmvTransController(final EmvControllerListener listener) {
        return new EmvTransController() {
            @Override
            public void startEmv(BigDecimal amount, BigDecimal otherAmount, boolean forceOnline) {
                try {
                    listener.onRequestOnline(this, chipData(Kind.IC, amount, otherAmount, 0));
                } catch (Exception e) {
                    listener.onError(this, e);
                }
            }
        };
    }

    @Override
    public EmvTransInfo startQPBOC(int transType, int channel, BigDecimal amount, long timeout, TimeUnit unit,
                                   boolean forceOnline) {
        return chipData(Kind.CONTACTLESS, amount, BigDecimal.ZERO, transType);
    }

    /** The chip's answer to this transaction; issuer application data bytes 9-10 are 07 01 for a contactless card. */
    private EmvTransInfo chipData(Kind kind, BigDecimal amount, BigDecimal otherAmount, int transType) {
        Card c = card;
        if (c == null || c.kind != kind) throw new IllegalStateException("未检测到卡片");
        // The ATC counts reads of this card and transCounter (tag 9F41) all chip reads of this
        // reader; the first read of each gives 1.
        c.atc++;
        transCounter++;
        Map<Integer, byte[]> t = new HashMap<>();
        byte[] un = new byte[4];
        RANDOM.nextBytes(un);
        // Amounts become 12-digit BCD in minor units: 12.345 moves to 1234.5, rounds to 1235 and
        // packs as 000000001235, six bytes.
        t.put(0x9f02, bcd(amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue(), 12));
        t.put(0x9f03, bcd(otherAmount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue(), 12));
        t.put(0x9f37, un);
        t.put(0x9f36, new byte[]{(byte) (c.atc >> 8), (byte) c.atc});
        t.put(0x9f10, ISOUtils.hex2byte("07010103A00000000A" + (kind == Kind.CONTACTLESS ? "0701" : "0100") + "0000000000000000"));
        t.put(0x9f27, new byte[]{(byte) 0x80});
        t.put(0x95, new byte[5]);
        t.put(0x9a, ISOUtils.hex2byte(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date())));
        t.put(0x9c, new byte[]{(byte) transType});
        t.put(0x5f2a, ISOUtils.hex2byte("0156"));
        t.put(0x9f1a, ISOUtils.hex2byte("0156"));
        t.put(0x82, ISOUtils.hex2byte("7C00"));
        t.put(0x9f33, ISOUtils.hex2byte("E0E1C8"));
        t.put(0x9f34, ISOUtils.hex2byte("420300"));
        t.put(0x9f35, ISOUtils.hex2byte("22"));
        t.put(0x9f1e, String.format("%-8.8s", deviceInfo.getDeviceUniqueSN()).getBytes(StandardCharsets.US_ASCII));
        t.put(0x84, ISOUtils.hex2byte("A000000333010101"));
        t.put(0x9f09, ISOUtils.hex2byte("0030"));
        t.put(0x9f41, bcd(transCounter, 8));
        try {
            // A real card derives the cryptogram 9F26 from a secret key of its own; here it is the
            // first 8 bytes of a SHA-256 over the PAN and five tags.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(c.pan.getBytes(StandardCharsets.US_ASCII));
            for (int tag : new int[]{0x9f02, 0x9f03, 0x9f37, 0x9f36, 0x9a}) md.update(t.get(tag));
            t.put(0x9f26, Arrays.copyOf(md.digest(), 8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return new EmvTransInfo(c.pan, c.expiry, "01", t); // card sequence number 01
    }

    private static byte[] bcd(long value, int digits) {
        return ISOUtils.hex2byte(String.format(Locale.US, "%0" + digits + "d", value));
    }
}
