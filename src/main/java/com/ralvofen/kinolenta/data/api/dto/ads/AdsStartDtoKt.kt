/*
 * Converts the start response into domain data, copying the ad block's fields and attaching the
 * load timeout to the block.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.ralvofen.kinolenta.domain.models.ads.AdBlockData
import com.ralvofen.kinolenta.domain.models.ads.AdsStartData

private const val DEFAULT_LOAD_TIMEOUT = 15_000L

internal fun AdBlockDto.toData(loadTimeout: Long) =
    AdBlockData(
        id = id,
        title = title,
        typeSdk = typeSdk,
        sdkKey = sdkKey,
        code = code,
        loadTimeout = loadTimeout
    )

/**
 * A null loadTimeout, such as one from an explicit JSON null, becomes 15000 here; when adBlock is
 * null, the timeout is dropped.
 */
internal fun AdsStartDto.toData(): AdsStartData =
    AdsStartData(
        adBlock = adBlock?.toData(loadTimeout ?: DEFAULT_LOAD_TIMEOUT),
        sessionId = sessionId
    )
