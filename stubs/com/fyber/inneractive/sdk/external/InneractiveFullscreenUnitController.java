// Stand-in for the Digital Turbine (Fyber) Marketplace SDK (not served): only the members the tree calls.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) { eventsListener = listener; }

    public void show(Activity activity) {}
}
