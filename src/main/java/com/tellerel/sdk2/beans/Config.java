/*
 * Gson fills the fields by name from the config reply, so each field name must match its JSON key
 * exactly, such as android_build and pactBean. Only data is kept; code and msg are not read into
 * fields. tishi and zhiyin hold further agreement texts in the same PactBean shape.
 */
package com.tellerel.sdk2.beans;

/**
 * The Kyzh server's config reply: {"code":…, "msg":…, "data":{…}}, read by Gson.
 */
public class Config {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An Integer, not an int, so a missing key stays null rather than becoming 0.
         */
        private Integer tiaoshi;
        private String android_build;
        private PactBean pactBean;
        private PactBean tishi;
        private PactBean zhiyin;

        /** The lowest log level the SDK writes; null when the server sends none. */
        public Integer getTiaoshi() {
            return tiaoshi;
        }

        public String getAndroid_build() {
            return android_build;
        }

        public PactBean getPactBean() {
            return pactBean;
        }

        public PactBean getTishi() {
            return tishi;
        }

        public PactBean getZhiyin() {
            return zhiyin;
        }
    }
}
