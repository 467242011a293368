/*
 * Callback contract for reporting ad lifecycle events: requests, receipt, load and watch errors,
 * impressions, quartile progress, skips and taps for more details. Every call names the ad
 * network, ad id and URL. Many also take an id, a channel id or AData for context.
 */
package tv.alnera.scte35sdk.interfaces;

import alnera.ru.domain.models.config.AdsData;

import tv.alnera.scte35sdk.data.adsdata.AData;

public interface IAdvertasingInterface {

    void sendRequestAdvertasing(String advertasing, String adId, String url, String id, String channelID, AData aData);

    void sendWatchError(String advertasing, String adId, String url, String reason, String id, AData aData);

    /**
     * Same report as the overload above, but it takes the config AdsData model instead of AData.
     */
    void sendWatchError(String advertasing, String adId, String url, String reason, String id, AdsData adsData);

    void sendRecivied(String advertasing, String adId, String url, String id, String channelID, int type);

    void sendLoadError(String advertasing, String adId, String url, String reason, String id);

    void sendBadRecivied(String advertasing, String adId, String url, String id, String channelID);

    void sendShowAds(String advertasing, String adId, String url, String id, String typeAds, String channelId, AData aData);

    void sendBackSkipped(String advertasing, String adId, String url);

    void sendFirstQuartile(String advertasing, String adId, String url, String id);

    void sendMidQuartile(String advertasing, String adId, String url, String id);

    void sendThirdQuartile(String advertasing, String adId, String url, String id);

    void sendCompleteQuartile(String advertasing, String adId, String url, String id, AData aData);

    void sendSkipped(String advertasing, String adId, String url, String channelID, AData aData);

    void sendMoreDetails(String advertasing, String adId, String url, String channelID, AData aData);

    /**
     * The only method with a default body. That body is empty, so implementers may leave no-block
     * reports unhandled.
     */
    default void sendNoBlock(int duration) {
    }
}
