// Stand-in for androidx.media3.ui.PlayerView: media3-ui is served, but its res (attrs such as
// resize_mode, surface_type) clash with exoplayer-ui 2.19.1 under aapt 1, so the AAR cannot join
// the build beside ExoPlayer 2. Only the type is needed (a parameter the dat SDK does not use).
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws nothing, unlike media3's player view.
 */
public class PlayerView extends FrameLayout {
    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
