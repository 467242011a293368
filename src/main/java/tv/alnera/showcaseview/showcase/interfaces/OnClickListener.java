package tv.alnera.showcaseview.showcase.interfaces;

/**
 * Called when the show case's button is pressed.
 */
public interface OnClickListener {
    /**
     * Takes no arguments, so the receiver must know which show case it belongs to.
     */
    void onClick();
}
