// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.instream.player.ad.error;

public class InstreamAdPlayerError {
    public enum Reason { UNKNOWN, NETWORK_UNAVAILABLE, TIMEOUT, UNSUPPORTED_FILE_FORMAT, UNSUPPORTED_CODEC, INVALID_FILE }

    private final Reason reason;
    private final Throwable underlyingError;

    public InstreamAdPlayerError(Reason reason, Throwable underlyingError) {
        this.reason = reason;
        this.underlyingError = underlyingError;
    }

    public Reason getReason() {
        return reason;
    }

    public Throwable getUnderlyingError() {
        return underlyingError;
    }
}
