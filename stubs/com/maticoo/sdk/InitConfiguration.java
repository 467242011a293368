// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
package com.maticoo.sdk;

public class InitConfiguration {
    private final String appKey;

    private InitConfiguration(String appKey) { this.appKey = appKey; }

    public String getAppKey() { return appKey; }

    public static class Builder {
        private String appKey;

        public Builder appKey(String value) { appKey = value; return this; }

        public Builder logEnable(boolean value) { return this; }

        public InitConfiguration build() { return new InitConfiguration(appKey); }
    }
}
