package alnera.ru.ctv;

import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;

/**
 * On a device the activity's context is tied to the screen it shows on; Robolectric's may not be
 * yet while ActivityController.setup() idles the looper, and the player's first state change
 * (VideoFragment measures the screen on it) then found no display. Every context answers with
 * the default display (robolectric.properties registers this shadow).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceDisplayShadow extends ShadowContextImpl {

    @Implementation
    protected Display getDisplay() {
        // Even a context not yet tied to a display gets the default one, so measuring the screen
        // always finds a display.
        return ShadowDisplay.getDefaultDisplay();
    }
}
