/*
 * Base for receivers of IMA ad error events, each tagged with a preroll flag.
 */
package dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.base;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public abstract class ErrorListener {

    protected abstract void onVastError(AdErrorEvent event, boolean isPreroll);
}
