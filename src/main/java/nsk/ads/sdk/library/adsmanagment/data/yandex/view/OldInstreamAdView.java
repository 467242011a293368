/*
 * A bare FrameLayout subclass that adds only a context constructor and no behavior.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;
import android.widget.FrameLayout;

public class OldInstreamAdView extends FrameLayout {
    public OldInstreamAdView(Context context) {
        super(context);
    }
}
