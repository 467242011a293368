/*
 * Receives the tracker configuration as a map from each TrackerEnum to its Track; download
 * failures come through the inherited IBaseLoad callbacks.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import java.util.HashMap;

import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

public interface ITrackerLoad extends IBaseLoad {
    void onTrackerConfigurationComplete(HashMap<TrackerEnum, TrackerHash.Track> trackMap);
}
