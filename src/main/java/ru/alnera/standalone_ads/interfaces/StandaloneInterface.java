/*
 * Hooks a host supplies to the standalone ads module: the view to place ads in, channel and
 * midroll patterns, ownership checks and a premium dialog.
 */
package ru.alnera.standalone_ads.interfaces;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.config.AdsMidrollPatternData;
import alnera.ru.domain.models.playlist.ChannelData;

public interface StandaloneInterface {
    void onViewNskCreated(RelativeLayout relativeLayout);
    AdsChannelData getAdsChannelPattern();
    /**
     * Each call returns a new empty list, and the pattern default returns a new empty object.
     */
    default ArrayList<AdsData> getMidrolls() {
        return new ArrayList<>();
    }
    default AdsMidrollPatternData getMidrollPattern(){
        return new AdsMidrollPatternData();
    }

    default void loadAdsValvoroForChannel(ChannelData channelData) {
    }

    default void setPlayingDataAds (ArrayList<AdsData> playingDataAds) {
    }

    void showPremiumDialog(String channelName, String serviceName);

    default void calculateInitTime(){}
    default boolean isFederalChannel(ChannelData channelData) {
        return false;
    }

    /**
     * Both of these defaults return null rather than an empty collection, so callers must check
     * for null.
     */
    default HashMap<String, List<String>> getTracking() {
        return null;
    }

    default ArrayList<AdsData> getValvoroTargetDataAds () {
        return null;
    }

    /**
     * Ownership checks answer false unless the host overrides them.
     */
    default boolean isValvoroOwner (ChannelData channelData) {
        return false;
    }

    default boolean isNskOwner (ChannelData channelData) {
        return false;
    }
}
