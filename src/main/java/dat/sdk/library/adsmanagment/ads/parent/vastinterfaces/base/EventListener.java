/*
 * Abstract set of ad lifecycle hooks, from load and content pause through start, resume,
 * completion, skip and content resume. Two readiness flags are given at construction and kept for
 * subclasses to read.
 */
package dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.base;

public abstract class EventListener {

    protected boolean first_vast_ready;
    protected boolean second_vast_ready;

    public EventListener(boolean first_vast_ready, boolean second_vast_ready) {
        this.first_vast_ready = first_vast_ready;
        this.second_vast_ready = second_vast_ready;
    }

    protected abstract void onAdContentPauseRequested(double duration);

    protected abstract void onAdStarted();

    protected abstract void onAdLoaded(boolean isPreroll, boolean isImaIdLoaded);

    protected abstract void onAdResumed();

    protected abstract void onAdCompleted();

    protected abstract void onAdContentResumeRequested();

    protected abstract void onAdSkipped();
}
