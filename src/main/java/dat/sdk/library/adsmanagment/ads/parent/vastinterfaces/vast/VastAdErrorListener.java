/*
 * Adapts the IMA AdErrorListener to ErrorListener, handing each error event to onVastError along
 * with a flag fixed at construction.
 */
package dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.base.ErrorListener;

public abstract class VastAdErrorListener extends ErrorListener implements AdErrorEvent.AdErrorListener {

    private final boolean firstVastReady;
    private final boolean secondVastReady;

    protected VastAdErrorListener(boolean firstVastReady, boolean secondVastReady) {
        this.firstVastReady = firstVastReady;
        this.secondVastReady = secondVastReady;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // The firstVastReady flag fills the argument named isPreroll in onVastError.
        onVastError(adErrorEvent, firstVastReady);
    }
}
