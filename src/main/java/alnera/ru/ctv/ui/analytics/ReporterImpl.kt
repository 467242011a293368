/*
 * Implements the app's Reporter statistics interface as an injectable class with no dependencies.
 * Of its overrides, only sendConnectEpg forwards anything. It resolves the domain's IP through the
 * getDomainIp extension, then passes the domain, IP, success flag and error on to
 * ConnectStatisticReporter.
 */
package alnera.ru.ctv.ui.analytics

import javax.inject.Inject
import alnera.ru.common.domain.statistic.Reporter
import alnera.ru.common.domain.utils.getDomainIp
import alnera.ru.ctv.Statitics.ConnectStatisticReporter

class ReporterImpl @Inject constructor() : Reporter {

    override fun sendLoadPlaylist(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadSubsPack(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadFavouriteChannels(domain: String, isSuccess: Boolean, error: String?) {}

    override fun sendAuthState(source: String, isSuccess: Boolean, error: String?) {
        TODO("Not yet implemented")
    }

    override fun sendLoadConfig(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadChannelById(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadInfo(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadDemoChannel(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendConnectEpg(domain: String, isSuccess: Boolean, error: String?) {
        // The report is sent inside the callback, so it goes out only when getDomainIp invokes
        // that callback, and it carries whatever IP the callback supplies.
        domain.getDomainIp { domainIp ->
            ConnectStatisticReporter.sendConnectEpg(domain, domainIp, isSuccess, error)
        }
    }

    override fun sendRequestRating(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendRequestFeedback(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendFailedActivatePromoCode(
        promoCode: String,
        packId: String?,
        packName: String?,
        error: String,
        isLogged: Boolean,
    ) {
    }
}
