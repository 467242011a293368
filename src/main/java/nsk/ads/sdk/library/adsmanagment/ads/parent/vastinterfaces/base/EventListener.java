/*
 * Abstract base for ad event handlers that hold two boolean flags. The constructor sets both
 * flags, and subclasses can read and change them. Its hooks cover load, content pause and resume,
 * resume, start, skip and completion. Only onAdLoaded and the pause hook take arguments.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.base;

public abstract class EventListener {
    /**
     * Both initializers are overwritten by the constructor.
     */
    protected boolean first_vast_ready = false;
    protected boolean second_vast_ready = false;

    public EventListener(boolean first_vast_ready, boolean second_vast_ready) {
        this.first_vast_ready = first_vast_ready;
        this.second_vast_ready = second_vast_ready;
    }

    protected abstract void onAdLoaded(boolean playVideoIsFirst, boolean resumeVideoIsFirst);

    protected abstract void onAdContentPauseRequested(double currentPositionMs);

    protected abstract void onAdContentResumeRequested();

    protected abstract void onAdResumed();

    protected abstract void onAdStarted();

    protected abstract void onAdSkipped();

    protected abstract void onAdCompleted();
}
