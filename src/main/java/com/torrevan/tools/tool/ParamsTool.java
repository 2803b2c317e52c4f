/*
 * Turns server JSON into a map, hashes text with MD5, and reads the API base URL from
 * CommonSettings.
 */
package com.torrevan.tools.tool;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamsTool {
    /**
     * The fields of one JSON object, as a map; a JSON null is handed on as null. Text that is not a
     * JSON object gives an empty map.
     */
    public static Map<String, Object> json2Map(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // isNull turns JSONObject.NULL into a Java null; nested objects and arrays stay in
                // the map as JSONObject and JSONArray values.
                map.put(key, object.isNull(key) ? null : object.get(key));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws on bad text, and it does so before any put,
            // so bad input gives an empty map rather than a partial one.
            LogTool.e("json2Map: " + e.getMessage());
        }
        return map;
    }

    /**
     * Hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMd5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes each signed byte as two lowercase hex digits, for example -1 as ff
                // and 10 as 0a, so the 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getBaseUrl() {
        return CommonSettings.getInstance().getBaseUrl();
    }
}
