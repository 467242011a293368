/*
 * Schedules mid-roll ad slots from cue markers found in live stream manifests. parseManifest
 * either looks for an opening cue or, for an open Lime cue, for its closing tag. An accepted cue
 * goes through openSlotLogic and createLoadersLogic, which start loading ad blocks and arm a start
 * timer for the cue time plus the channel delay. Cache and playback callbacks from recordAdPlayer
 * then decide when each block plays and move the inherited state machine through prepare, ready,
 * play, wait and end. A start timer, a stop timer and a ten-minute safety timer share the slot
 * window fields, and closeRolls cancels all three.
 */
package ru.alnera.ads.slots.midroll

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.enums.LgType
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPlayAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPrepareAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextReadyAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextWaitAdManagerState
import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.midroll.manifestparser.managment.ManifestManager
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import ru.alnera.ads.slots.midroll.manifestparser.toLogDuration
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsDataTools
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.Timeout
import ru.alnera.ads.utils.WebViewValidator
import tv.alnera.vitrinaevents.TechAnalytics
import kotlin.time.Duration.Companion.minutes

/**
 * Mid-roll variant of AdsManager fixed to BlockPalace.MID35; only eventSharedFlow is kept as its
 * own property, so that slot-opened events can be emitted from openSlotLogic.
 */
internal class MidRollManager(
    appCompatActivity: AppCompatActivity,
    adsMainScope: CoroutineScope,
    repositoryManager: RepositoryManager,
    language: String,
    appName: String,
    videoAdContainer: RelativeLayout?,
    cacheStore: CacheStore,
    adsLabel: String,
    adsButton: String,
    private val eventSharedFlow: MutableSharedFlow<StandaloneEvent>,
    disableButtonListener: View.OnClickListener,
    showDisableAdsButton: Boolean,
    internalVideoFactory: InternalVideoFactory?,
) : AdsManager(
    appCompatActivity = appCompatActivity,
    managerScope = adsMainScope,
    repositoryManager = repositoryManager,
    videoAdContainer = videoAdContainer,
    language = language,
    appName = appName,
    cacheStore = cacheStore,
    blockPalace = BlockPalace.MID35,
    adsLabel = adsLabel,
    adsButton = adsButton,
    disableButtonListener = disableButtonListener,
    showDisableAdsButton = showDisableAdsButton,
    internalVideoFactory = internalVideoFactory,
) {
    /**
     * Cue of the slot being handled. It is assigned only when parseManifest accepts a new opening
     * cue and is cleared when a new slot arrives while the old one is in WAIT. Each parsed cue is
     * compared with it by == to skip repeats.
     */
    private var currentCue: Cue? = null

    /**
     * Channel settings read throughout: delay, default duration, waitToAds, finishOnTimer,
     * midToEndScte, disallowedUPID and the ad patterns. reCreateLoaderLogic replaces it from the
     * repository, so values read later in a slot can differ from those used at its start.
     */
    var midRollDataPattern: MidRollDataPattern = MidRollDataPattern()
    /**
     * Decides in parseManifest what an accepted cue leads to: DEFAULT_SLOT opens the slot, the
     * VOD, archive, kids, NSK and DAT kinds report UNAVAILABLE, demo kinds report DEMO, and
     * IDLE_SLOT or null do nothing.
     */
    var propertySlotEvent: PropertySlotEvent? = null

    private var midRollStartTimer: CountDownTimer? = null
    /**
     * Internal so other classes of this package can reach it; parseManifest treats a non-null
     * value as a close already being armed and then skips the closing-tag search.
     */
    internal var midRollStopTimer: CountDownTimer? = null
    private var midRollSafetyTimer: CountDownTimer? = null

    /**
     * Both checks only inspect the current pattern list, so their result follows any pattern
     * reload.
     */
    fun checkPatternDat(): Boolean = isDatSdk(midRollDataPattern.adsPatterns)

    fun checkPatternNsk(): Boolean = isNskSdk(midRollDataPattern.adsPatterns)

    /**
     * State name compared against "IDLE_NAME", "PREPARE_NAME", "WAIT_NAME" and "END_NAME" to gate
     * parsing, loader creation and playback; "IDLE_NAME" is the starting value.
     */
    internal var currentStateName: String = "IDLE_NAME"

    /**
     * Wall-clock start of the slot, set when the start timer is armed as now + delayToStart +
     * channel delay; with now 1,000,000, delayToStart 5,000 and delay 2,000 it is 1,007,000.
     */
    var slotStartTimeMill: Long = 0

    @Volatile
    private var slotDurationMs: Long? = null

    /**
     * Time at which the programme resumes, computed as the closing timestamp plus the channel
     * delay; it is reset to null every time a start timer is armed.
     */
    @Volatile
    var resumeProgramTimeMs: Long? = null
        private set

    /**
     * Index of the ad pattern being tried; createLoadersLogic resets it to 0 and
     * reCreateLoaderLogic continues from the next index.
     */
    internal var callPatternIndex = 0

    /**
     * The state flow is collected in a fresh IO scope, not in managerScope, and
     * MidRollStateCollector receives this manager so it can act on each state.
     */
    init {
        CoroutineScope(Dispatchers.IO).launch {
            adsRollStateFlow.collect(MidRollStateCollector<Any>(this@MidRollManager))
        }
    }

    /**
     * The ManifestManager is built synchronously from the manifest text; all searching then runs
     * on Dispatchers.IO inside managerScope, so this call returns at once.
     */
    fun parseManifest(manifestData: ManifestData) {
        val manager = ManifestManager
            .ManifestFactory(
                manifestData.manifest
            )
            .build()

        managerScope.launch(Dispatchers.IO) {
            val lastCue = currentCue
            //проверяем надо ли искать закрывающую или открывающую метку
            if (lastCue != null && lastCue.cueType is CueType.Lime && midRollStopTimer == null && currentStateName != "IDLE_NAME" && currentStateName != "END_NAME") {
                AdsLogger.i(TAG, "Поиск закрывающей метки")
                val slotCloseTimestampMs = manager.findClosingTag(
                    manifestData = manifestData,
                    currentCueId = lastCue.cueId
                )
                if (slotCloseTimestampMs != null) {
                    // Time left until the slot ends on screen: closing timestamp plus channel
                    // delay plus player lag, minus now. With close 1,000,000, delay 3,000, lag 500
                    // and now 1,002,000 it is 1,500 ms.
                    val delayToCloseMs =
                        slotCloseTimestampMs + midRollDataPattern.delay + lastCue.playerLagMs - System.currentTimeMillis()

                    AdsLogger.i(
                        TAG, "Закрывающая метка" +
                                ", slotCloseTimestampMs: " + slotCloseTimestampMs +
                                ", \n" + "текущее время: " + System.currentTimeMillis() +
                                ", \ndelayOnChannel: " + midRollDataPattern.delay.toLogDuration() +
                                ", \nразница плеера от реального времени на часах устройства ${
                            lastCue.playerLagMs.toLogDuration()
                        }" +
                                ", \ndelay to close: " + delayToCloseMs.toLogDuration() +
                                ", \nforceClose? -> ${delayToCloseMs <= 0L}, ${"\n"}"
                    )

                    // The now-known window length runs from slotStartTimeMill to the same end
                    // point, so getSlotRemainMillis and the Done cache check stop treating the
                    // window as unknown. With a start of 990,000 and the numbers above it is
                    // 13,500.
                    slotDurationMs =
                        slotCloseTimestampMs + midRollDataPattern.delay + lastCue.playerLagMs - slotStartTimeMill

                    resumeProgramTimeMs = slotCloseTimestampMs + midRollDataPattern.delay

                    // A closing point already reached closes the slot at once with endToPlayAd =
                    // true instead of scheduling a delayed close.
                    if (delayToCloseMs <= 0L) {
                        closeSlot(
                            "закрывающая метка (in) уже в прошлом, delayToCloseMs = ${delayToCloseMs.toLogDuration()}",
                            true
                        )
                        return@launch
                    }

                    // Runs ParseManifestDelayedClose on the main thread with this manager and the
                    // computed delay.
                    withContext(
                        Dispatchers.Main,
                        ParseManifestDelayedClose(
                            manager = this@MidRollManager,
                            delayMs = delayToCloseMs
                        )
                    )
                }

                // While a Lime slot is open, this search ends here whether or not a closing tag
                // was found, so no new opening cue is taken until the slot ends.
                return@launch
            } else {
                AdsLogger.i(TAG, "Поиск открывающей метки")
            }

            // A null result means the manifest holds no opening cue, and nothing else happens for
            // this manifest.
            val slotDetails = manager.parseManifest(manifestData = manifestData)
            if (slotDetails != null) {
                var cue = slotDetails

                AdsLogger.e(
                    TAG,
                    "cue.cueDuration: ${cue.cueDuration}, midRollDataPattern.defaultDurationMidMs: ${midRollDataPattern.defaultDurationMidMs}"
                )
                // A non-Lime cue without a duration keeps cueDuration at 0 and carries
                // defaultDurationMidMs, which the timers later use as the slot length.
                if (cue.cueDuration == 0L && slotDetails.cueType !is CueType.Lime) {
                    cue = cue.copy(
                        // duration не выставляем, defaultDurationMidMs используется как длительность слота
                        cueDuration = 0L,
                        defaultDurationMidMs = midRollDataPattern.defaultDurationMidMs
                    )
                }

                // A cue is skipped when its start has passed, when it equals the current cue, or
                // when a non-Lime cue has neither its own duration nor a default. Because the
                // duplicate case is tested first in the reason below, a repeated cue whose start
                // has also passed is logged as a duplicate.
                if (cue.delayToStart <= 0 ||
                    currentCue == cue ||
                    (cue.cueType !is CueType.Lime && cue.cueDuration <= 0 && midRollDataPattern.defaultDurationMidMs <= 0)
                ) {
                    val reason = when {
                        currentCue == cue ->
                            "дубль метки"

                        cue.delayToStart <= 0 ->
                            "старт уже в прошлом, delayToStart = ${cue.delayToStart}"

                        else -> "нет длительности и defaultDurationMidMs = 0"
                    }
                    AdsLogger.d(
                        TAG,
                        "Метка пропущена ($reason): new = $cue, current = $currentCue"
                    )
                    return@launch
                }

                // A cue that arrives while a slot is preparing, ready or playing is not stored, so
                // the same cue can be accepted from a later manifest once the state is IDLE, END
                // or WAIT.
                if (currentStateName != "IDLE_NAME" && currentStateName != "END_NAME"
                    && currentStateName != "WAIT_NAME"
                ) {
                    AdsLogger.i(
                        TAG,
                        "Метка id=${cue.cueId} отложена: слот занят (state = $currentStateName, cue = $currentCue), повторим на следующем манифесте"
                    )
                    return@launch
                }

                // The cue is stored before the ad snapshot is fetched, so openSlotLogic and the
                // loaders see it; the snapshot is taken once per accepted cue.
                currentCue = cue
                slotAdsSnapshot = repositoryManager.getAdsMidrollForChannelOneTime(dataSlot = dataSlot)

                propertySlotEvent?.let {
                    when (it) {
                        PropertySlotEvent.IDLE_SLOT -> {}

                        PropertySlotEvent.VOD_SLOT,
                        PropertySlotEvent.ARCHIVE_SLOT,
                        PropertySlotEvent.KIDS_SLOT,
                        PropertySlotEvent.KIDS_ARCHIVE,
                        PropertySlotEvent.NSK_SLOT,
                        PropertySlotEvent.DAT_SLOT -> {
                            badSlot(
                                cause = BadSlotCause.UNAVAILABLE,
                                blockPalace = BlockPalace.MID35,
                                upid = cue.cueType.getUniqueProgramId()
                            )
                        }

                        PropertySlotEvent.DEFAULT_SLOT -> {
                            openSlotLogic()
                        }

                        PropertySlotEvent.DEMO_SLOT,
                        PropertySlotEvent.DEMO_ARCHIVE -> {
                            badSlot(
                                cause = BadSlotCause.DEMO,
                                blockPalace = BlockPalace.MID35,
                                upid = cue.cueType.getUniqueProgramId()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the slot for currentCue. If the previous slot is still in WAIT, it only ends that slot
     * and clears the cue, so this opening is dropped and the cue can return from a later manifest.
     * Otherwise it checks the channel and UPID rules and either starts the loaders or reports a
     * bad slot.
     */
    override suspend fun openSlotLogic(typeSlotEvent: TypeSlotEvent?) {
        isForceClosed = false

        // Если текущий слот в WAIT, а пришёл новый слот - закрываем старый и сбрасываем currentCue
        if (currentStateName == "WAIT_NAME") {
            AdsLogger.e(TAG, "закрываем старый слот, т.к. текущий стейт WAIT_NAME")

            closeSlot("открывается новый слот, а предыдущий ещё в WAIT", true)
            currentCue = null
            return
        }

        currentNameState = "IDLE_NAME"

        // The repository is told whether this slot uses the Valvoro patterns before any
        // availability check.
        val checkPatternValvoro = isValvoroSdk(midRollDataPattern.adsPatterns)
        repositoryManager.setDataSlot(
            dataSlot = dataSlot,
            isValvoroSlot = checkPatternValvoro
        )

        // A null answer from the repository counts as not allowed.
        val midrollAllowed = repositoryManager.allowShowMidrollOnThisChannel(dataSlot.channelId) == true

        val upid = currentCue?.cueType?.getUniqueProgramId()
        val startProgramTime = currentCue?.startProgramTime
        // Valvoro patterns ignore the UPID blacklist. For others a null UPID is allowed unless
        // null itself is in the list.
        val upidAllowed = if (isValvoroSdk(midRollDataPattern.adsPatterns)) {
            true
        } else {
            // метка отсутствует или не в списке запрещённых - показываем
            midRollDataPattern.disallowedUPID.contains(element = upid).not()
        }

        if (midrollAllowed && upidAllowed) {
            Timeout.resetSuccessValvoroCounter()
            // The Valvoro success counter is reset and generatePRIMA is called only for slots that
            // pass both checks, right before the loaders start.
            AdsUrlTools.generatePRIMA()

            AdsLogger.i(
                TAG,
                "Try to create ADS queue cueType = ${currentCue?.cueType} startProgramTime = $startProgramTime",
            )

            createLoadersLogic(cue = currentCue!!)

            // The opened event is emitted in its own coroutine so this suspend function does not
            // wait on flow collectors; nothing is emitted when propertySlotEvent is null.
            propertySlotEvent
                ?.let {
                    managerScope.launch {
                        eventSharedFlow.emit(
                            value = StandaloneEvent.SlotHasOpened(
                                typeSlotEvent = TypeSlotEvent.MidRoll(propertySlotEvent = it),
                            )
                        )
                    }
                }
        } else {
            AdsLogger.d(
                TAG,
                "Слот заблокирован: слот мид включен? - $midrollAllowed," +
                        "UPID метки - ${currentCue?.cueType}, запрещенные на канале UPIDы - ${midRollDataPattern.disallowedUPID}, startProgramTime = $startProgramTime"
            )

            // When there is no cue, the bad slot is reported with a duration of 0.
            badSlot(
                cause = BadSlotCause.UNAVAILABLE,
                blockPalace = BlockPalace.MID35,
                durationMS = currentCue?.cueDuration ?: 0L,
                upid = upid
            )
        }
    }

    /**
     * Проверка, идёт ли показ мидролла
     */
    val isMidrollPlaying: Boolean
        get() = currentStateName != "PREPARE_NAME" &&
                currentStateName != "END_NAME" &&
                currentStateName != "IDLE_NAME"

    /**
     * Arms the countdown to slot start and fixes the slot window for the new cue. Lime cues get a
     * null duration; other cues use cueDuration if positive, else defaultDurationMidMs. When the
     * countdown ends, the cached block plays, the slot waits for caching, or the slot closes. The
     * same choice between a stop timer and a safety timer follows.
     */
    private fun initMidRollStartTimer(cue: Cue) {
        AdsLogger.d(
            TAG,
            "Запуск мидролл старт таймера длительностью(PS delay на канал: ${midRollDataPattern.delay}) ${cue.delayToStart + midRollDataPattern.delay}"
        )

        AdsLogger.i(TAG, "Duration: ${cue.cueDuration} - ${cue.cueType}")

        slotStartTimeMill =
            System.currentTimeMillis() + cue.delayToStart + midRollDataPattern.delay
        // Example: cueDuration 0 and defaultDurationMidMs 90,000 give 90,000; cueDuration 30,000
        // gives 30,000; a Lime cue gives null whatever its duration.
        slotDurationMs = if (cue.cueType is CueType.Lime) null else cue.cueDuration.takeIf { it > 0L } ?: cue.defaultDurationMidMs
        resumeProgramTimeMs = null

        cancelMidRollStartTimer()

        // Counts delayToStart plus channel delay, for example 5,000 + 2,000 = 7,000 ms; the 100 ms
        // tick does nothing.
        midRollStartTimer = object : CountDownTimer(cue.delayToStart + midRollDataPattern.delay, 100) {
            override fun onFinish() {
                midRollStartTimer = null

                // A block already cached plays at once. If caching is still running and waitToAds
                // is set, the Done branch of onCacheStateChange starts playback later, because
                // this timer is then null.
                val waitCache = recordAdPlayer.cachingCurrentState is AdState.CacheState.Done
                if (waitCache || midRollDataPattern.waitToAds) {
                    // если блок уже закэширован - запускаем, иначе ждём окончания кэширования
                    if (waitCache) {
                        AdsLogger.d(TAG, "Конец мидролл старт таймера, запуск")
                        recordAdPlayer.readyToPlay()
                    } else {
                        AdsLogger.d(TAG, "Конец мидролл старт таймера блок не загружен, ждем")
                    }
                } else {
                    AdsLogger.d(
                        TAG,
                        "Конец мидролл старт таймера блок не загружен, а waitToAds = false, выходим"
                    )

                    // No cached block and no permission to wait ends the slot with endToPlayAd =
                    // false.
                    closeSlot("старт по таймеру: блок не загружен, а waitToAds = false", false)
                    return
                }

                if (currentCue?.cueType is CueType.Lime) {
                    // Для слотов с duration=null используем safety timer:
                    // если за 600 секунд не придёт close-метка, закрываем принудительно
                    initMidRollSafetyTimer()
                    return
                }

                // Stop timer length is the slot duration plus channel delay; with duration 0,
                // default 120,000 and delay 2,000 it runs 122,000 ms.
                initMidRollStopTimer((cue.cueDuration.takeIf { it > 0L } ?: cue.defaultDurationMidMs) + midRollDataPattern.delay)
            }

            override fun onTick(millisUntilFinished: Long) {
                // nothing
            }
        }.start()
    }

    /**
     * Every close in this class goes through here, so each one is logged with its reason, state
     * and cue before NextEndAdManagerState is applied.
     */
    internal fun closeSlot(reason: String, endToPlayAd: Boolean) {
        AdsLogger.i(TAG, "Слот мид закрыт, причина: $reason (state = $currentStateName, cue = $currentCue)")
        changeState(NextEndAdManagerState(endToPlayAd))
    }

    private fun cancelMidRollStartTimer() {
        midRollStartTimer?.cancel()
        midRollStartTimer = null
    }

    /**
     * Cancelling first keeps at most one stop timer alive, and the new one is stored so
     * parseManifest sees that a close is armed.
     */
    internal fun initMidRollStopTimer(timerLengthMs: Long) {
        AdsLogger.d(
            TAG,
            "Запуск мидролл стоп таймера длительностью: $timerLengthMs"
        )

        cancelMidRollStopTimer()

        midRollStopTimer = MidRollStopTimer(
            timeToEnd = timerLengthMs,
            manager = this
        ).start()
    }

    private fun cancelMidRollStopTimer() {
        midRollStopTimer?.cancel()
        midRollStopTimer = null
    }

    private fun initMidRollSafetyTimer() {
        AdsLogger.d(
            TAG,
            "Старт мидролл резервного таймера длительностью $STOP_MID_IN_INFINITE_STREAMS_TIMEOUT_MS"
        )

        cancelMidRollSafetyTimer()

        // Both length and tick interval equal the timeout, so the tick callback adds nothing and
        // only onFinish matters.
        midRollSafetyTimer = object : CountDownTimer(STOP_MID_IN_INFINITE_STREAMS_TIMEOUT_MS, STOP_MID_IN_INFINITE_STREAMS_TIMEOUT_MS) {
            override fun onFinish() {
                midRollSafetyTimer = null
                AdsLogger.d(TAG, "Конец мидролл резервного таймера, закрываем слот по предохранителю")
                // The stop timer is cancelled before closing so a pending stop cannot end the slot
                // a second time.
                cancelMidRollStopTimer()

                // The end transition is told to finish on the ad when the ad container is still
                // visible.
                val animEndsPlaying = videoAdContainer?.isVisible == true
                closeSlot(
                    reason = "предохранитель: закрывающая метка не пришла за $STOP_MID_IN_INFINITE_STREAMS_TIMEOUT_MS мс",
                    endToPlayAd = animEndsPlaying
                )
            }

            override fun onTick(millisUntilFinished: Long) {
                // noop
            }
        }.start()
    }

    internal fun cancelMidRollSafetyTimer() {
        midRollSafetyTimer?.cancel()
        midRollSafetyTimer = null
    }

    /**
     * Starts a slot only from IDLE or END. It clears the bad-block list, arms the start timer,
     * enters PREPARE, reports the slot as good and begins with the first ad pattern. Without a
     * usable WebView it reports NOT_WEB_VIEW instead, and in any other state it only logs.
     */
    private fun createLoadersLogic(cue: Cue) {
        when (currentStateName) {
            "IDLE_NAME", "END_NAME" -> {
                listBadBlock.clear()

                val context = appCompatActivity.applicationContext
                if (WebViewValidator.isWebViewAvailable(context)) {
                    AdsLogger.i(TAG, "Cue is finding, pattern: " + midRollDataPattern.adsPatterns)
                    // Android's CountDownTimer needs a thread with a Looper, so the start timer is
                    // created on the main dispatcher while the rest of this method keeps running.
                    CoroutineScope(Dispatchers.Main).launch {
                        initMidRollStartTimer(cue = cue)
                    }

                    changeState(NextPrepareAdManagerState())

                    // The good slot is reported once with isValvoro = false, and a second time
                    // with isValvoro = true when the patterns include Valvoro.
                    goodSlot(
                        blockPalace = BlockPalace.MID35,
                        durationMS = cue.cueDuration,
                        isValvoro = false,
                        upid = cue.cueType.getUniqueProgramId()
                    )

                    if (isValvoroSdk(midRollDataPattern.adsPatterns)) {
                        goodSlot(
                            blockPalace = BlockPalace.MID35,
                            durationMS = cue.cueDuration,
                            isValvoro = true,
                            upid = cue.cueType.getUniqueProgramId()
                        )
                    }

                    callPatternIndex = 0
                    callPatterns(patternIndex = 0)
                } else {
                    AdsLogger.w(TAG, "Cue is finding but is WebView not install")
                    badSlot(
                        cause = BadSlotCause.NOT_WEB_VIEW,
                        blockPalace = BlockPalace.MID35,
                        durationMS = cue.cueDuration,
                        upid = cue.cueType.getUniqueProgramId()
                    )
                }
            }

            else -> {
                AdsLogger.w(TAG, "Current state is: $currentStateName")
                AdsLogger.w(TAG, "State is not IDLE ands not END")
                return
            }
        }
    }

    /**
     * Each pattern attempt runs as a separate CallPatterns coroutine in managerScope; patternIndex
     * tells it where in the pattern list to start.
     */
    internal fun callPatterns(patternIndex: Int) {
        managerScope.launch(
            block = CallPatterns(
                offsetPattern = patternIndex,
                midRollManager = this@MidRollManager
            )
        )
    }

    /**
     * Reloads the channel pattern, goes back to PREPARE and tries the pattern after
     * callPatternIndex, so each filled ad index moves the search forward.
     */
    private fun reCreateLoaderLogic() {
        managerScope.launch {
            midRollDataPattern = repositoryManager.getMidRollPattern(dataSlot = dataSlot)
            changeState(NextPrepareAdManagerState())
            callPatterns(callPatternIndex + 1)
        }
    }

    /**
     * Builds the queue on the main thread from the snapshot taken when the cue was accepted, and
     * clears isValvoro before walking it.
     */
    internal suspend fun createAdsQueue() {
        withContext(Dispatchers.Main) {
            val channelId = AdsDataTools.getChannelNameWithTz(dataSlot)
            AdsLogger.i(
                TAG,
                "Create Ads Queue from channel id: $channelId... size: ${slotAdsSnapshot.size} ...\n" +
                        "${slotAdsSnapshot.map { AdsLogger.adsDataLog(it) }}"
            )

            this@MidRollManager.isValvoro = false
            walkAdsList(slotAdsSnapshot)
        }
    }

    internal suspend fun createValvoroAdsQueue() {
        isValvoro = true
        // isValvoro is set before the list is fetched and walked, so code run from walkAdsList
        // sees this queue as a Valvoro one.
        walkAdsList(adsDataList = loadValvoroAdsFromSlot())
    }

    override suspend fun loadValvoroAdsFromSlot(): List<FullScreenBlock> {
        // Without a current cue the request is made with an Undefined cue type.
        val cueType = currentCue?.cueType ?: CueType.Undefined()
        return repositoryManager.getMidrollValvoroForChannel(cueType = cueType)
    }

    /**
     * External close: after the base handling, a slot that is not IDLE moves to END, finishing on
     * the ad if its container is visible. All three timers are then cancelled so none of them can
     * fire into a later slot.
     */
    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        super.closeRolls(isBackCall, newSlotEvent)

        if (currentStateName != "IDLE_NAME")
            AdsLogger.i(TAG, "Слот мид закрыт, причина: внешний closeRolls (isBackCall = $isBackCall, newSlotEvent = $newSlotEvent, state = $currentStateName)")

        val animEndsPlaying = videoAdContainer?.isVisible == true
        changeStateToEndIfNotIdle(animEndsPlaying)

        cancelMidRollStartTimer()
        cancelMidRollStopTimer()
        cancelMidRollSafetyTimer()

        TechAnalytics.closeMidrollSlot()
    }

    /**
     * Decides whether a block is handled as GPM; the comment inside explains the three cases.
     */
    override fun lgTypeLogic(block: FullScreenBlock): Boolean {
        // GPM handling applies if either the pattern or the block says GPM, or when the block is
        // alone in the valvoro.
        return midRollDataPattern.lgType == LgType.GPM || block.lgType == LgType.GPM || aloneInTheValvoro
    }

    /**
     * Called after the ad index is filled. A single Valvoro result first clears aloneInTheValvoro
     * and resets adIndex to 0, then the loaders are rebuilt with the next pattern.
     */
    override fun onAdIndexFilled() {
        AdsLogger.i(
            "ads_index_filled",
            "onAdIndexFilled isValvoroSdk: ${isValvoroSdk(midRollDataPattern.adsPatterns)}, aloneInTheValvoro: $aloneInTheValvoro"
        )

        // при одиночной выдаче в витрине сбрасываем флаг и индекс рекламы
        if (isValvoroSdk(midRollDataPattern.adsPatterns) && aloneInTheValvoro) {
            aloneInTheValvoro = false
            adIndex = 0
        }
        reCreateLoaderLogic()
    }

    /**
     * Drives playback from cache progress: a cache error marks the index as bad and loads the next
     * ads, ReadyToPrepare prepares the player, and Done may start playback.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        AdsLogger.i(TAG, "cacheState: $cacheState")

        when (cacheState) {
            is AdState.CacheState.Error -> {
                cacheState.adIndex?.let { addToBadIndex(it) }
                loadAdsAfterBad()
            }

            is AdState.CacheState.Idle, is AdState.CacheState.Preparing -> {
                /* nothing */
            }

            is AdState.CacheState.Done -> {
                managerScope.launch {
                    val slotTime = getSlotRemainMillis()
                    val playerDuration = recordAdPlayer.getCachePlayerRemainDuration()

                    // While the start timer is still counting, its onFinish starts the cached
                    // block, so nothing is done here.
                    if (midRollStartTimer != null) {
                        AdsLogger.i(TAG, "Midroll CacheState.Done, но таймер старта не дошел")
                        return@launch
                    }

                    // при finishOnTimer или неизвестном окне Lime-слота запускаем сразу,
                    // иначе проверяем, что блок влезает в оставшееся время слота
                    if (midRollDataPattern.finishOnTimer || (currentCue?.cueType is CueType.Lime && slotDurationMs == null)) {
                        val finishOnTimer = midRollDataPattern.finishOnTimer
                        val waitForLime = currentCue?.cueType is CueType.Lime && slotDurationMs == null
                        AdsLogger.i(
                            TAG,
                            "Midroll CacheState.Done, запускаем, причина: \n" +
                                    "finishOnTimer = $finishOnTimer, " +
                                    "окно слота Lime неизвестно (ждём in) = $waitForLime, cueType = ${currentCue?.cueType}"
                        )
                        recordAdPlayer.readyToPlay()
                    } else if (slotTime != null && slotTime >= playerDuration) {
                        // The block plays only if it fits in the rest of the window; with
                        // slotRemainMillis 40,000 and a cached duration of 30,000 it plays, while
                        // a null remainder never does.
                        AdsLogger.i(
                            TAG,
                            "Midroll CacheState.Done, запускаем, причина:" +
                                    " \nslotRemainMillis = $slotTime, cachePlayerRemainDuration = $playerDuration"
                        )
                        recordAdPlayer.readyToPlay()
                    } else {
                        AdsLogger.i(
                            TAG,
                            "Midroll CacheState.Done, НЕ запускаем, причина:" +
                                    " \nне влезает cachePlayerRemainDuration = $playerDuration"
                        )
                    }
                }
            }

            is AdState.CacheState.ReadyToPrepare ->
                recordAdPlayer.preparePlayer()
        }
    }

    /**
     * Maps player states to manager states. Start, done and error handling is posted to the main
     * looper because it touches views and the player from there.
     */
    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        AdsLogger.i(TAG, "playingState: $playingState")

        when (playingState) {
            is AdState.PlayingState.Error -> {
                playingState.adIndex?.let { addToBadIndex(it) }
                Handler(Looper.getMainLooper())
                    .post {
                        // After an error the block is finished only if the playing player itself
                        // failed.
                        if (recordAdPlayer.isPlayingPlayerFailed()) {
                            finishPlayingBlock()
                        }
                    }
            }

            is AdState.PlayingState.StartPlaying -> {
                AdsLogger.i(TAG, "Ad starting...")
                // The play state is told whether the player has a container to show.
                changeState(NextPlayAdManagerState(recordAdPlayer.getAdContainer() != null))
                Handler(Looper.getMainLooper())
                    .post {
                        recordAdPlayer.getAdContainer()?.let { container ->
                            adsContainerManager.requestShowContainer(
                                container = container
                            ) {
                                container.bringToFront(
                                    needShowDisableAdsButton = false,
                                    adsLabelValue = adsLabel,
                                    adsButtonValue = adsButton
                                )
                            }
                        } ?: adsContainerManager.detachAll()

                        // Once an ad starts, the next ads load in the background: reloadAds for a
                        // single Valvoro result, loadAdsAtFirst otherwise.
                        if (aloneInTheValvoro) {
                            reloadAds()
                        } else {
                            loadAdsAtFirst()
                        }
                    }
            }

            is AdState.PlayingState.Done ->
                Handler(Looper.getMainLooper())
                    .post {
                        finishPlayingBlock()
                    }

            is AdState.PlayingState.CallStartToPlaying ->
                changeState(NextReadyAdManagerState())

            is AdState.PlayingState.Pause, is AdState.PlayingState.Resume, is AdState.PlayingState.Idle -> { // nothing
            }
        }
    }

    /**
     * Ends the current block. It drops the playing player, moves to the next one and detaches
     * containers if none is left. A late player with midToEndScte off closes the slot; otherwise
     * the slot goes to WAIT with whether a next block is ready. Nothing is done once the slot is
     * in END.
     */
    private fun finishPlayingBlock() {
        if (currentStateName == "END_NAME") return

        recordAdPlayer.dropPlayingPlayer()

        recordAdPlayer.playAfterBlock()

        recordAdPlayer.getAdContainer()
            ?: adsContainerManager.detachAll()

        // плеер опоздал и midToEndScte выключен - закрываем слот
        if (recordAdPlayer.isLate) {
            if (midRollDataPattern.midToEndScte.not()) {
                closeSlot("блок доигран, плеер опоздал (isLate) и midToEndScte = false", true)
                return
            }
        }

        changeState(NextWaitAdManagerState(recordAdPlayer.hasReadyNextBlock))
    }

    /**
     * Time left in the slot after the current ad ends. Example: start 1,000,000, duration 60,000,
     * now 1,010,000 and player remaining 5,000 give 1,060,000 - 1,015,000 = 45,000. Before the
     * start it returns the full duration; it returns null when the duration is unknown or the ad
     * would end at or after the window.
     */
    suspend fun getSlotRemainMillis(): Long? {
        val now = System.currentTimeMillis()
        val playerRemain = recordAdPlayer.getPlayingPlayerRemainDuration()

        val slotDuration = slotDurationMs
        return if (slotDuration != null) {
            if (now > slotStartTimeMill) {
                if (now + playerRemain < slotStartTimeMill + slotDuration) {
                    slotStartTimeMill + slotDuration - (now + playerRemain)
                } else {
                    null
                }
            } else {
                slotDuration
            }
        } else {
            null
        }
    }

    private companion object {
        /**
         * Log tag shared by every message of this manager.
         */
        const val TAG = "ads_MID_roll_manager"

        // резервное время ожидания закрывающей метки Lime-слота, мс
        val STOP_MID_IN_INFINITE_STREAMS_TIMEOUT_MS = 10.minutes.inWholeMilliseconds
    }
}
