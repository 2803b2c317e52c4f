/*
 * Holds one Gson instance in a lazily built singleton; the volatile field and the second null
 * check under the class lock stop two first callers from each building one. It parses JSON text
 * into a string-keyed map and turns string maps back into JSON, as LYSDKHelper does for public
 * data.
 */
package com.peldevik.dpws;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class JsonUtils {
    private static volatile JsonUtils singleton = null;
    private Gson gson = null;

    private JsonUtils() {
        gson = new Gson();
    }

    public static JsonUtils getSingleton() {
        if(singleton == null){
            synchronized (JsonUtils.class){
                if(singleton == null){
                    singleton = new JsonUtils();
                }
            }
        }
        return singleton;
    }

    public HashMap<String, Object> getHashMap(final String jsonStr) {
        return gson.fromJson(jsonStr, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    public String getString(final HashMap<String, String> hashMap){
        return gson.toJson(hashMap);
    }
}
