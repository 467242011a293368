package tv.alnera.scte35sdk.interfaces;

import java.util.List;

import tv.alnera.scte35sdk.data.adsdata.AData;

/**
 * The ad blocks a found break may play, and the request for the first of them.
 */
public interface IDataInterface {
    /**
     * The blocks a found break may play; an empty list leaves the break with nothing to show.
     */
    List<AData> getAvailableAdsBlocks();

    void loadFirstAds();
}
