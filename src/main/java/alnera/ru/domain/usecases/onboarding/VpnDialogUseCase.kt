package alnera.ru.domain.usecases.onboarding

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import io.reactivex.Single

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.DialogData
import alnera.ru.domain.models.DialogsConfiguration

/**
 * The VPN notice while a VPN carries the active network and the user has not turned the notice
 * off; blocking where the config asks for it.
 */
class VpnDialogUseCase(
    private val connectivityManager: ConnectivityManager,
    private val dialogsConfiguration: DialogsConfiguration,
    private val presetsRepository: PresetsRepository,
) {
    fun isVpnActive(): Boolean {
        // No active network counts as no VPN.
        val network = connectivityManager.activeNetwork ?: return false
        // Missing capabilities also count as no VPN.
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // While a VPN carries traffic the active network is the VPN, so TRANSPORT_VPN marks it.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    fun get(): Single<DialogData> = Single.fromCallable {
        // The connectivity query runs last, only when both settings allow the notice.
        if (dialogsConfiguration.vpnDialogEnabled && presetsRepository.isVpnDialogAllowedByUser() && isVpnActive()) {
            // Blocking is read at subscription, together with the other checks.
            DialogData.Vpn(isBlocking = presetsRepository.isBlockingVpnDialogEnabled())
        } else {
            DialogData.None
        }
    }
}
