// Stand-in for the Appodeal SDK's ApdInitializationCallback (not served).
package com.appodeal.ads.initializing;

import java.util.List;

public interface ApdInitializationCallback {
    void onInitializationFinished(List<ApdInitializationError> errors);
}
