/*
 * Callbacks for a manifest manager: finish a midroll or start one without a duration, each given
 * an int delay, or take a new cue.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

import dat.sdk.library.adsmanagment.data.cue.Cue;

public interface ManifestManagerCommandListener {
    void finishMidroll(int delay);
    void startMidrollWithoutDuration(int delay);
    void onNewCue(Cue cue);
}
