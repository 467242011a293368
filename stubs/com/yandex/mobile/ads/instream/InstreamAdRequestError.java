// Stand-in for the Yandex Mobile Ads instream SDK's InstreamAdRequestError (not served).
package com.yandex.mobile.ads.instream;

public class InstreamAdRequestError {
    private final String description;

    public InstreamAdRequestError(String description) { this.description = description; }

    public String getDescription() { return description; }

    static InstreamAdRequestError noFill() {
        return new InstreamAdRequestError("Ad request completed successfully, but there are no ads available.");
    }
}
