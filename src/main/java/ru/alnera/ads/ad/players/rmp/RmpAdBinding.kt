package ru.alnera.ads.ad.players.rmp

import com.ralvofen.rmpvast.model.RmpAd
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData

/**
 * Маппинг модели из РМП в модель из Lime
 */
internal fun ValvoroParamsData.fillFrom(ad: RmpAd) {
    // Copies the creative and pod data from the RMP ad into the fields used by valvoro statistics.
    creativeSrcUrl = ad.creativeSrcUrl
    creativeSrcType = ad.creativeSrcType
    adCreativeBannerId = ad.creativeBannerId
    isAdPod = ad.pod.isPod
    erid = ad.erid
}
