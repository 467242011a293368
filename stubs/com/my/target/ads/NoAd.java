// Part of the myTarget stand-in (not served): the "no ad" error every load reports.
package com.my.target.ads;

import com.my.target.common.models.IAdLoadingError;

final class NoAd implements IAdLoadingError {
    static final NoAd INSTANCE = new NoAd();
    @Override public int getCode() { return 1000; }
    @Override public String getMessage() { return "No ad"; }
}
