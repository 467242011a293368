// Stand-in for the AppMetrica SDK's profile attributes (io.appmetrica.analytics:analytics, not served).
package io.appmetrica.analytics.profile;

public final class Attribute {
    private Attribute() {}

    public static StringAttribute customString(String key) { return new StringAttribute(key); }
    public static NumberAttribute customNumber(String key) { return new NumberAttribute(key); }
    public static NotificationsEnabledAttribute notificationsEnabled() { return new NotificationsEnabledAttribute(); }

    public static final class StringAttribute {
        private final String key;
        StringAttribute(String key) { this.key = key; }
        public UserProfileUpdate withValue(String value) { return new UserProfileUpdate(key, value); }
    }

    public static final class NumberAttribute {
        private final String key;
        NumberAttribute(String key) { this.key = key; }
        public UserProfileUpdate withValue(double value) { return new UserProfileUpdate(key, value); }
    }

    public static final class NotificationsEnabledAttribute {
        NotificationsEnabledAttribute() {}
        public UserProfileUpdate withValue(boolean value) { return new UserProfileUpdate("notifications_enabled", value); }
    }
}
