/*
 * Maps a DRM scheme name or UUID string to the UUID used by ExoPlayer's DRM classes, and reports
 * anything it cannot map as an unsupported scheme.
 */
package ru.welsavia.channelone.tv1player.util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.UUID;

public class DrmUtils {

    public static UUID getDrmUuid(String type) throws UnsupportedDrmException {
        if (type == null) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        // Names match in any case, so "Widevine" yields C.WIDEVINE_UUID. Any other text must parse
        // as a UUID, and a malformed one surfaces as UnsupportedDrmException instead of
        // IllegalArgumentException.
        switch (type.toLowerCase()) {
            case "widevine":
                return C.WIDEVINE_UUID;
            case "playready":
                return C.PLAYREADY_UUID;
            case "clearkey":
                return C.CLEARKEY_UUID;
            default:
                try {
                    return UUID.fromString(type);
                } catch (RuntimeException e) {
                    throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
                }
        }
    }

}
