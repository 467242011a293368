// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): initializes at once; its ads never fill.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public static AppLovinSdk getInstance(Context context) { return INSTANCE; }
    public AppLovinSdkSettings getSettings() { return settings; }
    /** The older start with an SDK key; it initializes at once like the other. */
    public void initialize(String sdkKey, Context context, SdkInitializationListener listener) {
        initialize((AppLovinSdkInitializationConfiguration) null, listener);
    }
    public boolean isInitialized() { return initialized; }
    /**
     * Calls back at once on the caller's thread; the real SDK answers later.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
    }
}
