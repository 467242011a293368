// Stand-in for the Yandex Mobile Ads SDK's InstreamMuteView (not served): a plain view.
package com.yandex.mobile.ads.instream.view;

import android.content.Context;
import android.view.View;

public class InstreamMuteView extends View {
    public InstreamMuteView(Context context) { super(context); }
}
