package alnera.ru.data

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import alnera.ru.domain.PresetsRepository

/**
 * Tells the repositories whether the VPN state differs from the one of the last request, so a
 * config or playlist fetched through (or without) a VPN is loaded again.
 */
class VpnStatusChangeReceiver private constructor(
    private val context: Context,
    private val presetsRepository: PresetsRepository,
) {

    @SuppressLint("MissingPermission")
    fun isVpnActive(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return try {
            val network = connectivityManager.activeNetwork ?: return false
            connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * True when the VPN state changed since it was last saved; the new state is saved.
     */
    fun isVpnStatusChanged(): Boolean {
        val active = isVpnActive()
        val changed = active != presetsRepository.getLastSessionVpnStatus()
        if (changed) presetsRepository.saveLastSessionVpnStatus(active)
        return changed
    }

    companion object {
        @Volatile
        private var instance: VpnStatusChangeReceiver? = null

        @JvmStatic
        fun getInstance(context: Context, presetsRepository: PresetsRepository): VpnStatusChangeReceiver =
            instance ?: synchronized(this) {
                instance ?: VpnStatusChangeReceiver(context.applicationContext, presetsRepository).also { instance = it }
            }
    }
}
