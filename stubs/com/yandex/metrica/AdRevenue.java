// Stand-in for the legacy AppMetrica SDK's AdRevenue (com.yandex.android:mobmetricalib, not served).
package com.yandex.metrica;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public final class AdRevenue {
    public final BigDecimal adRevenue;
    public final Currency currency;
    public final String adNetwork;
    public final String adPlacementId;
    public final String adPlacementName;
    public final AdType adType;
    public final String adUnitId;
    public final String adUnitName;
    public final String precision;
    public final Map<String, String> payload;

    private AdRevenue(Builder b) {
        adRevenue = b.adRevenue;
        currency = b.currency;
        adNetwork = b.adNetwork;
        adPlacementId = b.adPlacementId;
        adPlacementName = b.adPlacementName;
        adType = b.adType;
        adUnitId = b.adUnitId;
        adUnitName = b.adUnitName;
        precision = b.precision;
        payload = b.payload;
    }

    public static Builder newBuilder(BigDecimal adRevenue, Currency currency) { return new Builder(adRevenue, currency); }

    public static final class Builder {
        private final BigDecimal adRevenue;
        private final Currency currency;
        private String adNetwork;
        private String adPlacementId;
        private String adPlacementName;
        private AdType adType;
        private String adUnitId;
        private String adUnitName;
        private String precision;
        private Map<String, String> payload;

        private Builder(BigDecimal adRevenue, Currency currency) {
            this.adRevenue = adRevenue;
            this.currency = currency;
        }

        public Builder withAdNetwork(String value) { adNetwork = value; return this; }
        public Builder withAdPlacementId(String value) { adPlacementId = value; return this; }
        public Builder withAdPlacementName(String value) { adPlacementName = value; return this; }
        public Builder withAdType(AdType value) { adType = value; return this; }
        public Builder withAdUnitId(String value) { adUnitId = value; return this; }
        public Builder withAdUnitName(String value) { adUnitName = value; return this; }
        public Builder withPrecision(String value) { precision = value; return this; }
        public Builder withPayload(Map<String, String> value) { payload = value; return this; }
        public AdRevenue build() { return new AdRevenue(this); }
    }
}
