/*
 * Runs the pre-roll slot as a chain of ad patterns. initPreRoll may release the stream at once and
 * opens the slot. openSlotLogic narrows the configured patterns by slot kind, mute flags, slot
 * counters and timeouts, and createJob launches a loaderJob that runs one pattern through
 * callToPatterns. Most patterns build a block list for walkAdsList, while NSK and DAT are driven
 * by installNskDatState and a one-second poll. StartPlaying preloads the next pattern via
 * readyCallNextPattern, and Done or Error lead to finishPlayingBlock, which waits, plays on or
 * ends the slot. Two CountDownTimers cap a single ad and the whole slot.
 */
package ru.alnera.ads.slots.preroll

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.NskDatState
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.adsdata.AdsSlotType
import ru.alnera.ads.models.adsdata.MockInternalVideoFullScreenBlock
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPlayAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextReadyAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextWaitAdManagerState
import ru.alnera.ads.slots.midroll.NskDatPlaying
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsDataTools
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.MAX_PREROLL_LENGTH_NO_LIMIT
import ru.alnera.ads.utils.PrerollSlotCounter
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.Timeout
import ru.alnera.ads.utils.WebViewValidator
import ru.alnera.ads.utils.isInstreamSdk
import ru.alnera.ads.utils.isInterstitialSdk
import ru.alnera.ads.utils.isInternalVideoSdk

/**
 * Tick interval for both length timers; onTick does nothing, so only the total duration matters.
 */
private const val PREROLL_LENGTH_TIMER_INTERVAL = 1000L
private const val PRE_ROLL_TAG = "ads_PRE_roll_manager"

private const val PR_MANAGER_TAG = "ads_PRE_roll_manager"

/**
 * How long an NSK or DAT pattern may take to start playing before the next pattern is tried.
 */
private const val NSK_DAT_START_WAIT_MS = 10000L

internal class PreRollManager(
    appCompatActivity: AppCompatActivity,
    adsMainScope: CoroutineScope,
    repositoryManager: RepositoryManager,
    language: String,
    appName: String,
    videoAdContainer: RelativeLayout?,
    cacheStore: CacheStore,
    adsLabel: String,
    adsButton: String,
    disableButtonListener: View.OnClickListener,
    showDisableAdsButton: Boolean,
    internalVideoFactory: InternalVideoFactory?
) : AdsManager(
    appCompatActivity,
    adsMainScope,
    repositoryManager,
    videoAdContainer,
    language,
    appName,
    cacheStore,
    BlockPalace.PRE,
    adsLabel,
    adsButton,
    disableButtonListener,
    showDisableAdsButton,
    internalVideoFactory
) {

    /**
     * Public and reassigned during the slot: runOnPatterns, validation and readyCallNextPattern
     * replace it with copies holding shorter pattern lists, and callPatternIndex is read against
     * whichever copy is current.
     */
    var preRollDataPattern = PreRollDataPattern()

    /**
     * Number of ads still allowed in the slot. It is loaded from the pattern in
     * updateOrCreateLoaderJob, capped by the VALVORO count in createJob's fallback branch,
     * decremented on Done, on CREATIVE_START and on an error after a block started, and zeroed by
     * either length timer. finishPlayingBlock ends the slot once it is at most zero.
     */
    private var adsAmount = 0

    /**
     * False from CallStartToPlaying and true from StartPlaying. On a playing error it separates a
     * block already shown, which counts as played, from one that failed before showing, which is
     * marked bad and replaced.
     */
    private var isPlayingBlockStarted = false
    /**
     * Set when finishPlayingBlock enters the wait state and cleared by each new job. When
     * callToPatterns runs past the last pattern while a player is still active, the slot ends only
     * if this is true.
     */
    private var isWaiting = false

    /**
     * One-shot callback: allowStream invokes it with the channel id and then clears it, so the
     * stream is released at most once per initPreRoll.
     */
    var allowedToStartStream: ((channelId: Int) -> Unit)? = null

    /**
     * The job running the current pattern. readyCallNextPattern does nothing while it is null,
     * which is the case before the first createJob and after closeRolls.
     */
    private var loaderJob: Job? = null

    /**
     * Index of the running pattern within preRollDataPattern.adsPatterns. It is written by
     * callToPatterns and rewritten when video-timeout patterns are removed.
     */
    var callPatternIndex = 0

    override fun onAdIndexFilled() {
        // If the pattern list had only valvoro entries, filling the valvoro index means the slot
        // has nothing else to play, so it ends without a played ad.
        if (aloneInTheValvoro) {
            aloneInTheValvoro = false
            toEndAdManagerState(false)
            return
        }
        // Otherwise the chain moves on to the next pattern.
        readyCallNextPattern()
    }

    /**
     * Cancels the current loaderJob so only one pattern job runs at a time, sets adIndex, may drop
     * the video-timeout patterns, and launches a job for the pattern after callPatternIndex.
     */
    private fun readyCallNextPattern(isValvoroCall: Boolean = false) {
        val currentLoaderJob = loaderJob ?: return
        currentLoaderJob.cancel()
        // A valvoro-to-valvoro hand-off keeps walking the same valvoro list from the next block;
        // any other advance restarts the block index at zero for the next pattern's list.
        adIndex = if (isValvoroCall) adIndex + 1 else 0

        // When the current pattern is VALVORO and the next is a video-timeout pattern, all
        // video-timeout patterns are dropped from the list if Timeout.needShowVideoAfterValvoro()
        // holds. The bounds check keeps index + 1 inside the list.
        if (callPatternIndex + 1 < preRollDataPattern.adsPatterns.size &&
            AdsPatterns.VALVORO == preRollDataPattern.adsPatterns[callPatternIndex] &&
            AdsPatterns.videoTimeoutPatterns.contains(preRollDataPattern.adsPatterns[callPatternIndex + 1]) &&
            Timeout.needShowVideoAfterValvoro()
        ) {
            AdsLogger.d(
                tag = PR_MANAGER_TAG,
                message = "Удаляем паттерны видео семейства, т.к. не было показа витрины"
            )
            // Maps the index into the filtered list. Take [INTERSTITIAL, X, VALVORO, Y, Z], where
            // X and Y are video-timeout patterns, with index 2. take(2) holds one non-video entry,
            // so the index becomes 1, which is VALVORO's place in [INTERSTITIAL, VALVORO, Z], and
            // the next job starts at Z. This assumes INTERSTITIAL and VALVORO are not in that set.
            callPatternIndex = preRollDataPattern.adsPatterns.take(callPatternIndex)
                .count { it !in AdsPatterns.videoTimeoutPatterns }
            preRollDataPattern =
                preRollDataPattern.copy(
                    adsPatterns = preRollDataPattern.adsPatterns.filter { it !in AdsPatterns.videoTimeoutPatterns }
                )
        }
        createJob(
            patternIndex = callPatternIndex + 1,
            isValvoroCall = isValvoroCall
        )
    }

    /**
     * Snapshots the channel's ads first, using allowNotTargetAds, because videoLogic later builds
     * its list from slotAdsSnapshot. It then may release the stream and dispatches on the slot
     * kind.
     */
    suspend fun initPreRoll(prerollCallEvent: TypeSlotEvent.PreRoll) {
        allowedToStartStream = prerollCallEvent.allowedToStartStream
        slotAdsSnapshot = repositoryManager.getAdsForChannelOneTime(
            dataSlot,
            preRollDataPattern.allowNotTargetAds
        )

        // The stream waits for the pre-roll only for a DEFAULT slot with showBeforeStream set. For
        // example, a VOD slot releases the stream here and still runs openSlotLogic, so its ads
        // play after the stream was allowed.
        if (!preRollDataPattern.showBeforeStream ||
            prerollCallEvent.propertySlotEvent != PropertySlotEvent.DEFAULT_SLOT
        ) {
            allowStream("разрешено по showBeforeStream или типу слота")
        }

        // IDLE, NSK and DAT do nothing here. KIDS kinds are reported as UNAVAILABLE and
        // DEMO_ARCHIVE with the DEMO cause, and neither opens the slot.
        when (prerollCallEvent.propertySlotEvent) {
            PropertySlotEvent.IDLE_SLOT -> Unit
            PropertySlotEvent.DEFAULT_SLOT,
            PropertySlotEvent.DEMO_SLOT,
            PropertySlotEvent.ARCHIVE_SLOT,
            PropertySlotEvent.VOD_SLOT -> openSlotLogic(prerollCallEvent)
            PropertySlotEvent.KIDS_SLOT,
            PropertySlotEvent.KIDS_ARCHIVE -> {
                badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.PRE)
                return
            }
            PropertySlotEvent.NSK_SLOT -> Unit
            PropertySlotEvent.DAT_SLOT -> Unit
            PropertySlotEvent.DEMO_ARCHIVE -> {
                badSlot(BadSlotCause.DEMO, BlockPalace.PRE)
                return
            }
        }
    }

    /**
     * The subscription and WebView checks release the stream and stop before any counter moves.
     * After them, both slot counters increment, the repository receives the slot, and a zero slot
     * length or ads amount disables the slot. Only then are the patterns filtered and the loader
     * job started.
     */
    override suspend fun openSlotLogic(typeSlotEvent: TypeSlotEvent?) {
        currentNameState = "IDLE_NAME"
        isForceClosed = false

        // если есть подписка, отдаем каналу контроль
        if (SharedPref.hasSubscription(appCompatActivity)) {
            badSlot(BadSlotCause.SUBSCRIPTION, BlockPalace.PRE)
            allowStream("куплена подписка")
            return
        }

        if (!WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)) {
            badSlot(BadSlotCause.NOT_WEB_VIEW, BlockPalace.PRE)
            allowStream("нет webview")
            return
        }

        Timeout.incrementSlotCounter()
        PrerollSlotCounter.incrementPrerollSlotCounter()

        // The repeat-request timer is kept only for an archive slot whose patterns use valvoro;
        // every other slot resets it.
        if (!(isValvoroSdk(preRollDataPattern.adsPatterns) && typeSlotEvent?.propertySlotEvent == PropertySlotEvent.ARCHIVE_SLOT)) {
            repositoryManager.dropAdsRepeatRequestTimer()
        }
        // The valvoro flag comes from the unfiltered pattern list, before runOnPatterns may remove
        // VALVORO.
        repositoryManager.setDataSlot(dataSlot, isValvoroSlot = isValvoroSdk(preRollDataPattern.adsPatterns))

        // Either value being zero switches the slot off; the stream is released and no pattern
        // runs.
        if (preRollDataPattern.slotLengthPreMs == 0L || preRollDataPattern.adsAmount == 0) {
            badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.PRE)
            allowStream("слот отключен")
            return
        }

        // Slot-kind and mute filtering happens before the timeout checks, so a pattern removed
        // here is never logged by validatePattern.
        preRollDataPattern = runOnPatterns(preRollDataPattern, typeSlotEvent)
        // Taken before timeout validation so that a slot that was valvoro-only from the start can
        // be told apart from one reduced to valvoro by timeouts.
        val justOneValvoroPackage = justOneValvoroPackage()

        // Every counter and timeout answer is taken once, so every pattern in the list is judged
        // against the same values.
        val isCountInterstitialAdsTimeoutNotPassed =
            !PrerollSlotCounter.isAllowedToShowAdsInThisSlot(preRollDataPattern.slotNumberToStartInterstitialAd)
        val isCountInstreamAdsTimeoutNotPassed =
            !PrerollSlotCounter.isAllowedToShowAdsInThisSlot(preRollDataPattern.slotNumberToStartInstreamAd)
        val isInterstitialTimeoutNotPassed =
            !Timeout.hasInterstitialTimeoutPassed(repositoryManager.interstitialTimeoutMillis)
        val isVideoAdTimeoutNotPassed =
            !Timeout.hasVideoAdTimeoutPassed(preRollDataPattern.videoAdTimeoutMill)
        val isInternalVideoAdTimeoutNotPassed =
            !Timeout.hasInternalVideoAdTimeoutPassed(preRollDataPattern.internalVideoTimeoutMs)
        val currentSlotNumber = PrerollSlotCounter.getCurrentSlotNumber()

        // mapNotNull keeps the order of the surviving patterns and drops each one that
        // validatePattern maps to null.
        preRollDataPattern = preRollDataPattern.copy(
            adsPatterns = preRollDataPattern.adsPatterns.mapNotNull { pattern ->
                validatePattern(
                    pattern,
                    isCountInterstitialAdsTimeoutNotPassed,
                    isInterstitialTimeoutNotPassed,
                     currentSlotNumber,
                    isCountInstreamAdsTimeoutNotPassed,
                    isInternalVideoAdTimeoutNotPassed,
                    isVideoAdTimeoutNotPassed
                )
            }
        )

        // Also reached when runOnPatterns removed everything: an archive slot configured as
        // [VALVORO, NSK] is emptied there and ends here with the TIMEOUT cause.
        if (preRollDataPattern.adsPatterns.isEmpty()) {
            badSlot(BadSlotCause.TIMEOUT, BlockPalace.PRE)
            return
        }

        val justOneValvoroPackageAfterValidation = justOneValvoroPackage()

        // A valvoro-only slot gets an extra bad-slot report; the cause tells whether it was
        // valvoro-only from the start or became so after timeouts removed the others.
        if (justOneValvoroPackage || justOneValvoroPackageAfterValidation) {
            // Sent through AdsReporter directly, in addition to the goodSlot that createJob still
            // sends for the remaining VALVORO patterns.
            AdsReporter.reportBadSlot(
                isAvailableBlocks(slotAdsSnapshot),
                BlockPalace.PRE,
                // Если пропустили по таймаутам только инстрим и прочие видео, а витрина осталсь, то timeout
                if (justOneValvoroPackage) BadSlotCause.UNAVAILABLE else BadSlotCause.TIMEOUT,
                dataSlot
            )
        }
        // A second good slot is sent only when valvoro is present alongside other patterns that
        // survived validation.
        updateOrCreateLoaderJob(preRollDataPattern.adsPatterns.contains(AdsPatterns.VALVORO) && !justOneValvoroPackageAfterValidation)
    }

    /**
     * The first matching branch decides, so INTERSTITIAL, VALVORO and INTERNAL_VIDEO are judged by
     * their own rules before the video-timeout set is consulted. For example, INTERSTITIAL is
     * dropped when either its slot-count gate or the interstitial timeout has not passed, even if
     * the other one has.
     */
    private fun validatePattern(
        pattern: AdsPatterns,
        isCountInterstitialAdsTimeoutNotPassed: Boolean,
        isInterstitialTimeoutNotPassed: Boolean,
        currentSlotNumber: Int,
        isCountInstreamAdsTimeoutNotPassed: Boolean,
        isInternalVideoAdTimeoutNotPassed: Boolean,
        isVideoAdTimeoutNotPassed: Boolean
    ): AdsPatterns? = when {
        pattern == AdsPatterns.INTERSTITIAL &&
                (isCountInterstitialAdsTimeoutNotPassed || isInterstitialTimeoutNotPassed) -> {
            val countSwitch = preRollDataPattern.slotNumberToStartInterstitialAd
            AdsLogger.d(
                tag = PR_MANAGER_TAG,
                message = "Удален паттерн $pattern, номер текущего слота: $currentSlotNumber, " +
                        "count_switch_interstitial: $countSwitch, " +
                        "заблокирован по count-у? -> $isCountInterstitialAdsTimeoutNotPassed, " +
                        "заблокирован по таймауту? -> $isInterstitialTimeoutNotPassed"
            )
            null
        }

        // VALVORO is gated only by the instream slot count, not by any time-based timeout.
        pattern == AdsPatterns.VALVORO && isCountInstreamAdsTimeoutNotPassed -> {
            val countSwitch = preRollDataPattern.slotNumberToStartInstreamAd
            AdsLogger.d(
                tag = PR_MANAGER_TAG,
                message = "Удален паттерн $pattern, номер текущего слота: $currentSlotNumber, count_switch_instream: $countSwitch, " +
                        "заблокирован по count-у? -> $isCountInstreamAdsTimeoutNotPassed"
            )
            null
        }

        pattern == AdsPatterns.INTERNAL_VIDEO &&
                (isCountInstreamAdsTimeoutNotPassed || isInternalVideoAdTimeoutNotPassed) -> {
            val countSwitch = preRollDataPattern.slotNumberToStartInstreamAd
            AdsLogger.d(
                tag = PR_MANAGER_TAG,
                message = "Удален паттерн $pattern, номер текущего слота: $currentSlotNumber, count_switch_instream: $countSwitch, " +
                        "заблокирован по count-у? -> $isCountInstreamAdsTimeoutNotPassed, " +
                        "заблокирован по таймауту? -> $isInternalVideoAdTimeoutNotPassed"
            )
            null
        }

        pattern in AdsPatterns.videoTimeoutPatterns &&
                (isCountInstreamAdsTimeoutNotPassed || isVideoAdTimeoutNotPassed) -> {
            val countSwitch = preRollDataPattern.slotNumberToStartInstreamAd
            AdsLogger.d(
                tag = PR_MANAGER_TAG,
                message = "Удален паттерн $pattern, номер текущего слота: $currentSlotNumber, count_switch_instream: $countSwitch, " +
                        "заблокирован по count-у? -> $isCountInstreamAdsTimeoutNotPassed, " +
                        "заблокирован по таймауту? -> $isVideoAdTimeoutNotPassed"
            )
            null
        }

        else -> pattern // Сохраняем остальные паттерны
    }


    /**
     * Reloads adsAmount from the pattern, starts the slot-length timer, and restarts the chain at
     * pattern 0 as a first call. The two branches differ only in that one cancels an existing job
     * first.
     */
    private fun updateOrCreateLoaderJob(needSendSecondSlot: Boolean) {
        adsAmount = preRollDataPattern.adsAmount
        AdsLogger.i(PR_MANAGER_TAG, "adsAmountPre: $adsAmount, pattern: $preRollDataPattern")
        // A slot timer that is still alive is not replaced, because startPrerollSlotLengthTimer
        // only creates one when the field is null.
        startPrerollSlotLengthTimer()
        when {
            loaderJob != null -> {
                loaderJob?.cancel()
                createJob(
                    patternIndex = 0,
                    isValvoroCall = false,
                    firstCall = true,
                    needSendSecondSlot = needSendSecondSlot
                )
            }

            else -> {
                createJob(
                    patternIndex = 0,
                    isValvoroCall = false,
                    firstCall = true,
                    needSendSecondSlot = needSendSecondSlot
                )
            }
        }
    }


    /**
     * Outside an archive slot, VALVORO is kept unless valvoro is muted, and NSK/DAT are kept
     * unless NSK is muted. In an archive slot, VALVORO, NSK and DAT are always removed, and every
     * other pattern is always kept.
     */
    private fun runOnPatterns(
        pattern: PreRollDataPattern,
        typeSlotEvent: TypeSlotEvent? = null
    ): PreRollDataPattern =
        pattern.copy(
            adsPatterns = pattern.adsPatterns.filter { currentPattern ->
                when {
                    typeSlotEvent?.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT &&
                            ((currentPattern == AdsPatterns.VALVORO && !AdsTuning.isMuteValvoro()) ||
                                    ((currentPattern == AdsPatterns.NSK || currentPattern == AdsPatterns.DAT) && !AdsTuning.isMuteNsk())) ->
                        true

                    else -> currentPattern != AdsPatterns.NSK && currentPattern != AdsPatterns.VALVORO && currentPattern != AdsPatterns.DAT
                }
            }
        )


    /**
     * Launches the job for one pattern in managerScope and stores it in loaderJob. Per-job state
     * is reset first, and only a first call reports goodSlot.
     */
    private fun createJob(
        patternIndex: Int = 0,
        isValvoroCall: Boolean = false,
        firstCall: Boolean = false,
        needSendSecondSlot: Boolean = false
    ) {
        loaderJob = managerScope.launch {
            // Reset for each job so that bad blocks, the wait flag and the valvoro-only flag from
            // the previous pattern do not carry over.
            listBadBlock.clear()
            isWaiting = false
            aloneInTheValvoro = false
            AdsUrlTools.generatePRIMA()

            // With a non-empty list the job runs the patterns and returns; the valvoro-only branch
            // below runs only for an empty list.
            if (preRollDataPattern.adsPatterns.isNotEmpty()) {
                if (firstCall) {
                    // The good-slot report carries whether the pattern list counts as valvoro
                    // according to isValvoroSdk.
                    goodSlot(BlockPalace.PRE, 0L, isValvoroSdk(preRollDataPattern.adsPatterns))
                    if (needSendSecondSlot) {
                        // В слоте есть витрина и другие паттерны - отправляем второй goodSlot
                        goodSlot(BlockPalace.PRE, 0, false)
                    }
                }
                callToPatterns(patternIndex, isValvoroCall)
                return@launch
            }

            if (!isValvoroSdk(preRollDataPattern.adsPatterns) || preRollDataPattern.adsPatterns.isEmpty()) {
                badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.PRE)
                return@launch
            }

            if (preRollDataPattern.adsPatterns.count { pattern -> pattern == AdsPatterns.VALVORO } <= 0) {
                badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.PRE)
                return@launch
            }
            // Makes onAdIndexFilled end the slot instead of moving on to a next pattern.
            aloneInTheValvoro = true

            val countValvoro =
                preRollDataPattern.adsPatterns.count { pattern -> pattern == AdsPatterns.VALVORO }
            // Caps the ads to play at the number of valvoro entries, e.g. adsAmount 3 with 2
            // VALVORO patterns gives 2.
            if (adsAmount > countValvoro) adsAmount = countValvoro
            if (firstCall) {
                goodSlot(BlockPalace.PRE, 0L, isValvoroSdk(preRollDataPattern.adsPatterns))
            }
            valvoroLogic(isValvoroCall = isValvoroCall)
        }
    }

    /**
     * Closes through the base class, ends without replacing an idle state, and cancels and clears
     * the loader job so later readyCallNextPattern calls do nothing. The stream stays held if the
     * next slot is another pre-roll.
     */
    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        super.closeRolls(isBackCall, newSlotEvent)
        toEndAdManagerState(false, true)
        loaderJob?.cancel()
        loaderJob = null
        if (newSlotEvent !is TypeSlotEvent.PreRoll) {
            allowStream("закрытие слота")
        }
    }

    /**
     * Does nothing once the callback has been used or was never set; the reason string is only
     * logged.
     */
    private fun allowStream(reason: String) {
        allowedToStartStream?.let {
            AdsLogger.d(PR_MANAGER_TAG, "allowedToStartStream ($reason)")
            it.invoke(dataSlot.channelId)
            allowedToStartStream = null
        }
    }

    /**
     * Kills both timers, stops the NSK/DAT poll and detaches containers before the state change. A
     * close from outside the slot uses changeStateToEndIfNotIdle so that an idle manager stays
     * idle.
     */
    private fun toEndAdManagerState(endToPlayAd: Boolean, isOutsideSlotClose: Boolean = false) {
        killPrerollVideoAdLengthTimer()
        killPrerollSlotLengthTimer()
        stopTryToShowNsk("end ad manager")
        adsContainerManager.detachAll()
        if (isOutsideSlotClose) {
            changeStateToEndIfNotIdle(endToPlayAd)

        } else {
            changeState(NextEndAdManagerState(endToPlayAd))
        }
    }

    /**
     * Runs the pattern at patternIndex. INTERSTITIAL prefers a ready cached player, PIXEL recurses
     * straight to the next index, and an index past the list may end the slot.
     */
    private suspend fun callToPatterns(patternIndex: Int, isValvoroCall: Boolean = false) {
        // Сохраняем текущий индекс паттерна, для дальнейшей работы
        callPatternIndex = patternIndex

        AdsLogger.d(
            tag = PR_MANAGER_TAG,
            message = "callPatternIndex: $callPatternIndex, " +
                    "preRollDataPattern.adsPatterns: ${preRollDataPattern.adsPatterns}"
        )
        if (preRollDataPattern.adsPatterns.size > patternIndex) {
            when (preRollDataPattern.adsPatterns[patternIndex]) {
                AdsPatterns.VALVORO -> valvoroLogic(isValvoroCall = isValvoroCall)

                AdsPatterns.INTERSTITIAL -> {
                    if (!tryInstallCachedInterstitial()) {
                        interstitialLogic()
                    }
                }

                AdsPatterns.VIDEO -> videoLogic()
                // The recursive call drops isValvoroCall, so a VALVORO that follows PIXEL loads a
                // fresh valvoro list.
                AdsPatterns.PIXEL -> callToPatterns(patternIndex + 1)
                AdsPatterns.NSK -> nskLogic(patternIndex)
                AdsPatterns.DAT -> datLogic(patternIndex)
                AdsPatterns.INTERNAL_VIDEO -> internalVideoLogic()
            }
        } else {
            // Past the last pattern, a player in the error, idle or done state ends the slot with
            // true. A still-active player ends it with false only while waiting; otherwise the
            // current ad keeps playing and finishPlayingBlock decides later.
            if (recordAdPlayer.playingCurrentState.stateName == "PLAYING_ERROR_NAME" ||
                recordAdPlayer.playingCurrentState.stateName == "PLAYING_IDLE_NAME" ||
                recordAdPlayer.playingCurrentState.stateName == "PLAYING_DONE_NAME"
            ) {
                toEndAdManagerState(true)
            } else {
                if (isWaiting) {
                    toEndAdManagerState(false)
                }
            }
        }
    }

    /**
     * Public, and this class never assigns them. While a field is null, the canPlayPreRolls check
     * fails and the pattern is skipped through readyCallNextPattern.
     */
    var nskPlaying: NskDatPlaying? = null
    var datPlaying: NskDatPlaying? = null
    /**
     * Holds the poll for either NSK or DAT, so stopTryToShowNsk cancels whichever is running.
     */
    var tryToShowNskJob: Job? = null

    /**
     * Records the state in nskDatState, except that PLAYING_DONE advances to the next pattern and
     * CREATIVE_START only consumes one ad from adsAmount, leaving the stored state unchanged.
     */
    fun installNskDatState(nskDatState: NskDatState) {
        AdsLogger.e(PR_MANAGER_TAG, nskDatState.toString())
        when (nskDatState) {
            NskDatState.PLAYER_READY -> {
                // A player that becomes ready while the manager is waiting starts the pending
                // NSK/DAT pattern at callPatternIndex; an index past the list starts nothing.
                if (this.nskDatState == NskDatState.WAIT) {
                    val isNsk = preRollDataPattern.adsPatterns.getOrNull(callPatternIndex) == AdsPatterns.NSK
                    val isDat = preRollDataPattern.adsPatterns.getOrNull(callPatternIndex) == AdsPatterns.DAT

                    if (isNsk) tryToShowNsk()
                    if (isDat) tryToShowDat()
                }
                this.nskDatState = NskDatState.PLAYER_READY
            }
            NskDatState.PLAYING_DONE -> readyCallNextPattern()
            NskDatState.CREATIVE_START -> adsAmount--
            NskDatState.IDLE -> this.nskDatState = NskDatState.IDLE
            NskDatState.FAIL -> this.nskDatState = NskDatState.FAIL
            NskDatState.WAIT -> this.nskDatState = NskDatState.WAIT
            NskDatState.PLAYING -> this.nskDatState = NskDatState.PLAYING
        }
    }

    /**
     * A failed NSK is skipped at once. Only at index 0 does this method start NSK or wait for it;
     * at a later index it does nothing, and NSK is started from finishPlayingBlock or from
     * PLAYER_READY in installNskDatState.
     */
    private suspend fun nskLogic(patternIndex: Int) {
        if (nskDatState == NskDatState.FAIL) {
            callToPatterns(patternIndex + 1)
            return
        }
        if (patternIndex == 0) {
            if (nskDatState == NskDatState.PLAYER_READY) {
                tryToShowNsk()
            } else {
                installNskDatState(NskDatState.WAIT)
            }
        }
    }

    /**
     * Mirrors nskLogic for DAT, using tryToShowDat.
     */
    private suspend fun datLogic(patternIndex: Int) {
        if (nskDatState == NskDatState.FAIL) {
            callToPatterns(patternIndex + 1)
            return
        }
        if (patternIndex == 0) {
            if (nskDatState == NskDatState.PLAYER_READY) {
                tryToShowDat()
            } else {
                installNskDatState(NskDatState.WAIT)
            }
        }
    }

    /**
     * Cancels the current NSK or DAT poll, if any; source only labels the log line.
     */
    fun stopTryToShowNsk(source: String) {
        AdsLogger.d(
            "ads_nsk_upgrade",
            "stop try to show nsk ${tryToShowNskJob?.isActive == true} from $source"
        )
        tryToShowNskJob?.cancel()
    }

    /**
     * Runs on the main looper. If the NSK player can play pre-rolls, the manager enters the ready
     * state and a one-second poll on Dispatchers.IO waits for PLAYING. The poll moves on after
     * FAIL, or closes the SDK and moves on after ten seconds without playback. If the player
     * cannot play, the next pattern is called at once.
     */
    private fun tryToShowNsk() {
        Handler(Looper.getMainLooper()).post {
            AdsLogger.i("ads_nsk_upgrade", "TRY to show NSK")
            if (nskPlaying?.canPlayPreRolls() == true) {
                changeState(NextReadyAdManagerState())
                // Any earlier poll is cancelled so that only one runs.
                tryToShowNskJob?.cancel()
                tryToShowNskJob = CoroutineScope(Dispatchers.IO).launch {
                    var waitedMs = 0L
                    while (this.isActive) {
                        delay(1000)
                        waitedMs += 1000
                        if (nskDatState == NskDatState.FAIL) {
                            readyCallNextPattern()
                            break
                        }
                        // Если через 10сек не началось воспроизведение рекламы, пробуем выкупить
                        // следующий паттерн
                        if (nskDatState != NskDatState.PLAYING && waitedMs >= NSK_DAT_START_WAIT_MS) {
                            nskPlaying?.needCloseSdk()
                            readyCallNextPattern()
                            break
                        }

                        if (nskDatState == NskDatState.PLAYING) {
                            AdsLogger.i("ads_nsk_upgrade", "NSK will show?")
                            // This cancels the poll's own job; the break right after it leaves the
                            // loop.
                            stopTryToShowNsk("playing done")
                            if (preRollDataPattern.showDisableAdsButton == true) {
                                // Добавляем отключение рекламы после показа рекламы
                                Handler(Looper.getMainLooper()).post {
                                    nskPlaying?.showDisableAdsButton()
                                }
                            }
                            nskPlaying?.willShowPreRoll()
                            break
                        }
                    }
                }
                return@post
            }
            AdsLogger.i("ads_nsk_upgrade", "I cant show NSK")
            readyCallNextPattern()
        }
    }

    /**
     * Same poll as tryToShowNsk, written as a do-while that stops on PLAYING and then calls
     * willShowPreRoll. No disable-ads button is shown for DAT here.
     */
    private fun tryToShowDat() {
        Handler(Looper.getMainLooper()).post {
            AdsLogger.i(PR_MANAGER_TAG, "TRY to show DAT")
            if (datPlaying?.canPlayPreRolls() == true) {
                changeState(NextReadyAdManagerState())
                // Like NSK, this poll is stored in tryToShowNskJob, so stopTryToShowNsk can cancel
                // it; otherwise it ends on PLAYING or FAIL.
                tryToShowNskJob?.cancel()
                tryToShowNskJob = CoroutineScope(Dispatchers.IO).launch {
                    var waitedMs = 0L
                    do {
                        delay(1000)
                        waitedMs += 1000
                        if (nskDatState == NskDatState.FAIL) {
                            readyCallNextPattern()
                            return@launch
                        }
                        // Если через 10сек не началось воспроизведение данных, пробуем выкупить
                        // следующий паттерн
                        if (nskDatState != NskDatState.PLAYING && waitedMs >= NSK_DAT_START_WAIT_MS) {
                            datPlaying?.needCloseSdk()
                            readyCallNextPattern()
                            return@launch
                        }
                    } while (nskDatState != NskDatState.PLAYING)
                    AdsLogger.i(PR_MANAGER_TAG, "DAT will show?")
                    datPlaying?.willShowPreRoll()
                }
                return@post
            }
            AdsLogger.i(PR_MANAGER_TAG, "I cant show DAT")
            readyCallNextPattern()
        }
    }

    /**
     * A valvoro-to-valvoro call continues the current adsDataList, whose adIndex
     * readyCallNextPattern has already advanced. Any other call loads a fresh valvoro list for the
     * channel.
     */
    private suspend fun valvoroLogic(isValvoroCall: Boolean = false) {
        recordAdPlayer.setIsLate(true, "pre valvoroLogic")
        isValvoro = true
        if (isValvoroCall) {
            walkAdsList(adsDataList)
        } else {
            walkAdsList(adsDataList = loadValvoroAdsFromSlot())
        }
    }

    /**
     * Returns true only after installing a cached InterstitialAdPlayer whose cache state is Done;
     * false sends callToPatterns to interstitialLogic. adIndex and the queue flags are left as
     * they are.
     */
    private fun tryInstallCachedInterstitial(): Boolean {
        val player = cacheStore.getAlivePlayer() as? InterstitialAdPlayer ?: return false
        if (player.playerState.currentState.value !is AdState.CacheState.Done) {
            AdsLogger.d(
                PR_MANAGER_TAG,
                "Межстраничка из кеша не готова, playerState = ${player.playerState.currentState.value}"
            )
            return false
        } else {
            AdsLogger.d(
                PR_MANAGER_TAG,
                "К показу установлена межстраничка из кеша"
            )
            isValvoro = false
            recordAdPlayer.setIsLate(true, "pre cached interstitial")
            player.dataSlot = dataSlot
            player.cachePlayerFromStore = true
            recordAdPlayer.installPlayer(player)
            return true
        }
    }

    /**
     * The not-target ads are fetched in the caller's context, and only the walk moves to
     * Dispatchers.Main. Only blocks passing isInterstitialSdk are kept.
     */
    private suspend fun interstitialLogic() {
        val adsList =
            repositoryManager.getNotTargetAdsOneTime()
                .filter { block -> isInterstitialSdk(block.typeSdk) }
        withContext(Dispatchers.Main) {
            recordAdPlayer.setIsLate(true, "pre interstitialLogic")
            isValvoro = false
            AdsLogger.i(
                message = "Create interstitial PreRoll Ads Queue from not target blocks: " +
                        "${AdsDataTools.getChannelNameWithTz(dataSlot)}...\n${adsList.map { block -> AdsLogger.adsDataLog(block) }}"
            )
            walkAdsList(adsList)
        }
    }

    /**
     * Builds its list from slotAdsSnapshot, taken in initPreRoll, keeping instream blocks that are
     * not internal video, so no new request is made.
     */
    private suspend fun videoLogic() {
        withContext(Dispatchers.Main) {
            recordAdPlayer.setIsLate(true, "pre videoLogic")
            isValvoro = false
            val adsList = slotAdsSnapshot
                .filter { block -> isInstreamSdk(block.typeSdk) && !isInternalVideoSdk(block.typeSdk) }
            AdsLogger.i(
                message = "Create video PreRoll Ads Queue from channel: " +
                        "${AdsDataTools.getChannelNameWithTz(dataSlot)}...\n${adsList.map { block -> AdsLogger.adsDataLog(block) }}"
            )
            walkAdsList(adsList)
        }
    }

    /**
     * Walks a one-element list holding the mock internal-video block for the default slot type.
     */
    private suspend fun internalVideoLogic() {
        withContext(Dispatchers.Main) {
            recordAdPlayer.setIsLate(true, "pre internalVideoLogic")
            isValvoro = false
            AdsLogger.i(message = "Create PreRoll InternalVideo Queue from channel")
            walkAdsList(listOf(MockInternalVideoFullScreenBlock.get(AdsSlotType.Default)))
        }
    }

    /**
     * Unlike the playing callbacks, cache events are handled even after a forced close. Done goes
     * straight to readyToPlay, and Error goes to loadAdsAfterBad.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        AdsLogger.i(message = "cacheState: $cacheState")
        when (cacheState) {
            is AdState.CacheState.Idle -> Unit
            is AdState.CacheState.ReadyToPrepare -> recordAdPlayer.preparePlayer()
            is AdState.CacheState.Preparing -> Unit
            is AdState.CacheState.Done -> recordAdPlayer.readyToPlay()
            is AdState.CacheState.Error -> {
                loadAdsAfterBad()
            }
        }
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        AdsLogger.i(message = "playingState: $playingState")

        // Set by either length timer; every later playing event just drops the player without
        // touching state.
        if (isForceClosed) {
            recordAdPlayer.dropPlayingPlayer(false)
            return
        }

        when (playingState) {
            is AdState.PlayingState.Idle -> Unit
            is AdState.PlayingState.Pause -> Unit
            is AdState.PlayingState.CallStartToPlaying -> {
                isPlayingBlockStarted = false
                changeState(NextReadyAdManagerState())
            }

            is AdState.PlayingState.StartPlaying -> {
                isPlayingBlockStarted = true
                // The bounds check guards callPatternIndex, which may already point past the list.
                if (preRollDataPattern.adsPatterns.size > callPatternIndex &&
                    (
                            preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.VIDEO ||
                                    preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.VALVORO
                            )
                ) {
                    // The per-ad length timer only covers VIDEO and VALVORO patterns.
                    startPrerollVideoAdLengthTimer()
                }
                changeState(NextPlayAdManagerState(recordAdPlayer.getAdContainer() != null))

                // On the main thread, the container is shown, or everything is detached if there
                // is none. After that, the next pattern is preloaded only while more than one ad
                // remains: with adsAmount 2 it starts now, and with 1 this ad is the last, so
                // nothing more is loaded.
                Handler(Looper.getMainLooper()).post {
                    val adsContainer = recordAdPlayer.getAdContainer()
                    if (adsContainer != null) {
                        adsContainerManager.requestShowContainer(adsContainer) {
                            adsContainer.bringToFront(
                                preRollDataPattern.showDisableAdsButton,
                                adsLabel,
                                adsButton
                            )
                            adsContainer.getButtonDisableAds()?.setOnClickListener {
                                disableAdsClick(it)
                            }
                        }
                    } else {
                        adsContainerManager.detachAll()
                    }

                    // Проверка нужности формирования задачи на подгрузку
                    if (adsAmount > 1 && callPatternIndex < preRollDataPattern.adsPatterns.size) {

                        // True only when the current and next patterns are both VALVORO. For
                        // [VALVORO, VALVORO, VIDEO] it is true at index 0, and false at index 1,
                        // where adIndex restarts at 0 for VIDEO.
                        val fastLoadViaValvoroOnly =
                            callPatternIndex < preRollDataPattern.adsPatterns.size - 1 &&
                                    preRollDataPattern.adsPatterns[callPatternIndex + 1] == AdsPatterns.VALVORO &&
                                    preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.VALVORO

                        readyCallNextPattern(fastLoadViaValvoroOnly)
                    }
                }
            }

            is AdState.PlayingState.Resume -> {
                changeState(NextPlayAdManagerState(recordAdPlayer.getAdContainer() != null))
            }
            is AdState.PlayingState.Done -> {
                // The ad is counted before finishPlayingBlock runs, so a count that reaches 0 ends
                // the slot there.
                adsAmount--
                Handler(Looper.getMainLooper()).post {
                    finishPlayingBlock()
                }
            }
            is AdState.PlayingState.Error -> {
                Handler(Looper.getMainLooper()).post {
                    // A failed player that had already started counts as one played ad. One that
                    // failed before showing is recorded in the bad-index list, dropped, and
                    // replaced via loadAdsAfterBad.
                    if (recordAdPlayer.isPlayingPlayerFailed()) {
                        if (isPlayingBlockStarted) {
                            // Блок уже показался. Если это последний блок,
                            // выйдем из ПРИМА не дожидаясь полного проигрывания блока
                            adsAmount--
                            finishPlayingBlock()
                            return@post
                        }
                        playingState.adIndex?.let { currentBadIndex ->
                            addToBadIndex(currentBadIndex)
                        }
                        recordAdPlayer.dropPlayingPlayer(false)
                        loadAdsAfterBad()
                    } else {
                        // When the player has not failed, the container, if there is one, is told
                        // whether ads remain, and then the next block plays. Without a container,
                        // the slot ends from outside with true.
                        managerScope.launch {
                            val adsContainer = recordAdPlayer.getAdContainer()
                            if (adsContainer != null) {
                                adsContainer.setHasPostroll(adsAmount > 0)
                                recordAdPlayer.dropPlayingPlayer()
                                recordAdPlayer.playAfterBlock()
                            } else {
                                adsContainerManager.detachAll()
                                toEndAdManagerState(
                                    endToPlayAd = true,
                                    isOutsideSlotClose = true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides what follows a finished block. The slot ends when no ads remain; the manager waits
     * or force-plays when the current pattern is late or NSK; the slot ends once callPatternIndex
     * is past the list; otherwise the next block plays.
     */
    private fun finishPlayingBlock() {
        recordAdPlayer.dropPlayingPlayer(false)
        val isNskAdsLine = callPatternIndex < preRollDataPattern.adsPatterns.size &&
                preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.NSK
        val isDatAdsLine = callPatternIndex < preRollDataPattern.adsPatterns.size &&
                preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.DAT

        if (adsAmount <= 0) {
            toEndAdManagerState(endToPlayAd = true)
        } else {
            // A DAT line enters this branch only when recordAdPlayer.isLate is true, because only
            // the NSK flag is part of the condition.
            if (callPatternIndex < preRollDataPattern.adsPatterns.size &&
                (recordAdPlayer.isLate || isNskAdsLine)
            ) {
                // Waiting needs either waitToAds or a next block that is already ready; without
                // both, the slot ends with true.
                if (preRollDataPattern.waitToAds || recordAdPlayer.hasReadyNextBlock) {
                    isWaiting = true
                    changeState(NextWaitAdManagerState(recordAdPlayer.hasReadyNextBlock))
                    // An NSK or DAT line starts at once when its player is ready. Otherwise it
                    // records WAIT, so that PLAYER_READY in installNskDatState starts it later.
                    if (isNskAdsLine || isDatAdsLine) {
                        when (nskDatState) {
                            NskDatState.PLAYER_READY -> {
                                if (isNskAdsLine) tryToShowNsk()
                                else tryToShowDat()
                            }
                            else -> installNskDatState(NskDatState.WAIT)
                        }
                    } else if (recordAdPlayer.cachingCurrentState.stateName != "CACHE_DONE_NAME" &&
                        recordAdPlayer.cachingCurrentState.stateName != "CACHE_PREPARING_NAME" &&
                        recordAdPlayer.cachingCurrentState.stateName != "CACHE_READY_NAME" &&
                        isFreeQueue
                    ) {
                        // Reached when the next block is not cached, preparing or ready and the
                        // queue is free, so nothing can follow.
                        toEndAdManagerState(endToPlayAd = true)
                    } else {
                        recordAdPlayer.forcePlayAfterBlock()
                    }
                } else {
                    toEndAdManagerState(endToPlayAd = true)
                }
            } else if (callPatternIndex >= preRollDataPattern.adsPatterns.size) {
                toEndAdManagerState(endToPlayAd = true)
            } else {
                recordAdPlayer.playAfterBlock()
            }
        }
    }

    /**
     * Both checks run on the current, possibly filtered, pattern list.
     */
    fun checkPatternNsk() = isNskSdk(preRollDataPattern.adsPatterns)

    fun checkPatternDat() = isDatSdk(preRollDataPattern.adsPatterns)

    override fun isAllowNotTargetAds(): Boolean = preRollDataPattern.allowNotTargetAds

    /**
     * Allows a cached non-interstitial player only while callPatternIndex is inside the list,
     * not-target ads are allowed, and the current pattern is not INTERSTITIAL. An index past the
     * list refuses it.
     */
    override fun isCacheInjectionAllowed(cacheAdPlayer: BaseAdPlayer): Boolean {
        if (cacheAdPlayer is InterstitialAdPlayer) {
            return false
        }

        val currentPattern = preRollDataPattern.adsPatterns.getOrNull(callPatternIndex) ?: return false
        val valvoroAvailable = isAllowNotTargetAds()

        return valvoroAvailable && currentPattern != AdsPatterns.INTERSTITIAL
    }

    /**
     * A block with a non-zero prerollsIntervalMs whose interval has not passed is skipped, and
     * reloadAds is called instead; a zero interval means no check.
     */
    override fun loadAd(block: FullScreenBlock) {
        if (block.prerollsIntervalMs != 0L &&
            !Timeout.hasVideoAdTimeoutPassed(block.prerollsIntervalMs.toInt())
        ) {
            AdsLogger.d(message = "[EXTENDED] loadAds блок ${block.id} индекс $adIndex пропущен, витрина интервал не пройден")
            reloadAds()
            return
        }
        super.loadAd(block)
    }

    override suspend fun loadValvoroAdsFromSlot(): List<FullScreenBlock> = repositoryManager.getValvoroForChannel()

    override fun isNeedShowAdsDisableButton(): Boolean {
        return preRollDataPattern.showDisableAdsButton
    }

    // Таймеры ограничения длительности преролла и слота
    private var prerollVideoAdLengthTimer: CountDownTimer? = null
    private var prerollSlotLengthTimer: CountDownTimer? = null

    /**
     * Starts only for the pre-roll implementation with a real limit, with no NSK or DAT among the
     * patterns, and when no timer is running. On finish it force-closes, zeroes adsAmount, ends
     * with true and reports a skip at the limit in whole seconds; for example, 15500 ms gives 15.
     */
    private fun startPrerollVideoAdLengthTimer() {
        val maxPrerollLengthMs = preRollDataPattern.maxPrerollLengthMs
        if (preRollDataPattern.prerollImplementation &&
            maxPrerollLengthMs != MAX_PREROLL_LENGTH_NO_LIMIT && maxPrerollLengthMs != 0L &&
            !preRollDataPattern.adsPatterns.contains(AdsPatterns.NSK) &&
            !preRollDataPattern.adsPatterns.contains(AdsPatterns.DAT) &&
            prerollVideoAdLengthTimer == null
        ) {
            AdsLogger.d(PR_MANAGER_TAG, "start maxPrerollVideoAdLengthTimer maxPrerollLengthMs($maxPrerollLengthMs)")
            managerScope.launch {
                withContext(Dispatchers.Main) {
                    prerollVideoAdLengthTimer = object : CountDownTimer(
                        maxPrerollLengthMs?.toLong() ?: 0L,
                        PREROLL_LENGTH_TIMER_INTERVAL
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            AdsLogger.d(PR_MANAGER_TAG, "finish maxPrerollVideoAdLengthTimer")
                            // Setting this first makes onPlayingStateChange drop any later playing
                            // event.
                            isForceClosed = true
                            adsAmount = 0
                            toEndAdManagerState(true)
                            recordAdPlayer.emulateSkip(
                                TimeUnit.MILLISECONDS.toSeconds(maxPrerollLengthMs ?: 0L)
                            )
                            recordAdPlayer.dropCachePlayer(false)
                            killPrerollVideoAdLengthTimer()
                        }
                    }
                    prerollVideoAdLengthTimer?.start()
                }
            }
        }
    }

    /**
     * Cancels and clears the timer in a coroutine on the main dispatcher, not synchronously.
     */
    private fun killPrerollVideoAdLengthTimer() {
        AdsLogger.d(PR_MANAGER_TAG, "kill maxPrerollVideoAdLengthTimer")
        managerScope.launch {
            withContext(Dispatchers.Main) {
                prerollVideoAdLengthTimer?.cancel()
                prerollVideoAdLengthTimer = null
            }
        }
    }

    /**
     * Caps the whole slot rather than one ad and is started from updateOrCreateLoaderJob. It is
     * skipped for zero or the no-limit value. On finish it force-closes the slot like the ad
     * timer, but calls dropPlayerOrEmulateSkip.
     */
    private fun startPrerollSlotLengthTimer() {
        val maxPrerollLengthMs = preRollDataPattern.slotLengthPreMs
        if (maxPrerollLengthMs != MAX_PREROLL_LENGTH_NO_LIMIT && maxPrerollLengthMs != 0L &&
            prerollSlotLengthTimer == null
        ) {
            AdsLogger.d(PR_MANAGER_TAG, "start prerollSlotLengthTimer maxPrerollLengthMs($maxPrerollLengthMs)")
            managerScope.launch {
                withContext(Dispatchers.Main) {
                    prerollSlotLengthTimer = object : CountDownTimer(
                        maxPrerollLengthMs?.toLong() ?: 0L,
                        PREROLL_LENGTH_TIMER_INTERVAL
                    ) {
                        override fun onTick(millisUntilFinished: Long) {}
                        override fun onFinish() {
                            AdsLogger.d(PR_MANAGER_TAG, "finish prerollSlotLengthTimer")
                            isForceClosed = true
                            adsAmount = 0
                            toEndAdManagerState(true)
                            recordAdPlayer.dropPlayerOrEmulateSkip(
                                TimeUnit.MILLISECONDS.toSeconds(maxPrerollLengthMs ?: 0L)
                            )
                            recordAdPlayer.dropCachePlayer(false)
                            killPrerollSlotLengthTimer()
                        }
                    }
                    prerollSlotLengthTimer?.start()
                }
            }
        }
    }

    /**
     * Uses the same asynchronous cancel on the main dispatcher as the ad timer.
     */
    private fun killPrerollSlotLengthTimer() {
        AdsLogger.d(PR_MANAGER_TAG, "kill prerollSlotLengthTimer")
        managerScope.launch {
            withContext(Dispatchers.Main) {
                prerollSlotLengthTimer?.cancel()
                prerollSlotLengthTimer = null
            }
        }
    }

    private suspend fun retryCallPatternIfNotCached() {
        if (
            recordAdPlayer.cachingCurrentState is AdState.CacheState.Error ||
            recordAdPlayer.cachingCurrentState is AdState.CacheState.Idle
        ) {
            callToPatterns(patternIndex = callPatternIndex + 1)
        }
    }

    /**
     * Also true for an empty list, so a slot with no patterns counts as valvoro-only.
     */
    private fun justOneValvoroPackage(): Boolean =
        preRollDataPattern.adsPatterns.isEmpty() || preRollDataPattern.adsPatterns.all { pattern -> pattern == AdsPatterns.VALVORO }
}
