// Stand-in for Google Mobile Ads' RequestConfiguration (not served).
package com.google.android.gms.ads;

public class RequestConfiguration {
    private RequestConfiguration() {}

    public static class Builder {
        /**
         * The ids are dropped here.
         */
        public Builder setTestDeviceIds(java.util.List<String> testDeviceIds) { return this; }
        public RequestConfiguration build() { return new RequestConfiguration(); }
    }
}
