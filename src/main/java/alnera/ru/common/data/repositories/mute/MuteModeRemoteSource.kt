/*
 * Fetches mute mode from the server on a background coroutine and passes it to the local source.
 * The request carries the header map, the install timestamp and the local activation status
 * converted with mapBooleanToInt, or null when none is stored. The body's data goes through
 * toMuteModeData into setMuteMode, which decides whether to store it and whether to call
 * needSendReceived. Failures are only logged.
 */
package alnera.ru.common.data.repositories.mute

import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.mute.MuteModeService
import alnera.ru.common.data.utils.mute.toMuteModeData
import alnera.ru.common.di.NAMED_INSTALL_TS
import alnera.ru.common.domain.models.mute.MuteModeData
import alnera.ru.common.domain.utils.Logger
import alnera.ru.common.domain.utils.ex.mapBooleanToInt

class MuteModeRemoteSource @Inject constructor(
    private val muteModeService: MuteModeService,
    private val apiClientConfig: ApiClientConfig,
    @Named(NAMED_INSTALL_TS) private val installTs: () -> Long
) {
    fun loadMuteMode(
        muteModeLocalSource: MuteModeLocalSource,
        needSendReceived: () -> Unit,
    ) {
        // A new IO scope is created on each call, so loadMuteMode returns at once and the caller
        // is never told of success or failure.
        val scope = CoroutineScope(context = Dispatchers.IO)
        scope.launch {
            // Any exception from building headers, the request or the conversion is caught below
            // and only logged.
            try {
                val headers = apiClientConfig.getHeadersMap()
                val activateDate = installTs.invoke()
                val activateStatus = muteModeLocalSource.getActivateStatus()?.mapBooleanToInt()
                val muteModeResponse = muteModeService.loadMuteMode(
                    headers = headers,
                    installTs = activateDate,
                    active = activateStatus
                )

                // A non-2xx response is logged and nothing is stored.
                if (!muteModeResponse.isSuccessful) {
                    Logger.e(message = "mute-mode request is not successful")
                    return@launch
                }

                // A null body is ignored without a log.
                muteModeResponse.body()?.let {
                    val muteModeLocal: MuteModeData = it.data.toMuteModeData()
                    muteModeLocalSource.setMuteMode(
                        muteModeData = muteModeLocal,
                        needSendReceived = needSendReceived
                    )
                }
            } catch (e: Exception) {
                Logger.e(message = e.stackTraceToString())
            }
        }
    }
}
