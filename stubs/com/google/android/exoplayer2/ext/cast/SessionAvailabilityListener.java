// Stand-in for ExoPlayer's cast extension listener (com.google.android.exoplayer:extension-cast, not
// served).
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
