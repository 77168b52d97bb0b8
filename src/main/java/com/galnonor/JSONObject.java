package com.galnonor;

/**
 * A JSON object built by XML.toJSONObject; toString() gives its JSON text.
 */
public class JSONObject {

    final org.json.JSONObject json;

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
