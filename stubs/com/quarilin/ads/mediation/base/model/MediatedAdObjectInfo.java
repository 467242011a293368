// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.base.model;

public class MediatedAdObjectInfo {
    private final String adUnitId;

    private MediatedAdObjectInfo(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public static class Builder {
        private String adUnitId;

        public Builder setAdUnitId(String value) { adUnitId = value; return this; }

        public MediatedAdObjectInfo build() { return new MediatedAdObjectInfo(adUnitId); }
    }
}
