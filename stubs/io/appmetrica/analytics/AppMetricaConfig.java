// Stand-in for the AppMetrica SDK's AppMetricaConfig (io.appmetrica.analytics:analytics, not served).
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    public final String apiKey;
    public final String userProfileID;
    public final Boolean revenueAutoTrackingEnabled;
    public final Boolean locationTracking;

    private AppMetricaConfig(Builder b) {
        apiKey = b.apiKey;
        userProfileID = b.userProfileID;
        revenueAutoTrackingEnabled = b.revenueAutoTrackingEnabled;
        locationTracking = b.locationTracking;
    }

    public static Builder newConfigBuilder(String apiKey) { return new Builder(apiKey); }

    public static final class Builder {
        private final String apiKey;
        private String userProfileID;
        private Boolean revenueAutoTrackingEnabled;
        private Boolean locationTracking;

        private Builder(String apiKey) { this.apiKey = apiKey; }

        public Builder withUserProfileID(String value) { userProfileID = value; return this; }
        public Builder withRevenueAutoTrackingEnabled(boolean value) { revenueAutoTrackingEnabled = value; return this; }
        public Builder withLocationTracking(boolean value) { locationTracking = value; return this; }
        public AppMetricaConfig build() { return new AppMetricaConfig(this); }
    }
}
