package tv.alnera.showcaseview.showcase;

import android.os.Handler;
import android.os.Looper;

import tv.alnera.showcaseview.showcase.interfaces.ShowCaseDismisserInterface;

/**
 * The auto-close timer: calls its listener once, timerAutoClose milliseconds after the listener
 * is set, on the main thread.
 */
public class ShowCaseDismisser {

    private final int timerAutoClose;

    public ShowCaseDismisser(int timerAutoClose) {
        this.timerAutoClose = timerAutoClose;
    }

    public void setShowCaseDismisserInterface(ShowCaseDismisserInterface showCaseDismisserInterface) {
        // Each call starts its own timer, which nothing here can cancel; setting a listener twice
        // fires both.
        new Handler(Looper.getMainLooper()).postDelayed(showCaseDismisserInterface::onDismiss, timerAutoClose);
    }
}
