package tv.alnera.showcaseview.showcase.interfaces;

/**
 * Called when a show case or loading dialog closes by its timer.
 */
public interface ShowCaseDismisserInterface {
    /**
     * ShowCaseDismisser fires this on the main thread, so views may be touched.
     */
    void onDismiss();
}
