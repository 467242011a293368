// Stand-in for the AppLovin SDK's AppLovinSdkSettings (not served).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;
    public void setVerboseLogging(boolean verboseLogging) { this.verboseLogging = verboseLogging; }
    public boolean isVerboseLoggingEnabled() { return verboseLogging; }
}
