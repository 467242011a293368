// Stand-in for AppMetrica Push (io.appmetrica.analytics:push, not served): activation registers
// nothing, as there is no push service.
package io.appmetrica.analytics.push;

import android.content.Context;

public final class AppMetricaPush {
    private AppMetricaPush() {}

    public static void activate(Context context) {}
}
