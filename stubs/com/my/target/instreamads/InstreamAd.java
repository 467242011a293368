// Stand-in for myTarget's InstreamAd (not served): its default player is an empty view and
// nothing ever plays; the tree never loads one.
package com.my.target.instreamads;

import android.content.Context;
import android.view.View;

import com.my.target.common.models.IAdLoadingError;

public class InstreamAd {
    public interface InstreamAdListener {
        void onLoad(InstreamAd instreamAd);
        /** Older SDK versions gave the reason as text, newer ones as an IAdLoadingError. */
        default void onNoAd(IAdLoadingError error, InstreamAd instreamAd) {}
        default void onNoAd(String reason, InstreamAd instreamAd) {}
        void onError(String error, InstreamAd instreamAd);
        void onBannerStart(InstreamAd instreamAd, InstreamAdBanner banner);
        void onBannerComplete(InstreamAd instreamAd, InstreamAdBanner banner);
        /** Video-motion banners and the close request came with newer SDK versions. */
        default void onBannerShouldClose() {}
        default void onVideoMotionBannerStart(InstreamAd instreamAd, InstreamAdVideoMotionBanner banner) {}
        default void onVideoMotionBannerShouldClose(InstreamAd instreamAd, InstreamAdVideoMotionBanner banner) {}
        default void onVideoMotionBannerComplete(InstreamAd instreamAd, InstreamAdVideoMotionBanner banner) {}
        void onBannerPause(InstreamAd instreamAd, InstreamAdBanner banner);
        void onBannerResume(InstreamAd instreamAd, InstreamAdBanner banner);
        void onBannerTimeLeftChange(float timeLeft, float duration, InstreamAd instreamAd);
        void onComplete(String section, InstreamAd instreamAd);
    }

    public static class InstreamAdBanner {
        public float duration;
        public boolean allowClose;
        public float allowCloseDelay;
    }

    public static class InstreamAdVideoMotionBanner {
    }

    private final Context context;
    private InstreamAdPlayer player;

    public InstreamAd(int slotId, Context context) { this.context = context; }

    public void useDefaultPlayer() {
        player = new InstreamAdPlayer() {
            private final View view = new View(context);
            @Override public View getView() { return view; }
            @Override public void stopAdVideo() {}
            @Override public void destroy() {}
        };
    }

    public InstreamAdPlayer getPlayer() { return player; }
    /**
     * The listener is dropped in this stub, unlike myTarget, which keeps it and reports loading
     * and playback to it, so no callback ever fires here.
     */
    public void setListener(InstreamAdListener listener) {}
    /**
     * These playback controls do nothing here, whereas myTarget starts, pauses, resumes, skips and
     * clicks through the loaded ad sections.
     */
    public void startPreroll() {}
    public void pause() {}
    public void resume() {}
    public void skipBanner() {}
    public void handleClick() {}
}
