/*
 * An empty FrameLayout subclass that serves as the base container for the custom ad view.
 */
package dat.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class OldInstreamAdView extends FrameLayout {
    public OldInstreamAdView(@NonNull Context context) {
        super(context);
    }
}
