/*
 * Declares what the hosting screen gives to channel fragments: a LiveData of the standalone ads
 * manager, plus navigation actions for settings, purchase, sharing, reports, ratings, tab
 * switching and the programme guide.
 */
package alnera.ru.ctv.ui.fragments.channels

import androidx.lifecycle.LiveData
import alnera.ru.ctv.Advert.AndroidAdsManager
import alnera.ru.ctv.Constants.Enums.RateBarSource
import alnera.ru.domain.models.playlist.ChannelData

interface HostInterface {
    val standaloneAdsManager: LiveData<AndroidAdsManager>

    fun openSettings()
    fun openTelegram()
    fun openCopyright()
    fun openPurchase()
    fun openKinolentaContent(titleId: Int)
    fun showPremiumFromPush(source: String)
    fun showPremiumFromAds()
    fun shareApp()
    fun openReportDialogFromMenu()
    fun openAppInfo(isWhiteTheme: Boolean)
    fun openEstimate(rateBarSource: RateBarSource)
    fun reportIssue(channel: ChannelData)
    fun switchToTab(tabName: String, source: String)
    fun openReportDialogFromChannelsFragment()
    /**
     * Takes a nullable channel, so implementations must handle null.
     */
    fun openEpgScreen(channel: ChannelData?)
    fun showPremiumFromQualityDialog()
}
