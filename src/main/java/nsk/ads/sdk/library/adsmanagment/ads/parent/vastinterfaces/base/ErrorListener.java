/*
 * Abstract error hook that subclasses implement to handle an IMA ad error event together with a
 * boolean flag.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.base;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public abstract class ErrorListener {

    protected abstract void onVastError(AdErrorEvent adErrorEvent, boolean playVideoIsFirst);
}
