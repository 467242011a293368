package alnera.ru.ctv.Advert.Managment;

import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;

/**
 * Reports whether the banner slot of the channel list could open, as AdvertManager does for its
 * own banners.
 */
public class BannersStatisticManager {

    /**
     * Only an available slot is reported here; an unavailable one goes through
     * reportBadSlotPurchaise with its cause.
     */
    public static void reportSlotBanner(boolean isAvailable, int orientation, boolean tvMode) {
        if (isAvailable) {
            // The position is always ChannelList; orientation and tvMode pass through as given.
            AdvertasingStatisticsReporter.sendSlotBannerAds(orientation,
                    AdvertasingStatisticsReporter.BannerPosition.ChannelList, tvMode);
        }
    }

    public static void reportBadSlotPurchaise(int orientation, AdvertasingStatisticsReporter.BannerCause cause, boolean tvMode) {
        // Sent on every call; the caller decides when a slot counts as bad.
        AdvertasingStatisticsReporter.sendSlotBannerAdsBad(orientation,
                AdvertasingStatisticsReporter.BannerPosition.ChannelList, cause, tvMode);
    }
}
