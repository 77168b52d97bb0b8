// Stand-in for the acquirer's back end: the POSP XML gateway, the MPOS JSON API and the sign-slip and map pages.
// One small HTTP server on 127.0.0.1 that answers from the data file (merchants, cards, card BINs, banks, the
// current app version) and from what the app has sent; an operation it does not know gets an error code.
package backend;

import com.fenlarix.ldys.utils.DesUtil;
import com.fenlarix.ldys.utils.EncodeUtil;
import com.fenlarix.ldys.utils.Md5Util;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.newland.me.DeviceKeys;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

public class BackendServer {
    public static final int PORT = 18765;
    public static final String DATA_FILE = "stubs/backend-data.json";
    private static final Charset GBK = Charset.forName("GBK");
    private static final String KICKED = "您的账号已在其他设备登录,请重新登录";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    /** Everything the server holds: the data file as loaded, changed by what the app sends. */
    public final JsonObject data;
    private final KeyPair rsa;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int orderSeq = 1;

    public static BackendServer start(String dataFile) throws Exception {
        return new BackendServer(JsonParser.parseString(
                new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public BackendServer(JsonObject data) throws Exception {
        this.data = data;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/posp", this::posp);
        http.createContext("/mpos", this::mpos);
        http.createContext("/sign", this::signPage);
        http.createContext("/signimg", this::signImage);
        http.createContext("/map", this::mapPage);
        http.createContext("/files/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
            send(ex, body == null ? 404 : 200, "application/octet-stream", body == null ? new byte[0] : body);
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The public key as the PEM text that JavaScript hands to configRSA. */
    public String publicKeyPem() {
        return "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(rsa.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
    }

    /** The last SMS code sent to a phone (what the card holder's phone shows). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Publishes a file for download under /files/name, e.g. an app update. */
    public String putFile(String name, byte[] body) {
        files.put(name, body);
        return "http://127.0.0.1:" + PORT + "/files/" + name;
    }

    // ---------------------------------------------------------------- POSP (XML, GBK)

    private void posp(HttpExchange ex) throws IOException {
        Map<String, String> req = new LinkedHashMap<>();
        Map<String, String> rep = new LinkedHashMap<>();
        try {
            String xml = new String(readAll(ex.getRequestBody()), GBK);
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i) instanceof Element) req.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
            }
            synchronized (this) {
                pospOperation(req.get("POSPfunCode"), req, rep);
            }
        } catch (Exception e) {
            rep.clear();
            fail(rep, "0096", "报文格式错误");
        }
        // No XML prolog: the app strips every space from the reply before parsing it.
        StringBuilder out = new StringBuilder("<xmlMobile>");
        for (Map.Entry<String, String> e : rep.entrySet()) {
            out.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        send(ex, 200, "text/xml; charset=GBK", out.append("</xmlMobile>").toString().getBytes(GBK));
    }

    private void pospOperation(String op, Map<String, String> req, Map<String, String> rep) throws Exception {
        rep.put("retCode", "0000");
        rep.put("retMsg", "成功");
        if ("APP_VERSION_CHECK".equals(op)) {
            JsonObject app = data.getAsJsonObject("app");
            boolean newer = app.get("version").getAsString().compareTo(str(req.get("CurrentVersion"))) > 0;
            rep.put("IsUpdate", newer ? (app.get("forced").getAsBoolean() ? "2" : "1") : "0");
            rep.put("Remark", newer ? app.get("remark").getAsString() : "");
            byte[] file = files.get(app.get("file").getAsString());
            rep.put("URL", newer ? "http://127.0.0.1:" + PORT + "/files/" + app.get("file").getAsString() : "");
            rep.put("SHA1", newer && file != null ? EncodeUtil.bytesToHexString(MessageDigest.getInstance("SHA-1").digest(file)) : "");
            return;
        }
        if (req.containsKey("SessionID") && str(req.get("SessionID")).isEmpty()) {
            fail(rep, "001100GN", "会话已过期,请重新登录");
            return;
        }
        if ("USER_GET_CARDBIN".equals(op)) {
            JsonObject bin = cardBin(req.get("BANK_CARD_NO"));
            if (bin == null) {
                fail(rep, "0014", "无法识别的卡号");
            } else {
                rep.put("cardType", bin.get("cardType").getAsString());
                rep.put("bankType", bin.get("bankType").getAsString());
                rep.put("bankName", bin.get("bankName").getAsString());
            }
        } else if ("U_SEL_POS_CREDIT_AUTH".equals(op)) {
            String info = rsaDecrypt(req.get("CardInfo"));
            JsonObject card = card(between(info, "CardNo"));
            JsonObject bin = cardBin(between(info, "CardNo"));
            if (card == null || bin == null || !"01".equals(bin.get("cardType").getAsString())) {
                fail(rep, "0014", "请使用本人信用卡认证");
            } else if (!matches(card, "holder", between(info, "UserName")) || !matches(card, "identityNo", between(info, "UserIdNo"))
                    || !matches(card, "phone", between(info, "UserMobile"))) {
                fail(rep, "0015", "持卡人信息不符");
            } else {
                rep.put("retMsg", "信用卡认证成功");
            }
        } else if (op != null && op.startsWith("USER_") && op.contains("FACE") || "USER_GET_USER_INFO".equals(op)) {
            JsonObject m = merchantBy("phone", req.get("mobileId"));
            if (m == null) {
                fail(rep, "0025", "用户不存在");
            } else if ("USER_FACE_LOGIN_STATE".equals(op)) {
                rep.put("state", bool(m, "faceLogin") ? "2" : "0");
            } else if ("USER_DISABLE_FACE_LOGIN".equals(op)) {
                m.addProperty("faceLogin", false);
            } else if ("USER_GET_USER_INFO".equals(op)) {
                boolean realNamed = !str(m, "identityNo").isEmpty();
                rep.put("state", realNamed ? "1" : "0");
                rep.put("USER_NAME", str(m, "legalPerson"));
                rep.put("ID_NO", str(m, "identityNo"));
            } else if ("USER_OPEN_FACE_LOGIN".equals(op)) {
                if (str(req.get("image")).isEmpty() || str(req.get("delta")).isEmpty()) {
                    fail(rep, "0026", "活体检测数据缺失");
                    return;
                }
                if (req.containsKey("ID_NO")) {
                    m.addProperty("legalPerson", rsaDecrypt(req.get("USER_NAME")));
                    m.addProperty("identityNo", rsaDecrypt(req.get("ID_NO")));
                }
                m.addProperty("faceLogin", true);
            } else {
                unknown(rep, op);
            }
        } else {
            unknown(rep, op);
        }
    }

    private static void fail(Map<String, String> rep, String code, String msg) {
        rep.put("retCode", code);
        rep.put("retMsg", msg);
    }

    private static void unknown(Map<String, String> rep, String op) {
        fail(rep, "0099", "不支持的交易: " + op);
    }

    // ---------------------------------------------------------------- MPOS (JSON, DES)

    private void mpos(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        String type = str(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, parts);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), p);
        }
        JsonObject reply = new JsonObject();
        String dataKey = p.get("DataKey");
        try {
            Map<String, Object> req = new HashMap<>();
            if (p.get("requestData") != null) {
                byte[] plain = DesUtil.desDecrypt(new byte[8], EncodeUtil.hexStringToByte(p.get("requestData")),
                        EncodeUtil.hexStringToByte(dataKey));
                String json = new String(plain, StandardCharsets.UTF_8).replace("\u0000", "");
                if (!str(Md5Util.hmacSign(json, p.get("MacKey"))).equalsIgnoreCase(str(p.get("mac")))) {
                    throw new Failure("A1", "报文校验失败");
                }
                req = GSON.fromJson(json, Map.class);
            }
            Object result;
            synchronized (this) {
                result = mposOperation(p.get("transInterface"), p, req, parts);
            }
            reply.addProperty("errCode", "00");
            reply.addProperty("errMsg", result instanceof String ? (String) result : "成功");
            String out = result instanceof String ? "{}" : GSON.toJson(result);
            byte[] padded = RequestParamsUtil.fillTo8Multiple(out.getBytes(StandardCharsets.UTF_8));
            reply.addProperty("responseData", EncodeUtil.bytesToHexString(
                    DesUtil.desEncrypt(new byte[8], padded, EncodeUtil.hexStringToByte(dataKey))));
        } catch (Failure f) {
            reply.addProperty("errCode", f.code);
            reply.addProperty("errMsg", f.getMessage());
        } catch (Exception e) {
            reply.addProperty("errCode", "96");
            reply.addProperty("errMsg", "系统错误: " + e);
        }
        send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static class Failure extends Exception {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Answers one MPOS operation: a model to send back encrypted, or a String for errMsg with an empty payload. */
    private Object mposOperation(String op, Map<String, String> p, Map<String, Object> req, Map<String, byte[]> parts)
            throws Exception {
        if ("OPERATOR_LOGIN".equals(op)) {
            JsonObject m = merchantBy("phone", s(req, "username"));
            if (m == null || !str(m, "password").equals(s(req, "password"))) throw new Failure("01", "用户名或密码错误");
            m.addProperty("desKey", EncodeUtil.bytesToHexString(randomKey(8)));
            m.addProperty("macKey", EncodeUtil.bytesToHexString(randomKey(8)));
            m.addProperty("location", s(req, "location"));
            JsonObject login = m.deepCopy();
            for (String hidden : new String[]{"password", "readers", "settle", "serviceCharges", "faceLogin", "rates", "whiteCards"}) {
                login.remove(hidden);
            }
            login.addProperty("posSn", readers(m).size() > 0 ? readers(m).get(0).getAsJsonObject().get("posSn").getAsString() : "");
            copy(m.getAsJsonObject("settle"), login, "bankAccountNo", "bankCode", "bankAccountName");
            login.addProperty("bankShortName", m.getAsJsonObject("settle").has("bankName")
                    ? m.getAsJsonObject("settle").get("bankName").getAsString() : "");
            return login;
        }
        if ("SMS_SEND".equals(op)) {
            // The app's code fields take exactly 4 digits.
            smsCodes.put(p.get("customerNo"), String.format(Locale.US, "%04d", random.nextInt(10000)));
            return "验证码已发送";
        }
        JsonObject m = merchantBy("customerNo", p.get("customerNo"));
        if (m == null) throw new Failure("02", "商户不存在");
        if (!str(m, "desKey").equalsIgnoreCase(str(p.get("DataKey")))) throw new Failure("03", KICKED);
        JsonObject settle = m.getAsJsonObject("settle");
        switch (str(op)) {
            case "UPDATE_KEY": {
                JsonObject reader = readers(m).size() > 0 ? readers(m).get(0).getAsJsonObject() : null;
                if (reader == null) throw new Failure("04", "请先绑定刷卡器");
                byte[] main = EncodeUtil.hexStringToByte(reader.get("mainKey").getAsString());
                byte[] pin = randomKey(16), td = randomKey(16);
                m.addProperty("pinKey", EncodeUtil.bytesToHexString(pin));
                Map<String, String> keys = new HashMap<>();
                keys.put("pinKey", EncodeUtil.bytesToHexString(DeviceKeys.encrypt(main, pin)) + EncodeUtil.bytesToHexString(DeviceKeys.checkValue(pin)));
                keys.put("tdKey", EncodeUtil.bytesToHexString(DeviceKeys.encrypt(main, td)) + EncodeUtil.bytesToHexString(DeviceKeys.checkValue(td)));
                return keys;
            }
            case "POS_BIND": {
                String sn = s(req, "posSn");
                for (JsonElement other : data.getAsJsonArray("merchants")) {
                    for (JsonElement r : readers(other.getAsJsonObject())) {
                        if (sn.equals(r.getAsJsonObject().get("posSn").getAsString())) throw new Failure("05", "该刷卡器已被绑定");
                    }
                }
                byte[] main = randomKey(16);
                JsonObject reader = new JsonObject();
                reader.addProperty("posSn", sn);
                reader.addProperty("name", sn.startsWith("UM02") ? "ME30蓝牙刷卡器" : "音频刷卡器");
                reader.addProperty("mac", s(req, "mac"));
                reader.addProperty("mainKey", EncodeUtil.bytesToHexString(main));
                readers(m).add(reader);
                if ("WAIT_BIND".equals(str(m, "infoAuthStatus"))) m.addProperty("infoAuthStatus", "TRUE");
                Map<String, String> r = new HashMap<>();
                r.put("mKeyMi", EncodeUtil.bytesToHexString(DeviceKeys.encrypt(DeviceKeys.transportKey(), main))
                        + EncodeUtil.bytesToHexString(DeviceKeys.checkValue(main)));
                return r;
            }
            case "POS_QUERY": {
                JsonObject r = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : readers(m)) {
                    JsonObject item = new JsonObject();
                    copy(e.getAsJsonObject(), item, "posSn", "name");
                    list.add(item);
                }
                r.add("list", list);
                return r;
            }
            case "POS_UNBIND": {
                JsonArray readers = readers(m);
                for (int i = 0; i < readers.size(); i++) {
                    if (s(req, "posSn").equals(readers.get(i).getAsJsonObject().get("posSn").getAsString())) {
                        readers.remove(i);
                        return "解绑成功";
                    }
                }
                throw new Failure("06", "未找到该刷卡器");
            }
            case "CUSTOMER_INFO": {
                JsonObject r = m.getAsJsonObject("rates").deepCopy();
                r.addProperty("customerNo", str(m, "customerNo"));
                r.addProperty("shortName", str(m, "customerName"));
                r.addProperty("status", str(m, "infoAuthStatus"));
                r.addProperty("linkman", str(m, "legalPerson"));
                r.addProperty("phoneNo", str(m, "phone"));
                return r;
            }
            case "SETTLE_ACCOUNT_QUERY": {
                if (!settle.has("bankAccountNo")) throw new Failure("07", "未绑定收款卡");
                // The settle screen shows bankCode as the bank's short name and finds its icon by it.
                JsonObject r = settle.deepCopy();
                r.add("bankCode", settle.get("bankName"));
                return r;
            }
            case "SETTLE_BANK_LIST_NEW": {
                JsonObject r = new JsonObject();
                r.add("list", data.get("settleBanks"));
                return r;
            }
            case "REAL_NAME_AUTH":
            case "BIND_BANKACCOUNT": {
                boolean auth = "REAL_NAME_AUTH".equals(op);
                if (auth && !"INIT".equals(str(m, "infoAuthStatus"))) throw new Failure("08", "商户状态不正确");
                String name = auth ? s(req, "legalPerson") : s(req, "bankAccountName");
                String bank = bankName(s(req, "bankCode"));
                JsonObject bin = cardBin(s(req, "bankAccountNo"));
                if (bank == null) throw new Failure("09", "不支持的结算银行");
                if (bin == null || !"00".equals(bin.get("cardType").getAsString())) throw new Failure("10", "收款卡须为借记卡");
                if (!auth && !name.equals(str(m, "legalPerson"))) throw new Failure("11", "收款卡户名须与法人一致");
                settle.addProperty("bankAccountName", name);
                settle.addProperty("bankAccountNo", s(req, "bankAccountNo"));
                settle.addProperty("bankCode", s(req, "bankCode"));
                settle.addProperty("bankName", bank);
                if (auth) {
                    m.addProperty("legalPerson", name);
                    m.addProperty("identityNo", s(req, "identityNo"));
                    m.addProperty("infoAuthStatus", "WAIT_UPLOAD");
                    return "实名认证成功";
                }
                return "收款卡修改成功";
            }
            case "UPLOAD_ID_PHOTO":
                for (String f : new String[]{"file4", "file15", "file21"}) {
                    if (parts.get(f) == null || parts.get(f).length == 0) throw new Failure("12", "请上传完整的证件照片");
                }
                m.addProperty("infoAuthStatus", "WAIT_BIND");
                return "证件照片上传成功";
            case "SERVICE_CHARGE": {
                JsonObject r = new JsonObject();
                r.add("list", m.get("serviceCharges"));
                return r;
            }
            case "BANK_INFO_QUERY": {
                Map<String, String> list = new LinkedHashMap<>();
                int page = num(req.get("currentPage")), size = num(req.get("pageSize")), index = 0;
                for (JsonElement e : data.getAsJsonArray("branches")) {
                    JsonObject b = e.getAsJsonObject();
                    if (str(b, "bankCode").equals(s(req, "bankCode")) && str(b, "city").equals(s(req, "city"))
                            && str(b, "name").contains(s(req, "openBankName")) && index++ >= (page - 1) * size
                            && list.size() < size) {
                        list.put(str(b, "name"), str(b, "code"));
                    }
                }
                Map<String, Object> r = new HashMap<>();
                r.put("list", list);
                return r;
            }
            case "PURCHASE_PRE_CHECK": {
                JsonObject card = card(s(req, "pan"));
                boolean white = whiteCards(m).contains(new JsonPrimitive(s(req, "pan")));
                Map<String, String> r = new HashMap<>();
                r.put("pan", s(req, "pan"));
                r.put("isWhite", white ? "Y" : "N");
                r.put("isAuth", !white && card != null && "AUTH".equals(str(card, "check")) ? "Y" : "N");
                r.put("isSendMessage", !white && card != null && "SMS".equals(str(card, "check")) ? "Y" : "N");
                r.put("phoneNo", card == null ? "" : str(card, "phone"));
                // The SMS screen starts its resend countdown on entry: the first code goes out with this answer.
                if ("Y".equals(r.get("isSendMessage"))) smsCodes.put(r.get("phoneNo"), String.format(Locale.US, "%04d", random.nextInt(10000)));
                return r;
            }
            case "PAN_AUTH_OR_SMS": {
                JsonObject card = card(s(req, "pan"));
                if (card == null) throw new Failure("14", "无效卡号");
                if ("SMS".equals(s(req, "checkType"))) {
                    String code = smsCodes.get(s(req, "phoneNo"));
                    if (code == null || !code.equals(s(req, "phoneAuthCode"))) throw new Failure("15", "短信验证码错误");
                    smsCodes.remove(s(req, "phoneNo"));
                } else if (!matches(card, "holder", s(req, "legalPerson")) || !matches(card, "identityNo", s(req, "identityNo"))
                        || !matches(card, "phone", s(req, "phoneNo"))) {
                    throw new Failure("16", "持卡人信息验证失败");
                }
                whiteCards(m).add(s(req, "pan"));
                return "验证成功";
            }
            case "BALANCEINQUIRY": {
                JsonObject card = checkCard(m, req);
                Map<String, String> r = new HashMap<>();
                r.put("balance", card.get("balance").getAsString());
                r.put("transTime", now("yyyy-MM-dd HH:mm:ss"));
                return r;
            }
            case "PURCHASE":
                return purchase(m, req, parts);
            case "ORDER_QUERY_NEW": {
                JsonArray list = new JsonArray();
                long total = 0;
                int audit = 0;
                for (JsonElement e : orders(m)) {
                    JsonObject o = e.getAsJsonObject();
                    if (!str(o, "transDate").equals(s(req, "transDate"))) continue;
                    if ("AUDIT".equals(str(o, "statusType"))) audit++;
                    if (!str(o, "statusType").equals(s(req, "status"))) continue;
                    JsonObject item = new JsonObject();
                    copy(o, item, "orderId", "status", "transTime", "amount", "statusType", "transDate");
                    list.add(item);
                    total += Math.round(Double.parseDouble(str(o, "amount")) * 100);
                }
                int page = Math.max(1, num(req.get("currentPage"))), size = Math.max(1, num(req.get("pageSize")));
                JsonArray pageList = new JsonArray();
                for (int i = (page - 1) * size; i < list.size() && pageList.size() < size; i++) pageList.add(list.get(i));
                JsonObject r = new JsonObject();
                r.addProperty("transDate", s(req, "transDate"));
                r.addProperty("totalAmount", String.format(Locale.US, "%.2f", total / 100.0));
                r.addProperty("totalCount", String.valueOf(list.size()));
                r.addProperty("auditCount", audit);
                r.add("list", pageList);
                return r;
            }
            case "ORDER_DETAIL": {
                JsonObject o = order(m, s(req, "orderId"));
                if (o == null) throw new Failure("17", "订单不存在");
                JsonObject r = o.deepCopy();
                r.remove("sign");
                return r;
            }
            default:
                throw new Failure("99", "不支持的交易: " + op);
        }
    }

    private Object purchase(JsonObject m, Map<String, Object> req, Map<String, byte[]> parts) throws Exception {
        if (parts.get("sign") == null || parts.get("sign").length == 0) throw new Failure("18", "缺少持卡人签名");
        long fen = Long.parseLong(s(req, "amount"));
        boolean fee = "FWF".equals(s(req, "purchaseType"));
        JsonObject order = new JsonObject();
        String id = now("yyyyMMddHHmmss") + String.format(Locale.US, "%04d", orderSeq++);
        order.addProperty("orderId", id);
        order.addProperty("externalId", "E" + id);
        order.addProperty("transDate", now("yyyy-MM-dd"));
        order.addProperty("transTime", now("yyyy-MM-dd HH:mm:ss"));
        order.addProperty("amount", String.format(Locale.US, "%.2f", fen / 100.0));
        order.addProperty("pan", mask(s(req, "pan")));
        order.addProperty("posCati", s(req, "posSn"));
        order.addProperty("location", s(req, "location"));
        order.addProperty("transType", fee ? "服务费" : "消费");
        order.addProperty("receiveType", "刷卡收款");
        order.addProperty("sign", Base64.getEncoder().encodeToString(parts.get("sign")));
        JsonObject bin = cardBin(s(req, "pan"));
        order.addProperty("careType", bin == null ? "" : ("01".equals(str(bin, "cardType")) ? "信用卡" : "借记卡"));
        order.addProperty("issuer", bin == null ? "" : str(bin, "bankName"));
        order.addProperty("fee", String.format(Locale.US, "%.2f", fen * rate(m, bin) / 100.0));
        orders(m).add(order);
        try {
            JsonObject card = checkCard(m, req);
            long balance = Math.round(card.get("balance").getAsDouble() * 100);
            if (fen > balance) throw new Failure("51", "余额不足");
            card.addProperty("balance", String.format(Locale.US, "%.2f", (balance - fen) / 100.0));
        } catch (Failure f) {
            order.addProperty("status", "失败");
            order.addProperty("statusType", "FAILED");
            order.addProperty("failReason", f.getMessage());
            throw f;
        }
        order.addProperty("status", "成功");
        order.addProperty("statusType", "SUCCESS");
        JsonObject r = new JsonObject();
        copy(order, r, "transTime", "orderId", "externalId", "amount");
        boolean charge = "Y".equals(str(m, "isServiceCharge")) && "NOT_CHARGE".equals(str(m, "serviceChargeStatus"));
        if (fee || charge) {
            m.addProperty("serviceChargeStatus", "HAS_CHARGED");
            if (!fee) throw new Failure("ERR138", "交易成功,已扣除服务费" + str(m, "serviceChargeAmount") + "元");
        }
        return r;
    }

    /** The presented card: known, its PIN block right under the merchant's PIN key, else a decline. */
    private JsonObject checkCard(JsonObject m, Map<String, Object> req) throws Failure {
        JsonObject card = card(s(req, "pan"));
        if (card == null) throw new Failure("14", "无效卡号");
        String pin = s(req, "pin");
        if (pin.isEmpty() || !m.has("pinKey")) throw new Failure("55", "密码错误");
        byte[] block = DeviceKeys.decrypt(EncodeUtil.hexStringToByte(str(m, "pinKey")), EncodeUtil.hexStringToByte(pin));
        if (!Arrays.equals(block, DeviceKeys.pinBlock(str(card, "pin"), s(req, "pan")))) throw new Failure("55", "密码错误");
        return card;
    }

    // ---------------------------------------------------------------- pages

    private void signPage(HttpExchange ex) throws IOException {
        JsonObject o = orderOf(ex);
        String html = o == null ? "<p>订单不存在</p>" : "<h3>签购单</h3><p>订单号: " + escape(str(o, "orderId")) + "</p><p>卡号: "
                + escape(str(o, "pan")) + "</p><p>金额: " + escape(str(o, "amount")) + "元</p><p>时间: " + escape(str(o, "transTime"))
                + "</p><p>状态: " + escape(str(o, "status")) + "</p><img alt=\"签名\" src=\"/signimg?orderId=" + escape(str(o, "orderId")) + "\"/>";
        send(ex, o == null ? 404 : 200, "text/html; charset=UTF-8", page(html));
    }

    private void signImage(HttpExchange ex) throws IOException {
        JsonObject o = orderOf(ex);
        byte[] body = o == null ? null : Base64.getDecoder().decode(str(o, "sign"));
        send(ex, body == null ? 404 : 200, "image/jpeg", body == null ? new byte[0] : body);
    }

    /** The order named by the page's orderId, of whichever merchant. */
    private synchronized JsonObject orderOf(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        for (JsonElement m : data.getAsJsonArray("merchants")) {
            JsonObject o = order(m.getAsJsonObject(), p.get("orderId"));
            if (o != null) return o;
        }
        return null;
    }

    private void mapPage(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        send(ex, 200, "text/html; charset=UTF-8", page("<h3>交易地点</h3><p>" + escape(str(p.get("p"))) + "</p><p>经度 "
                + escape(str(p.get("x"))) + ", 纬度 " + escape(str(p.get("y"))) + "</p>"));
    }

    private static byte[] page(String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- data

    private JsonObject merchantBy(String field, String value) {
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject card(String pan) {
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (str(e.getAsJsonObject(), "pan").equals(pan)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject cardBin(String pan) {
        JsonObject best = null;
        for (JsonElement e : data.getAsJsonArray("cardBins")) {
            String bin = str(e.getAsJsonObject(), "bin");
            if (pan != null && pan.startsWith(bin) && (best == null || bin.length() > str(best, "bin").length())) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    private String bankName(String code) {
        for (JsonElement e : data.getAsJsonArray("settleBanks")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) return str(e.getAsJsonObject(), "name");
        }
        return null;
    }

    private static double rate(JsonObject m, JsonObject bin) {
        JsonObject rates = m.getAsJsonObject("rates");
        return Double.parseDouble(str(rates, bin != null && "01".equals(str(bin, "cardType")) ? "creditRate" : "debitRate"));
    }

    private static JsonArray readers(JsonObject m) {
        return array(m, "readers");
    }

    private static JsonArray orders(JsonObject m) {
        return array(m, "orders");
    }

    private static JsonArray whiteCards(JsonObject m) {
        return array(m, "whiteCards");
    }

    private static JsonArray array(JsonObject m, String name) {
        if (!m.has(name)) m.add(name, new JsonArray());
        return m.getAsJsonArray(name);
    }

    private static JsonObject order(JsonObject m, String id) {
        for (JsonElement e : orders(m)) {
            if (str(e.getAsJsonObject(), "orderId").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean matches(JsonObject card, String field, String value) {
        return str(card, field).equals(value);
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String n : names) {
            if (from.has(n)) to.add(n, from.get(n));
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static String s(Map<String, Object> req, String name) {
        Object v = req.get(name);
        return v == null ? "" : v.toString();
    }

    private static int num(Object v) {
        return v == null ? 0 : (int) Double.parseDouble(v.toString());
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- crypto and HTTP plumbing

    private String rsaDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        byte[] all = Base64.getMimeDecoder().decode(str(base64));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < all.length; i += 128) out.write(cipher.doFinal(all, i, Math.min(128, all.length - i)));
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String between(String text, String tag) {
        int start = text.indexOf("<" + tag + ">"), end = text.indexOf("</" + tag + ">");
        return start < 0 || end < 0 ? "" : text.substring(start + tag.length() + 2, end);
    }

    private byte[] randomKey(int bytes) {
        byte[] key = new byte[bytes];
        random.nextBytes(key);
        return key;
    }

    private static String mask(String pan) {
        return pan.length() < 10 ? pan : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String escape(String s) {
        return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> parts) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                parts.put(name, bytes);
            } else {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
