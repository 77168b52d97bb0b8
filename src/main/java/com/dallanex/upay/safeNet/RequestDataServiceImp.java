/*
 * Builds a UTF-8 XML request document whose root element is xmlMobile, with one child element for
 * each key-value entry of a map. The entries skip the connection keys host, port, requsetTime and
 * path. Both entry points, one for a React Native ReadableMap and one for a plain Map, follow the
 * same steps and share assembleTag to write each element. If any serializer step throws, the error
 * is logged and null is returned instead of the document.
 */
package com.dallanex.upay.safeNet;

import android.util.Xml;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.dallanex.upay.data.network.BaseRequestBean;
import com.dallanex.upay.util.UmpLog;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class RequestDataServiceImp implements IRequestDataService {

	@Override
	public String getResponseXmlBase(ReadableMap requestParamsMap,
			BaseRequestBean baseRequestBean){
		// Stays null if anything in the try block throws, so callers must treat a null result as a
		// failed build.
		String xmlStr = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(byteArrayOutputStream, "UTF-8");
			// Writes the XML declaration with UTF-8 encoding and standalone set to yes before the
			// root tag is opened.
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "xmlMobile");
            // Child elements come out in the ReadableMap's key iteration order.
            ReadableMapKeySetIterator it = requestParamsMap.keySetIterator();

            while ( it.hasNextKey() ) {
                String key = it.nextKey();
                // These keys are left out of the body; for example {host:"h", amount:"10"} becomes
                // <xmlMobile><amount>10</amount></xmlMobile>.
                if( "host".equals(key) || "port".equals(key) || "requsetTime".equals(key)
                        || "path".equals(key) ){
                    continue;
                }
                String stringValue = requestParamsMap.getString(key);
				// A missing value or the literal text "undefined" is written as an empty element
				// rather than being dropped.
				if(stringValue == null || "undefined".equals(stringValue) ){
                    stringValue  = "";
                }
                assembleTag(serializer, key,stringValue);

            }

			serializer.endTag(null, "xmlMobile");
			serializer.endDocument();

			byteArrayOutputStream.flush();
			// The bytes written so far are decoded back into the string that is returned.
			xmlStr = byteArrayOutputStream.toString();
		} catch (Exception e) {
			e.printStackTrace();
			UmpLog.i("组装报文：" + e.getMessage());
			UmpLog.i("组装报文时出错！");
		}finally{
			// Runs on both success and failure; the null check covers a throw before the stream
			// was created.
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					UmpLog.i("组装报文时关流出错！");
				}
			}
			
		}
		return xmlStr;
	}

	@Override
	public String getResponseXml(Map<String, Object> requestParamsMap,
			BaseRequestBean baseRequestBean){
		String xmlStr = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(byteArrayOutputStream, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "xmlMobile");
			// Element order follows the iteration order of the given map's key set, which depends
			// on the map type passed in.
			Set<String> keys = requestParamsMap.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {  
			   String key = it.next();
			   if( "host".equals(key) || "port".equals(key) || "requsetTime".equals(key)
					   || "path".equals(key) )
				   continue;
			   
			   // The cast throws ClassCastException for a non-String value, which the catch turns
			   // into a null result.
			   String stringValue = (String)requestParamsMap.get(key);
			   if(stringValue == null || "undefined".equals(stringValue) )
                   stringValue  = "";
			   assembleTag(serializer, key,stringValue);

			} 
			
			serializer.endTag(null, "xmlMobile");
			serializer.endDocument();

			byteArrayOutputStream.flush();
			xmlStr = byteArrayOutputStream.toString();
		} catch (Exception e) {
			e.printStackTrace();
			UmpLog.i("组装报文：" + e.getMessage());
			UmpLog.i("组装报文时出错！");
		}finally{
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					UmpLog.i("组装报文时关流出错！");
				}
			}
			
		}
		return xmlStr;
	}
	/**
	 * 组装报文标签
	 * @param serializer
	 * @param tagName 标签名
	 * @param tagText 标签值
	 * @throws Exception
	 */
	private void assembleTag(XmlSerializer serializer, String tagName,
			String tagText) throws Exception {
		// The serializer escapes markup characters in tagText, so a value such as a<b is written
		// as a&lt;b.
		serializer.startTag(null, tagName);
		serializer.text(tagText);
		serializer.endTag(null, tagName);
	}

}
