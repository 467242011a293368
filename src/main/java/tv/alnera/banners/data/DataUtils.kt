/*
 * Converts banner DTOs from the data layer into domain banner models. An InfoBannersDto becomes an
 * InfoBannerResult: its data banner is classified by media type string into Image or Video, else a
 * non-empty ads list becomes Ads, else Empty. validate then keeps only Image or Video results
 * whose type string resolved to a BannerType. Shared helpers parse that type string, the first
 * playlist's channel id and an integer tap-area flag.
 */
package tv.alnera.banners.data

import tv.alnera.banners.data.dto.adsInternalVideoBanner.AdsInternalBannerDto
import tv.alnera.banners.data.dto.infoBanner.InfoAdsBannerDto
import tv.alnera.banners.data.dto.infoBanner.InfoBannersDto
import tv.alnera.banners.data.dto.infoBanner.InfoImageVideoBannerDto
import tv.alnera.banners.data.dto.infoBanner.PlaylistsDto
import tv.alnera.banners.domain.model.BannerMediaType
import tv.alnera.banners.domain.model.BannerType
import tv.alnera.banners.domain.model.InfoAdsBanner
import tv.alnera.banners.domain.model.InfoBannerResult
import tv.alnera.banners.domain.model.InfoImageBanner
import tv.alnera.banners.domain.model.InfoVideoBanner

/**
 * Ads results always collapse to Empty here, even though toInfoBannerResult can produce them; an
 * Image or Video whose type was missing or unmatched also becomes Empty.
 */
internal fun InfoBannerResult.validate(): InfoBannerResult {
    return when (this) {
        is InfoBannerResult.Image -> this.takeIf { banner.type != null } ?: InfoBannerResult.Empty
        is InfoBannerResult.Video -> this.takeIf { banner.type != null } ?: InfoBannerResult.Empty
        is InfoBannerResult.Ads -> InfoBannerResult.Empty
        is InfoBannerResult.Empty -> InfoBannerResult.Empty
    }
}

/**
 * Data wins over ads: when data is present the ads list is ignored, so a data banner of unknown
 * media type yields Empty rather than the ads.
 */
internal fun InfoBannersDto.toInfoBannerResult(): InfoBannerResult {
    return when {
        data != null -> data.toBannerResult()
        ads.isNotEmpty() -> InfoBannerResult.Ads(ads.map { it.toInfoAdsBanner() })
        else -> InfoBannerResult.Empty
    }
}

/**
 * Any media type other than the video value, including an image one, yields null.
 */
internal fun AdsInternalBannerDto.toInfoVideoBannerOrNull(): InfoVideoBanner? =
    if (mediaType == BannerMediaType.MEDIA_TYPE_VIDEO.value) toInfoVideoBanner() else null

/**
 * Unlike the InfoImageVideoBannerDto mapping, id is stringified, channelId is copied as is, and
 * url is never swapped for an internal url.
 */
private fun AdsInternalBannerDto.toInfoVideoBanner(): InfoVideoBanner {
    return InfoVideoBanner(
        id = id.toString(),
        description = description,
        title = title,
        videoVertical = contentVertical,
        videoHorizontal = contentHorizontal,
        buttonText = buttonText,
        additionalText = additionalText,
        showTime = showTime,
        nonSkippable = nonSkippable,
        showNavigationButton = showButtonForNavigation,
        type = this.type.toBannerType(),
        packId = packId,
        url = url,
        channelId = channelId,
        enableClickOnTheArea = tapArea.toBoolean(),
        contentIdVertical = creativeIdVertical,
        contentIdHorizontal = creativeIdHorizontal
    )
}

/**
 * Compares strings exactly; a null or unrecognised mediaType falls to Empty.
 */
private fun InfoImageVideoBannerDto.toBannerResult(): InfoBannerResult {
    return when (mediaType) {
        BannerMediaType.MEDIA_TYPE_IMAGE.value -> {
            InfoBannerResult.Image(this.toInfoImageBanner())
        }

        BannerMediaType.MEDIA_TYPE_VIDEO.value -> {
            InfoBannerResult.Video(this.toInfoVideoBanner())
        }

        else -> InfoBannerResult.Empty
    }
}

/**
 * For the INTERNAL_URL type the link comes from internalUrl; for any other type, including a null
 * one, it comes from url.
 */
internal fun InfoImageVideoBannerDto.toInfoImageBanner(): InfoImageBanner {
    return InfoImageBanner(
        id = id,
        description = this.description,
        title = this.title,
        imageVertical = this.imageOrVideoVertical,
        imageHorizontal = this.imageOrVideoHorizontal,
        buttonText = buttonText,
        additionalText = additionalText,
        showTime = showTime,
        nonSkippable = nonSkippable,
        showNavigationButton = showButtonForNavigation,
        type = this.type?.toBannerType(),
        packId = packId,
        url = if (this.type?.toBannerType() == BannerType.INTERNAL_URL) internalUrl else url,
        channelId = playlists?.toChannelId(),
        enableClickOnTheArea = tapArea.toBoolean(),
        contentIdVertical = creativeIdVertical,
        contentIdHorizontal = creativeIdHorizontal
    )
}

/**
 * Mirrors toInfoImageBanner field for field, including the url choice, differing only in the
 * target model.
 */
internal fun InfoImageVideoBannerDto.toInfoVideoBanner(): InfoVideoBanner {
    return InfoVideoBanner(
        id = id,
        description = this.description,
        title = title,
        videoVertical = imageOrVideoVertical,
        videoHorizontal = imageOrVideoHorizontal,
        buttonText = buttonText,
        additionalText = additionalText,
        showTime = showTime,
        nonSkippable = nonSkippable,
        showNavigationButton = showButtonForNavigation,
        type = this.type?.toBannerType(),
        packId = packId,
        url = if (this.type?.toBannerType() == BannerType.INTERNAL_URL) internalUrl else url,
        channelId = playlists?.toChannelId(),
        enableClickOnTheArea = tapArea.toBoolean(),
        contentIdVertical = creativeIdVertical,
        contentIdHorizontal = creativeIdHorizontal
    )
}

/**
 * Arguments are positional, so their order must match the InfoAdsBanner constructor; swapping
 * same-typed ones would compile yet mismatch fields.
 */
internal fun InfoAdsBannerDto.toInfoAdsBanner(): InfoAdsBanner {
    return InfoAdsBanner(
        id, url, isOnl, isArh, typeSdk, typeIdentity, typeBlock,
        typeDevice, orientation, widthPercent, maxWidthPercent,
        code, enableCache, window, channels, replacementChannelId,
        blockPositions, sort, platform, isVertical
    )
}

/**
 * Only the first playlist counts: "42" gives 42L, while an empty list, a null id or "abc" gives
 * null.
 */
internal fun List<PlaylistsDto>.toChannelId(): Long? {
    return this.firstOrNull()?.channelId?.toLongOrNull()
}

/**
 * Case-sensitive match against each entry's value; null when nothing matches.
 */
internal fun String.toBannerType(): BannerType? {
    return BannerType.entries.firstOrNull { it.value == this }
}

/**
 * Only exactly 1 is true; 0, 2 and -1 are all false.
 */
internal fun Int.toBoolean(): Boolean {
    return this == 1
}
