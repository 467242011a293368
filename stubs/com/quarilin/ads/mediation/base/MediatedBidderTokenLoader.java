// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.base;

import android.content.Context;
import java.util.Map;

public interface MediatedBidderTokenLoader {
    void loadBidderToken(Context context, Map<String, String> extras, MediatedBidderTokenLoadListener listener);
}
