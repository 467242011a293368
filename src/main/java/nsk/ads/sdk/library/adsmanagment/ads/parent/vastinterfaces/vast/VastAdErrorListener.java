/*
 * Adapts the IMA ad error callback to ErrorListener. onAdError forwards every error event to the
 * subclass's onVastError, together with the first_vast_ready value fixed at construction, so one
 * instance always reports the same flag.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.base.ErrorListener;

public abstract class VastAdErrorListener extends ErrorListener implements AdErrorEvent.AdErrorListener {
    private final boolean first_vast_ready;
    private final boolean second_vast_ready;

    protected VastAdErrorListener(boolean first_vast_ready, boolean second_vast_ready) {
        this.first_vast_ready = first_vast_ready;
        this.second_vast_ready = second_vast_ready;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        onVastError(adErrorEvent, first_vast_ready);
    }
}
