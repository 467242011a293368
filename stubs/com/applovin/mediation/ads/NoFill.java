// Part of the AppLovin MAX stand-in (not served): the "no fill" error every load reports.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxError;

final class NoFill implements MaxError {
    static final NoFill INSTANCE = new NoFill();
    @Override public int getCode() { return 204; }
    @Override public String getMessage() { return "No Fill"; }
    @Override public int getMediatedNetworkErrorCode() { return 0; }
    @Override public String getMediatedNetworkErrorMessage() { return ""; }
}
