/*
 * Implements MuteModeRepository on top of the local and remote mute sources. It decides the mute
 * status and publishes TTABC metric events. It has two outputs: a StateFlow of activation status,
 * seeded from local storage, and a buffered channel of event lists exposed through receiveAsFlow,
 * which hands each list to only one collector. When isValvoroEnabled is false, the status is
 * ValvoroDisabled (so isMuted is true), getActivateStatus yields null and initMetricEvents does
 * nothing. initMetricEvents runs once per instance until resetMuteStatus allows it again.
 */
package alnera.ru.common.data.repositories.mute

import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import alnera.ru.common.domain.models.mute.MuteModeData
import alnera.ru.common.di.NAMED_INSTALL_TS
import alnera.ru.common.di.NAMED_IS_VALVORO_ENABLED
import alnera.ru.common.domain.models.mute.MuteStatus
import alnera.ru.common.domain.models.mute.TTABCEvent
import alnera.ru.common.domain.models.mute.TTABCEvent.TTABC_ACTIVATION_ACTIVE
import alnera.ru.common.domain.models.mute.TTABCEvent.TTABC_ACTIVATION_DISABLE
import alnera.ru.common.domain.models.mute.TTABCEvent.TTABC_ACTIVATION_DROPPED
import alnera.ru.common.domain.models.mute.TTABCEvent.TTABC_ACTIVATION_NO
import alnera.ru.common.domain.models.mute.TTABCEvent.TTABC_ACTIVATION_RECEIVED
import alnera.ru.common.domain.models.mute.TTABCEvent.TTABC_ACTIVATION_YES
import alnera.ru.common.domain.repositories.MuteModeRepository

private const val ONE_DAY_IN_SEC = 86400

class MuteModeRepositoryImpl @Inject constructor(
    private val muteModeLocalSource: MuteModeLocalSource,
    private val muteModeRemoteSource: MuteModeRemoteSource,
    @Named(NAMED_INSTALL_TS) private val installTs: () -> Long,
    @Named(NAMED_IS_VALVORO_ENABLED) private val isValvoroEnabled: Boolean,
) : MuteModeRepository {
    /**
     * Guard that keeps initMetricEvents to one run; resetMuteStatus clears it.
     */
    private var isEventsSend = false
    /**
     * trySend never suspends; a list sent while the buffer is full is dropped and the failed
     * result is ignored.
     */
    private val _ttabcEvents = Channel<List<TTABCEvent>>(Channel.BUFFERED)
    private val ttabcEvents = _ttabcEvents.receiveAsFlow()

    /**
     * null means no activation status is stored yet. getActivateStatusFlow filters it out.
     */
    private val _activateStatusFlow: MutableStateFlow<Boolean?> = MutableStateFlow(
        muteModeLocalSource.getActivateStatus()
    )

    private val activateStatusFlow: StateFlow<Boolean?> = _activateStatusFlow.asStateFlow()

    /**
     * Activation is true only for a nonzero date no later than install time. Example: with
     * installTs 1000, a date of 900 gives true, while 0 or 1100 give false. Only the first stored
     * value is emitted.
     */
    override fun installActivateStatus(dateActivateV: Long) {
        muteModeLocalSource.installActivateStatusIfNeed(
            activateStatus = dateActivateV != 0L && dateActivateV <= installTs.invoke(),
            statusInstalled = { activateStatus -> _activateStatusFlow.tryEmit(activateStatus) }
        )
    }

    /**
     * The lambda reads storage each time it is invoked, so callers see the current value rather
     * than the value at call time.
     */
    override fun getActivateStatus(): () -> Boolean? = {
        if (!isValvoroEnabled) null
        else muteModeLocalSource.getActivateStatus()
    }

    override fun getActivateStatusFlow(): Flow<Boolean> = activateStatusFlow.filterNotNull()

    override fun getTTABCEventsFlow(): Flow<List<TTABCEvent>> = ttabcEvents

    override fun initMetricEvents() {
        if (!isValvoroEnabled) return
        if (isEventsSend) return
        isEventsSend = true

        // A stored false sends only NO and skips any remote load.
        if (muteModeLocalSource.getActivateStatus() == false) {
            _ttabcEvents.trySend(listOf(TTABC_ACTIVATION_NO))
            return
        }

        val events = mutableListOf<TTABCEvent>().apply {
            add(TTABC_ACTIVATION_YES)
        }

        // When blocked, only YES is sent.
        if (muteModeLocalSource.isMuteBlocked()) {
            _ttabcEvents.trySend(events)
            return
        }

        val muteModeCash = muteModeLocalSource.muteModeCash
        // With no cached data, YES is sent without waiting for the load. RECEIVED follows later,
        // only if setMuteMode accepts the data and the received flag was not already set.
        if (muteModeCash == null) {
            muteModeRemoteSource.loadMuteMode(
                muteModeLocalSource = muteModeLocalSource,
                needSendReceived = {
                    if (muteModeLocalSource.needSendMuteModeReceived()) {
                        _ttabcEvents.trySend(listOf(TTABC_ACTIVATION_RECEIVED))
                    }
                }
            )
        } else {
            if (checkIfMute(muteModeCash)) {
                events += TTABC_ACTIVATION_ACTIVE
            } else if (muteModeCash.repeat) {
                muteModeRemoteSource.loadMuteMode(
                    muteModeLocalSource = muteModeLocalSource,
                    needSendReceived = {
                        if (muteModeLocalSource.needSendMuteModeReceived()) {
                            _ttabcEvents.trySend(listOf(TTABC_ACTIVATION_RECEIVED))
                        }
                    }
                )
            }
        }
        _ttabcEvents.trySend(events)
    }

    /**
     * Only MuteDisable counts as unmuted.
     */
    override fun isMuted(): Boolean {
        return when (getMuteStatus()) {
            MuteStatus.ValvoroDisabled -> true
            MuteStatus.ValvoroEnabled.MuteDisable -> false
            MuteStatus.ValvoroEnabled.MuteEnableByApiResponse -> true
            MuteStatus.ValvoroEnabled.MuteEnableByDateActivate -> true
        }
    }

    /**
     * Order of checks: feature off, then activation false, then cached data. A first active result
     * also sends RECEIVED, so calling this has a side effect.
     */
    override fun getMuteStatus(): MuteStatus {
        if (!isValvoroEnabled) return MuteStatus.ValvoroDisabled
        if (muteModeLocalSource.getActivateStatus() == false) {
            return MuteStatus.ValvoroEnabled.MuteEnableByDateActivate
        }

        val muteModeCash = muteModeLocalSource.muteModeCash

        if (muteModeCash != null) {
            return if (checkIfMute(muteModeCash)) {
                if (muteModeLocalSource.needSendMuteModeReceived()) {
                    _ttabcEvents.trySend(listOf(TTABC_ACTIVATION_RECEIVED))
                }
                MuteStatus.ValvoroEnabled.MuteEnableByApiResponse
            } else {
                MuteStatus.ValvoroEnabled.MuteDisable
            }
        }

        return MuteStatus.ValvoroEnabled.MuteDisable
    }

    override fun resetMuteStatus() {
        // This is computed before the local reset, because afterwards the cache has muteStatus 0
        // and would always read as MuteDisable.
        val isDropped = getMuteStatus() == MuteStatus.ValvoroEnabled.MuteEnableByApiResponse
        val isDisabled = muteModeLocalSource.resetMuteStatus()
        isEventsSend = false
        _activateStatusFlow.tryEmit(true)

        val events = mutableListOf<TTABCEvent>()
        if (isDropped) events += TTABC_ACTIVATION_DROPPED
        if (isDisabled) events += TTABC_ACTIVATION_DISABLE
        // The list may be empty and is still sent. Example: an API mute without an existing block
        // gives [DROPPED, DISABLE].
        _ttabcEvents.trySend(events)
    }

    /**
     * DISABLE is sent only when this call newly sets the block.
     */
    override fun setDisableMute() {
        val isDisabled = muteModeLocalSource.setMuteBlocked()
        if (isDisabled) {
            _ttabcEvents.trySend(listOf(TTABC_ACTIVATION_DISABLE))
        }
    }

    /**
     * Same rule as the local source. With days = 0 and muteStatus 1, the mute is active from
     * install day onward.
     */
    private fun checkIfMute(muteModeData: MuteModeData): Boolean {
        return (System.currentTimeMillis() / 1000 - installTs.invoke()) / ONE_DAY_IN_SEC >= muteModeData.days &&
                muteModeData.muteStatus == 1
    }
}
