// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.base;

public class MediatedAdapterInfo {
    private final String adapterVersion;
    private final String networkName;
    private final String networkSdkVersion;

    private MediatedAdapterInfo(String adapterVersion, String networkName, String networkSdkVersion) {
        this.adapterVersion = adapterVersion;
        this.networkName = networkName;
        this.networkSdkVersion = networkSdkVersion;
    }

    public String getAdapterVersion() { return adapterVersion; }

    public String getNetworkName() { return networkName; }

    public String getNetworkSdkVersion() { return networkSdkVersion; }

    public static class Builder {
        private String adapterVersion;
        private String networkName;
        private String networkSdkVersion;

        public Builder setAdapterVersion(String value) { adapterVersion = value; return this; }

        public Builder setNetworkName(String value) { networkName = value; return this; }

        public Builder setNetworkSdkVersion(String value) { networkSdkVersion = value; return this; }

        public MediatedAdapterInfo build() { return new MediatedAdapterInfo(adapterVersion, networkName, networkSdkVersion); }
    }
}
