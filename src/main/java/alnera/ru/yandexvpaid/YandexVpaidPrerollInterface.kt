package alnera.ru.yandexvpaid

import alnera.ru.domain.models.config.AdsData

/**
 * What a VPAID block reports to the slot that plays it; blockName is "typeIdentity:id".
 */
interface YandexVpaidPrerollInterface {
    /**
     * blockOwner may be null in every call.
     */
    fun onRequested(blockName: String, blockOwner: String?)
    fun onReceived(isTarget: Boolean, blockName: String, blockOwner: String?)
    fun onLoadingError(error: String, blockName: String, blockOwner: String?, blockId: String?)
    fun onShowError(error: String, blockName: String, blockOwner: String?, blockId: String?, adsData: AdsData)
    fun onStarted(isTarget: Boolean, blockName: String, blockOwner: String?, blockId: String?)
    fun onFirstQuartile(blockName: String, blockOwner: String?)
    fun onMiddleQuartile(blockName: String, blockOwner: String?)
    fun onThirdQuartile(blockName: String, blockOwner: String?)
    fun onCompleteQuartile(isPlaying: Boolean, blockName: String, blockOwner: String?)
    /**
     * The last three have empty defaults, so implementers may ignore stop, skip and click.
     */
    fun onStopped(isPlaying: Boolean, blockName: String, blockOwner: String?) {}
    fun onSkipped(blockName: String, blockOwner: String?) {}
    fun onClicked(blockName: String, blockOwner: String?) {}
}
