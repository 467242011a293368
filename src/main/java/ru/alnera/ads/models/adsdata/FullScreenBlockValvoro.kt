/*
 * Describes a full-screen ad block that adds preroll timing in seconds and passes every other
 * setting unchanged to FullScreenBlock.
 */
package ru.alnera.ads.models.adsdata

/**
 * maxPrerollLengthSec may be null, slotType is passed on as the parent's adsSlotType, and
 * isSendToMonitoring defaults to false.
 */
class FullScreenBlockValvoro(
    val maxPrerollLengthSec: Int?,
    val prerollsIntervalSec: Int,

    id: String,
    url: String,
    code: String,
    typeSdk: String,
    typeIdentity: String,
    enableCache: Boolean,
    sort: Int,
    adParams: Map<String, String>,
    isSendToMonitoring: Boolean = false,
    adOwner: AdOwner,
    slotType: AdsSlotType
) : FullScreenBlock(
    id = id,
    url = url,
    code = code,
    typeSdk = typeSdk,
    typeIdentity = typeIdentity,
    enableCache = enableCache,
    sort = sort,
    adParams = adParams,
    isSendToMonitoring = isSendToMonitoring,
    adOwner = adOwner,
    adsSlotType = slotType
)
