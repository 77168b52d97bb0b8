/*
 * Reads values out of the XML text that the server returns. Before parsing, both methods remove
 * every newline, tab, carriage return and space, including those inside values, and then pass the
 * text to XMLUtil.loadXMLString. Both look only at the direct children of the root element.
 * getRetCode returns the text of one named child. xmlDataToMap collects every child that has a
 * single child node.
 */
package com.dallanex.upay.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 服务器HTTP返回数据工具类
 */
public class HttpDataRecUtil {
    /**
     * 由返回的XML数据中取出指定节点的数据
     *
     * @param xmlData 返回的xml数据
     * @param key     要查找的节点名
     * @return 找到的节点的值，没有找到或没有值时返回空字符串
     */

    public static String getRetCode(String xmlData, String key) throws Exception {
        // Empty or null input skips parsing and returns "". Parse and DOM exceptions are not
        // caught here and propagate to the caller, since the method declares Exception.
        UmpLog.i("HttpDataRecUtil返回结果为：", xmlData);
        String rtnStr = "";
        if (xmlData != null && !"".equals(xmlData)) {
            xmlData = xmlData.replace("\n", "").replace("\t", "").replace(" ", "").replace("\r", "");

            Document doc = XMLUtil.loadXMLString(xmlData);
            NodeList rootNodeList = doc.getDocumentElement().getChildNodes();

            for (int index = 0; index < rootNodeList.getLength(); index++) {
                Node firstChild = rootNodeList.item(index).getFirstChild();
                // The first child whose name matches wins. For "<r><code>00</code></r>" and key
                // "code", this returns "00". A matching element with no content returns "".
                if (rootNodeList.item(index).getNodeName().equals(key)) {
                    if (firstChild == null) {
                        rtnStr = "";
                    } else {
                        rtnStr = firstChild.getNodeValue();
                    }
                    return rtnStr;
                }
            }
        }
        return rtnStr;
    }

    /**
     * 将服务器返回的xml数据转换为Map
     *
     * @param xmlData xml转换为map
     * @return 节点名到节点值的Map
     */
    public static Map<String, String> xmlDataToMap(String xmlData) {
        // A null xmlData throws at this replace call. A null document from the loader produces an
        // empty map.
        xmlData = xmlData.replace("\n", "").replace("\t", "").replace(" ", "").replace("\r", "");
        Document doc = XMLUtil.loadXMLString(xmlData);
        Map<String, String> resultMap = new HashMap<String, String>();
        if (doc != null) {
            NodeList rootNodeList = doc.getDocumentElement().getChildNodes();
            try {
                for (int rootIndex = 0; rootIndex < rootNodeList.getLength(); rootIndex++) {
                    Node node = rootNodeList.item(rootIndex);
                    // Only nodes with exactly one child, normally a text node, are kept, so nested
                    // elements are skipped. A later node with the same name overwrites an earlier
                    // one.
                    if (node.hasChildNodes() && node.getChildNodes().getLength() == 1) {
                        // 把节点名和节点值封装为Map的键值对
                        Node firstChild = node.getFirstChild();
                        if (firstChild != null) {
                            resultMap.put(node.getNodeName(), firstChild.getNodeValue());
                        }
                    }
                }
            } catch (Exception e) {
                // An exception partway through leaves the map holding only the entries added
                // before it.
                e.printStackTrace();
                Log.e("HttpDataRecUtil", "解析返回数据出现异常");
            }
        }
        return resultMap;
    }
}
