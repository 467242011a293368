/*
 * Callback contract for reporting video-roll ad events: requests, receipts and slot outcomes,
 * progress quartiles, skips, stops, errors, shows and detail clicks. Most methods carry a leading
 * flag plus an audit number and session string, so that each event can be tied to a specific
 * request.
 */
package ru.alnera.standalone_ads.interfaces;

import java.util.ArrayList;

import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;

import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.PresentRoll;

public interface IRollsInterface {
    void sendRecivied(boolean isAnswer9, PresentRoll presentRoll, String auidtNumber, String session);
    /**
     * Slot report methods share one signature and differ only in outcome: this one for success,
     * and the Bad* variants for timeout, subscription and unavailable cases.
     */
    void sendSlotAds(boolean isValvoroOwner, AdvertShowType sendAdvertMidrollType, ChannelData channelData, ArrayList<AdsData> postRolls);
    /**
     * Variants for the mid35 slot share these parameters; d is passed through as given.
     */
    void sendSlotAdsMid35(boolean isAnswer9, AdvertShowType advertShowType, String type, String breakId, String slot, boolean showAd, long d);
    void sendSlotMid35BadUnavailable(boolean isAnswer9, AdvertShowType advertShowType, String type, String breakId, String slot, boolean showAd, long d);
    void sendSlotMid35BadSubs(boolean isAnswer9, AdvertShowType advertShowType, String type, String breakId, String slot, boolean showAd, long d);
    void sendSlotAdsBadTimeout(boolean isValvoroOwner, AdvertShowType sendAdvertMidrollType, ChannelData channelData, ArrayList<AdsData> postRolls);
    void sendSkipped(boolean isAnswer9, String auidtNumber, String session);
    void sendBackSkipped(boolean isAnswer9, String auidtNumber, String session);
    void sendFirstQuartile(boolean isAnswer9, String auidtNumber, String session);
    void sendMidQuartile(boolean isAnswer9, String auidtNumber, String session);
    void sendThirdQuartile(boolean isAnswer9, String auidtNumber, String session);
    void sendCompleteQuartile(boolean isAnswer9, String auidtNumber, String session);
    /**
     * The three-argument overload has an empty default, so a call without details does nothing
     * unless an implementer overrides it; the four-argument one must be implemented.
     */
    default void sendErrorWatch(boolean isAnswer9, String auidtNumber, String session){};
    void sendErrorWatch(boolean isAnswer9, String auidtNumber, String session, String errorDetails);
    void sendStopped(boolean isAnswer9, String auidtNumber);
    void sendShowAds(boolean isValvoroOwner, AdvertShowType sendAdvertMidrollType, ChannelData channelData, PresentRoll presentRoll, String auidtNumber, String session);
    void sendMoreDetails(boolean isAnswer9, String auidtNumber, String session);
    void sendSlotAdsBadSubs(boolean isValvoroOwner, AdvertShowType sendAdvertMidrollType, ChannelData channelData, ArrayList<AdsData> preRolls);
    void sendSlotAdsBadUnavailable(boolean isValvoroOwner, AdvertShowType sendAdvertMidrollType, ChannelData channelData, ArrayList<AdsData> postRolls);
    /**
     * Unlike the other methods, this one takes isMain instead of isAnswer9 or isValvoroOwner.
     */
    void sendRequestAdvertasing(boolean isMain, PresentRoll vast, String type, String sessionId);
    void sendErrorLoad(boolean isAnswer9, String auidtNumber, String session, String error);
    /**
     * Counterpart of sendRecivied with the same parameters, for a request that produced no usable
     * answer.
     */
    void sendBadRecivied(boolean isAnswer9, PresentRoll presentRoll, String auidtNumber, String session);
    void sendMoreDetailsInterstitial(boolean isAnswer9, String auidtNumber);
}
