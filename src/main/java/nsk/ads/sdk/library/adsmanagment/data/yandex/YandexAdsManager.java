/*
 * Wraps one Yandex instream ad and the YPlayerEasy that shows it, tagged with a numeric id that
 * appears only in log lines. Each playback call logs, then forwards to the player if it still
 * exists, so after killYandexPlayer those calls do nothing. The expected order is prepareVideo,
 * which binds the ad, then playVideo, which starts only once the player has reported the ad
 * prepared. The playing flag is never updated here; callers set and read it.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.yandex.mobile.ads.instream.InstreamAd;

import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.common.logs.NLog;

public class YandexAdsManager {
    private YPlayerEasy yPlayer;
    private InstreamAd instreamAd;
    private boolean adsNowPlaying = false;
    private int yandexManagerId;

    /**
     * This only changes which ad the next prepareVideo binds; an ad already bound to the player is
     * not affected.
     */
    public void setInstreamAd(InstreamAd instreamAd) {
        this.instreamAd = instreamAd;
    }

    public InstreamAd getInstreamAd() {
        return instreamAd;
    }

    public YandexAdsManager(YPlayerEasy ypl, InstreamAd nativeInstreamAd, int yandexManagerId) {
        yPlayer = ypl;
        this.instreamAd = nativeInstreamAd;
        this.yandexManagerId = yandexManagerId;
    }

    public YPlayerEasy getYPlayer() {
        return yPlayer;
    }

    public void setAdsNowPlaying(boolean nowPlaying) {
        adsNowPlaying = nowPlaying;
    }

    public boolean isAdsNowPlaying() {
        return adsNowPlaying;
    }

    public void prepareVideo() {
        NLog.printAdsLog("YandexAdsManager prepareVideo(), managerId = " + yandexManagerId);
        if (yPlayer != null)
            yPlayer.prepareViedeoAd(instreamAd);
    }

    public void playVideo() {
        NLog.printAdsLog("YandexAdsManager playVideo(), managerId = " + yandexManagerId);
        if (yPlayer != null)
            yPlayer.playAd();
    }

    public void stopVideo() {
        NLog.printAdsLog("YandexAdsManager stopVideo(), managerId = " + yandexManagerId);
        // The player's closeAd() unbinds the ad, hides both views, reports onAdClosed to the
        // listener and destroys the ad player.
        if (yPlayer != null)
            yPlayer.closeAd();
   }

    public void pauseVideo() {
        NLog.printAdsLog("YandexAdsManager pauseVideo(), managerId = " + yandexManagerId);
        if (yPlayer != null)
            yPlayer.pauseVideo();
    }

    public void resumeVideo() {
        NLog.printAdsLog("YandexAdsManager resumeVideo(), managerId = " + yandexManagerId);
        if (yPlayer != null)
            yPlayer.resumeVideo();
    }

    /**
     * This replaces any earlier listener; YPlayerEasy calls it without a null check when an ad
     * starts or closes, so set it before playing or stopping.
     */
    public void addAdEventListener(YPlayerEasy.YandexInstreamListener listener) {
        yPlayer.setYandexInstreamListener(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void killYandexPlayer() {
        if (yPlayer != null) {
            yPlayer.killPlayer();
            // Clearing the reference turns every later forwarding call into a logged no-op.
            yPlayer = null;
        }
    }
}
