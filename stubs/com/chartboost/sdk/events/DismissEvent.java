// Stand-in for the Chartboost SDK (not served): only the members the tree calls; it never loads an ad.
package com.chartboost.sdk.events;

public class DismissEvent {
}
