package tv.alnera.scte35sdk.utils

import alnera.ru.domain.models.config.AdsData
import tv.alnera.scte35sdk.data.adsdata.AData

/**
 * Turns the SDK's ad block back into the app's AdsData (the reverse of TransformAdsData). AData
 * has no maximum width share, so it stays unknown; a missing sort becomes 0.
 */
object Mapper {
    /**
     * JvmStatic lets Java call Mapper.mapADataToAdsData without INSTANCE. A round trip through
     * AData loses a null sort, which comes back as 0, and any maxWidthPercent.
     */
    @JvmStatic
    fun mapADataToAdsData(data: AData): AdsData = AdsData(
        id = data.id,
        url = data.url,
        online = data.online,
        archive = data.archive,
        typeSdk = data.typeSdk,
        typeIdentity = data.typeIdentity,
        typeBlock = data.typeBlock,
        typeDevice = data.typeDevice,
        orientation = data.orientation,
        code = data.code,
        enableCache = data.enableCache,
        window = data.window,
        channels = data.channels,
        sort = data.sort ?: 0,
        widthPercent = data.widthPercent,
        maxWidthPercent = null,
        adParams = data.adParams,
        owner = data.owner
    )
}
