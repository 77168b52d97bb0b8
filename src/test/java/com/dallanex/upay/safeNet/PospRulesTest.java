/*
 * Tests the POSP request path under NetworkAndroid: XML building, reading codes from a reply,
 * XML-to-JSON conversion, and the reply map the callback gets for each kind of failure. Before
 * each test a BackendServer is started from its data file and Harness gives a fresh process. Some
 * tests then point MyConstant at a second HttpServer on the next port, which returns an error
 * status, a non-XML body or a late reply. Replies carry isSucc, msg and data, and msg is one of
 * the fixed message texts the module answers.
 */
package com.dallanex.upay.safeNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallanex.upay.data.network.BaseResponseBean;
import com.dallanex.upay.rn.ConfigConstantModule;
import com.dallanex.upay.rn.NetworkModule;
import com.dallanex.upay.zhangcai.Harness;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.galnonor.JSONException;
import com.galnonor.XML;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** The POSP request and reply rules under NetworkAndroid: XML building, reply parsing, JSON conversion, failures. */
@RunWith(RobolectricTestRunner.class)
public class PospRulesTest {
    private BackendServer server;
    /**
     * This server exists only after otherServer has run, so stop() checks it for null.
     */
    private HttpServer other;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(BackendServer.DATA_FILE);
        Harness.freshProcess();
    }

    @After
    public void stop() {
        server.stop();
        if (other != null) other.stop(0);
    }

    private static ReadableMap request(WritableMap params) throws Exception {
        AtomicReference<Object[]> got = new AtomicReference<>();
        NetworkModule network = (NetworkModule) Harness.reactContext().getNativeModule("NetworkAndroid");
        // The reply map is the first callback argument. The wait is 20 s because the request goes
        // over the network.
        network.request("3", params, args -> got.set(args));
        return (ReadableMap) Harness.waitFor(got::get, 20000)[0];
    }

    /**
     * The backend answers by card number: in these tests 6222021234567890123 succeeds and
     * 9999990000000000 is refused.
     */
    private static WritableMap cardBin(String pan) {
        WritableMap params = Arguments.createMap();
        params.putString("POSPfunCode", "USER_GET_CARDBIN");
        params.putString("BANK_CARD_NO", pan);
        return params;
    }

    /** A server on another port answering every request with the given status and body. */
    private void otherServer(int status, String body, long delayMs) throws Exception {
        // The port is one above BackendServer's, so both servers can listen at once.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.PORT + 1), 0);
        other.createContext("/", ex -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The body is encoded in GBK, and its byte length, not its character count, is sent as
            // the length.
            byte[] bytes = body.getBytes(Charset.forName("GBK"));
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        other.start();
        // These settings point later requests at this server instead of the backend.
        MyConstant.HOST = "127.0.0.1";
        MyConstant.PORT = String.valueOf(BackendServer.PORT + 1);
        MyConstant.PATH = "posp";
    }

    @Test
    public void requestXmlSkipsAddressKeysBlanksUndefinedAndEscapes() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("POSPfunCode", "USER_LOGIN");
        // port and requsetTime are left out of the XML. memo is escaped, and both null and
        // "undefined" become empty elements.
        map.put("port", "1");
        map.put("requsetTime", "1");
        map.put("memo", "a<b&c");
        map.put("none", null);
        map.put("js", "undefined");
        String xml = new RequestDataServiceImp().getResponseXml(map, null);
        assertTrue(xml, xml.startsWith("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"));
        assertTrue(xml, xml.endsWith("<xmlMobile><POSPfunCode>USER_LOGIN</POSPfunCode><memo>a&lt;b&amp;c</memo><none></none>"
                + "<js></js></xmlMobile>"));
        // A value that is not a String, here a Double, makes the whole build return null.
        map.put("amount", 12.5);
        assertNull(new RequestDataServiceImp().getResponseXml(map, null));
    }

    @Test
    public void replyInfoReadsCodesAtAnyDepthAndMemoWins() {
        BaseResponseBean info = new ResponseDataServiceImp()
                .getBaseRetInfo("<xmlMobile><head><retCode>0014</retCode><retMsg>失败</retMsg></head><Memo>卡号有误</Memo></xmlMobile>");
        assertEquals("0014", info.retCode);
        assertEquals("卡号有误", info.retMsg);
        // An empty Memo leaves retMsg as it was.
        assertEquals("无", new ResponseDataServiceImp().getBaseRetInfo("<a><retMsg>无</retMsg><Memo></Memo></a>").retMsg);
        // An unclosed tag gives null rather than an exception.
        assertNull(new ResponseDataServiceImp().getBaseRetInfo("<a><retCode>0000</a>"));
    }

    @Test
    public void replyJsonKeepsStringsNestsAndRepeats() throws Exception {
        String xml = "<xmlMobile><retCode>0000</retCode><amt>007.50</amt><list id=\"1\"><item>a</item><item>b</item></list></xmlMobile>";
        // With true every value stays a string, so "0000" and "007.50" are unchanged. The
        // attribute id becomes a key beside the children, and the repeated item becomes an array.
        assertEquals("{\"xmlMobile\":{\"retCode\":\"0000\",\"amt\":\"007.50\",\"list\":{\"id\":\"1\",\"item\":[\"a\",\"b\"]}}}",
                XML.toJSONObject(xml, true).toString());
        // With false, numbers are converted: "0000" becomes 0, "007.50" becomes 7.50 with its
        // scale kept, and id becomes 1. Non-numbers stay strings.
        assertEquals("{\"xmlMobile\":{\"retCode\":0,\"amt\":7.50,\"list\":{\"id\":1,\"item\":[\"a\",\"b\"]}}}",
                XML.toJSONObject(xml, false).toString());
        // Both a mismatched closing tag and an unclosed root throw JSONException.
        for (String bad : new String[]{"<a><b></a>", "<a><b>x</b>"}) {
            try {
                XML.toJSONObject(bad, true);
                fail(bad);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void aRefusedRequestAnswersTheServerMessageWithItsData() throws Exception {
        ReadableMap reply = request(cardBin("9999990000000000"));
        assertFalse(reply.getBoolean("isSucc"));
        assertEquals("无法识别的卡号", reply.getString("msg"));
        // A refused reply still carries the whole reply as JSON in data, with retCode kept as the
        // string "0014".
        assertTrue(reply.getString("data"), reply.getString("data").contains("\"retCode\":\"0014\""));
    }

    @Test
    public void twoRequestsInFlightAnswerEachItsOwnCallback() throws Exception {
        NetworkImp network = new NetworkImp();
        AtomicReference<Object[]> first = new AtomicReference<>();
        AtomicReference<Object[]> second = new AtomicReference<>();
        // Both requests go to one NetworkImp with ids 1 and 2, and each answer has to reach its
        // own callback.
        network.androidRequest(1, cardBin("6222021234567890123").toHashMap(), args -> first.set(args));
        network.androidRequest(2, cardBin("9999990000000000").toHashMap(), args -> second.set(args));
        assertEquals("成功", ((ReadableMap) Harness.waitFor(first::get, 20000)[0]).getString("msg"));
        assertEquals("无法识别的卡号", ((ReadableMap) Harness.waitFor(second::get, 20000)[0]).getString("msg"));
    }

    @Test
    public void aParamThatIsNotTextFailsToAssemble() throws Exception {
        WritableMap params = cardBin("6222021234567890123");
        // putInt stores a number, not text, so assembling fails, matching the null from
        // getResponseXml above.
        params.putInt("amount", 100);
        ReadableMap reply = request(params);
        assertFalse(reply.getBoolean("isSucc"));
        assertEquals("组装报文时出错", reply.getString("msg"));
    }

    @Test
    public void serverDownOrFailingAnswersRequestFailed() throws Exception {
        // With the backend stopped the connection fails, and data is null.
        server.stop();
        ReadableMap reply = request(cardBin("6222021234567890123"));
        assertFalse(reply.getBoolean("isSucc"));
        assertEquals("请求服务器失败", reply.getString("msg"));
        assertNull(reply.getString("data"));
        // An HTTP 500 answers the same message as an unreachable server.
        otherServer(500, "<html>error</html>", 0);
        assertEquals("请求服务器失败", request(cardBin("6222021234567890123")).getString("msg"));
    }

    @Test
    public void aReplyThatIsNotXmlAnswersParseError() throws Exception {
        // A 200 whose body is cut-off HTML cannot be parsed as XML.
        otherServer(200, "<html><body>维护中", 0);
        ReadableMap reply = request(cardBin("6222021234567890123"));
        assertFalse(reply.getBoolean("isSucc"));
        assertEquals("解析响应报文错误", reply.getString("msg"));
    }

    @Test
    public void aSlowServerIsCutOffAtTheConfiguredTimeout() throws Exception {
        // The server waits 3000 ms before it answers.
        otherServer(200, "<xmlMobile><retCode>0000</retCode><retMsg>成功</retMsg></xmlMobile>", 3000);
        WritableMap config = Arguments.createMap();
        config.putString("server_host", "127.0.0.1");
        config.putString("server_port", MyConstant.PORT);
        config.putString("server_url", "/posp");
        // A timeout of 1 is shorter than the 3000 ms delay, so the request fails instead of
        // waiting for the reply.
        config.putInt("server_timeout", 1);
        config.putString("mcc_value", "");
        ((ConfigConstantModule) Harness.reactContext().getNativeModule("ConfigConstantAndroid")).config(config);
        assertEquals("请求服务器失败", request(cardBin("6222021234567890123")).getString("msg"));
    }
}
