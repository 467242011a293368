package alnera.ru.ctv.Advert

import ru.alnera.ads.models.adsdata.TeletargetData

/**
 * Receives the teletarget data AndroidAdsManager.getTeletarget fetched for a channel; null when
 * there is none.
 */
fun interface TeletargetCallback {
    /**
     * Implementations must accept null, the result when the channel has no teletarget data.
     */
    fun onResult(teletargetData: TeletargetData?)
}
