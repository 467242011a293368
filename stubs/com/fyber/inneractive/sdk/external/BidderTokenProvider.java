// Stand-in for the Digital Turbine (Fyber) Marketplace SDK (not served): only the members the tree calls.
// No token: the stand-in takes part in no auction.
package com.fyber.inneractive.sdk.external;

public final class BidderTokenProvider {
    private BidderTokenProvider() {}

    public static String getBidderToken() { return null; }
}
