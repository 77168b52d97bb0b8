/*
 * Parses an XML string into a DOM Document with the default parser factory; any failure, null
 * input included, is logged and returns null.
 */
package com.dallanex.upay.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLUtil {

    // 解析XML字符串，失败时返回null
    public static Document loadXMLString(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            UmpLog.e("loadXMLString: " + e);
            return null;
        }
    }
}
