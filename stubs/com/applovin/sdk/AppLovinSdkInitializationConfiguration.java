// Stand-in for the AppLovin SDK's AppLovinSdkInitializationConfiguration (not served).
package com.applovin.sdk;

import android.content.Context;

/**
 * The builder drops the key, context and mediation provider; build holds none.
 */
public class AppLovinSdkInitializationConfiguration {
    private AppLovinSdkInitializationConfiguration() {}
    public static Builder builder(String sdkKey, Context context) { return new Builder(); }

    public static class Builder {
        public Builder setMediationProvider(String mediationProvider) { return this; }
        public AppLovinSdkInitializationConfiguration build() { return new AppLovinSdkInitializationConfiguration(); }
    }
}
