/*
 * Converts a ChannelRequestData into the playlist ChannelData model. Most fields are copied
 * unchanged. The stream-related fields are gathered into a nested StreamData, with archive and
 * fragment duration taken from the request's stream object.
 */
package alnera.ru.domain.utils

import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.StreamData

fun ChannelRequestData.getOpenData(): ChannelData {
    // A null cdn becomes an empty string. priority is fixed at 0 and isAdult at false, whatever
    // the request holds. The remaining fields pass through as they are, including nulls.
    return ChannelData(
        id = id,
        ruName = ruName,
        address = address,
        sortIndex = sortIndex,
        access = access,
        number = number,
        image = image,
        isForeign = isForeign,
        regionCode = regionCode,
        sort = sort,
        drmStatus = drmStatus,
        isFederal = isFederal,
        useForeignPlayer = useForeignPlayer,
        owner = owner,
        categories = categories,
        valvoroEventsUrl = valvoroEventsUrl,
        hasEpg = hasEpg,
        timeZone = timeZone,
        withUrlSound = withUrlSound,
        foreignPlayerKey = foreignPlayerKey,
        foreignPlayer = foreignPlayer,
        isValvoro = isValvoro,
        streamData = StreamData(
            url = url,
            urlSound = urlSound,
            cdn = cdn ?: "",
            archive = stream.archive,
            fragmentDurationSeconds = stream.fragmentDurationSeconds
        ),
        priority = 0,
        isAdult = false,
        useExternalPlayer = useExternalPlayer,
        externalPlayerCode = externalPlayerCode,
        drm = drm,
        keyServer = keyServer,
        dayArchive = dayArchive,
        withArchive = withArchive,
        urlArchive = urlArchive,
    )
}
