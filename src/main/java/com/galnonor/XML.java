/*
 * A pull parser walks the text once. toJSONObject collects each top-level element under its name,
 * and parseElement recurses into child elements, so the nesting of calls mirrors the nesting of
 * tags. put turns a second value under one name into an array and appends any further values.
 * value decides how each piece of text or attribute is typed.
 */
package com.galnonor;

import android.util.Xml;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.math.BigDecimal;

/**
 * XML to JSON: an element becomes an object of its attributes and children, a leaf element its
 * text, repeated names an array; text beside children is kept under "content".
 */
public class XML {

    public static JSONObject toJSONObject(String xml, boolean keepStrings) throws JSONException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            org.json.JSONObject root = new org.json.JSONObject();
            // Only START_TAG events are handled here. parseElement consumes each element through
            // its END_TAG, so the loop next sees whatever follows it.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    put(root, parser.getName(), parseElement(parser, keepStrings));
                }
            }
            return new JSONObject(root);
        } catch (Exception e) {
            // Any parser, JSON or state error becomes a JSONException that carries the original
            // cause.
            throw new JSONException(e.getMessage(), e);
        }
    }

    // The parser stands on a START_TAG; returns after its END_TAG.
    private static Object parseElement(XmlPullParser parser, boolean keepStrings) throws Exception {
        org.json.JSONObject obj = new org.json.JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // A child element with the same name as an attribute is merged into an array by put.
            put(obj, parser.getAttributeName(i), value(parser.getAttributeValue(i), keepStrings));
        }
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            // Reaching the end of the input before this element's END_TAG means the element was
            // never closed. END_TAGs of nested elements are consumed by the recursive calls.
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new IllegalStateException("unclosed element");
            } else if (event == XmlPullParser.START_TAG) {
                put(obj, parser.getName(), parseElement(parser, keepStrings));
            } else if (event == XmlPullParser.TEXT) {
                // Text from around several children is joined together: <a>x<b/>y</a> gives "xy"
                // under content.
                text.append(parser.getText());
            }
        }
        String content = text.toString().trim();
        if (obj.length() == 0) {
            // With no attributes and no children the element is just its text: <n>5</n> gives the
            // number 5 unless keepStrings is set, and an empty element gives "".
            return value(content, keepStrings);
        }
        if (content.length() > 0) {
            put(obj, "content", value(content, keepStrings));
        }
        return obj;
    }

    private static void put(org.json.JSONObject obj, String name, Object value) throws Exception {
        // opt returns null for a missing name. A third value under the same name is appended to
        // the array made by the second.
        Object old = obj.opt(name);
        if (old == null) {
            obj.put(name, value);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).put(value);
        } else {
            obj.put(name, new JSONArray().put(old).put(value));
        }
    }

    // keepStrings: every value stays a string; otherwise true/false and numbers are converted.
    private static Object value(String s, boolean keepStrings) {
        if (keepStrings || s.length() == 0) {
            return s;
        }
        if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
            // Boolean.valueOf ignores case, so "TRUE" becomes true.
            return Boolean.valueOf(s);
        }
        try {
            // BigDecimal keeps numbers exact but drops leading zeros: "007" becomes 7. Text that
            // doesn't parse stays a string.
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }
}
