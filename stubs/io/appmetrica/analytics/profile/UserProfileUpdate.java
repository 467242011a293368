// Stand-in for the AppMetrica SDK's UserProfileUpdate (io.appmetrica.analytics:analytics, not served).
package io.appmetrica.analytics.profile;

public final class UserProfileUpdate {
    public final String key;
    public final Object value;

    UserProfileUpdate(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
