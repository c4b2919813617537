// Stand-in for the JS-bridge result object of the FeiFan payment SDK (com.belnelor.feifanpay, payment
// SDK, not served here): named values held in a JSONObject.
package com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {

    private final JSONObject jsonObject = new JSONObject();

    public Result put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
