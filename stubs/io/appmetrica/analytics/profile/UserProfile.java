// Stand-in for the AppMetrica SDK's UserProfile (io.appmetrica.analytics:analytics, not served).
package io.appmetrica.analytics.profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserProfile {
    private final List<UserProfileUpdate> updates;

    private UserProfile(List<UserProfileUpdate> updates) { this.updates = updates; }

    public List<UserProfileUpdate> getUserProfileUpdates() { return Collections.unmodifiableList(updates); }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final List<UserProfileUpdate> updates = new ArrayList<>();

        public Builder apply(UserProfileUpdate update) { updates.add(update); return this; }
        public UserProfile build() { return new UserProfile(new ArrayList<>(updates)); }
    }
}
