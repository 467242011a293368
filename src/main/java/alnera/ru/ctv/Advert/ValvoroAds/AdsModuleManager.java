package alnera.ru.ctv.Advert.ValvoroAds;

import android.content.Context;

import alnera.ru.ctv.Advert.UrlReplaces.NSKUrlAdds;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.domain.models.playlist.ChannelData;

/**
 * Tells which ad module owns a channel: Valvoro for its federal channels, NSK for its own.
 * A null channel or owner is owned by neither.
 */
public class AdsModuleManager {

    public static boolean isFederalChannel(Context context, ChannelData channelData) {
        // Read from the channel's own flag; a null channel is not federal.
        return channelData != null && channelData.isFederal();
    }

    public static boolean isFederalChannel(Context context, alnera.ru.ctv.Download.Domain.models.playlist.ChannelData channelData) {
        // The same rule for the ChannelData of the Download package.
        return channelData != null && channelData.isFederal();
    }

    public static boolean isValvoroOwner(ChannelData channelData) {
        // The constant goes first in equals, so a null owner gives false instead of an exception.
        return channelData != null && Utils.VALVORO_OWNER.equals(channelData.getOwner());
    }

    public static boolean isValvoroOwner(alnera.ru.ctv.Download.Domain.models.playlist.ChannelData channelData) {
        return channelData != null && Utils.VALVORO_OWNER.equals(channelData.getOwner());
    }

    public static boolean isNskOwner(ChannelData channelData) {
        // The same null-safe comparison, against the NSK identity name.
        return channelData != null && NSKUrlAdds.NSK_TYPE_IDENTITY_NAME.equals(channelData.getOwner());
    }
}
