// Stand-in for the Chartboost SDK (not served): only the members the tree calls; it never loads an ad.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.DismissEvent;

public interface InterstitialCallback extends AdCallback {
    void onAdDismiss(DismissEvent event);
}
