package com.fr.json;

/**
 * org.json的JSONObject, put后返回自身以便连写
 */
public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
    }

    public JSONObject(String source) {
        super(source);
    }

    @Override
    public JSONObject put(String key, Object value) throws JSONException {
        super.put(key, value);
        return this;
    }
}
