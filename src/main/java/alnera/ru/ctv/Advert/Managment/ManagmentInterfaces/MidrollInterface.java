/*
 * Callback contract for midroll ad playback, extending MidrollControllersInterface. It covers
 * playing status with ad and block ID, logic switching, playback finish, touch visibility,
 * getCurrentFts, per-type request, receive and no-ad events, and closing when no ads are
 * available.
 */
package alnera.ru.ctv.Advert.Managment.ManagmentInterfaces;

import alnera.ru.ctv.Advert.Managment.MidrollControllersInterface;

public interface MidrollInterface extends MidrollControllersInterface {
    void isMidrollAdsPlaying(boolean status, String ads, String blockId);
    void onLogicSwitched(boolean isFinish);
    void midrollAdsPlayingFinish();
    void setTouchVisibility(int visibility);
    long getCurrentFts();
    void onBlockNoAd(String type, String msg);
    void onBlockReceiveAd(String type, String msg);
    void onRequestAd(String type, String msg);
    void closeMidrollsBecauseAdsNotAvailableOnDownloading();
}
