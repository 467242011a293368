/*
 * Runs one ad block by loading a web page that drives the ad logic, optionally handing the
 * creative's media to a native video player laid under the page, and passing page and player
 * events to a load listener and a playback listener. load() wires the page listener and JS bridge,
 * starts the page and a load watchdog, and the page answers through onVastLoaded and
 * onCreativeLoaded, which move the block to LOADED, report no ad, or fail the load. Playback
 * controls send JS commands to the page and mirror them on the video player, while a ticker pushes
 * position updates back to the page. A pod advances when the page destroys a non-last creative and
 * then sends the next onCreativeLoaded. Release marks the block RELEASED, sends stopAd, and tears
 * everything down either at once or after the page acknowledges, with a timeout.
 */
package com.ralvofen.rmpvast.internal.block

import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.ralvofen.rmpvast.internal.exoplayer.AdVideoPlayer
import com.ralvofen.rmpvast.internal.exoplayer.ExoAdPlayer
import com.ralvofen.rmpvast.internal.rmpVastImpl.RmpVastConfig
import com.ralvofen.rmpvast.internal.utils.CanceledTimer
import com.ralvofen.rmpvast.internal.utils.NonCanceledTimer
import com.ralvofen.rmpvast.internal.utils.RmpLogger
import com.ralvofen.rmpvast.internal.web.RmpWebView
import com.ralvofen.rmpvast.internal.web.RmpWebViewConfigurator
import com.ralvofen.rmpvast.internal.web.WebErrorClassifier
import com.ralvofen.rmpvast.internal.web.bridge.JsValueParser
import com.ralvofen.rmpvast.internal.web.bridge.ParsedAdError
import com.ralvofen.rmpvast.internal.web.bridge.RmpBridgeCallback
import com.ralvofen.rmpvast.internal.web.bridge.RmpJsBridge
import com.ralvofen.rmpvast.internal.web.bridge.RmpJsCommands
import com.ralvofen.rmpvast.loader.RmpAdLoadJob
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAd
import com.ralvofen.rmpvast.model.RmpAdError
import com.ralvofen.rmpvast.model.RmpAdProgress
import com.ralvofen.rmpvast.model.RmpAdRequestData
import com.ralvofen.rmpvast.model.RmpPlaybackMode
import com.ralvofen.rmpvast.model.RmpPlayerState
import com.ralvofen.rmpvast.model.RmpQuartile
import com.ralvofen.rmpvast.player.RmpAdPlayer
import com.ralvofen.rmpvast.player.RmpAdPlayerListener
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Плеер рекламного блока [RmpAdRequestData]: WebView со страничкой v2 + [AdVideoPlayer] (ExoPlayer).
 *
 * Все публичные методы приводятся к основному потоку. При переходе в терминальное состояние
 * освобождаются оба ресурса, повторный [release] – без эффекта. Владелец отпускает экземпляр
 * через [onReleased].
 *
 * При остановке во время проигрывания страничкой (isPageReady) освобождение ждёт подтверждения
 * stopAd от странички (onAdDestroyed) – с таймаутом, после которого освобождаем сами.
 */
internal class RmpBlockPlayer(
    appContext: Context,
    private val request: RmpAdRequestData,
    private val config: RmpVastConfig,
    private val pageUrl: String,
    /** Приёмник событий загрузки блока. */
    private val loadListener: RmpAdLoadListener,
    private val onReleased: (RmpBlockPlayer) -> Unit,
) : RmpAdPlayer, RmpAdLoadJob, RmpBridgeCallback, RmpWebView.PageListener, AdVideoPlayer.Listener {

  /**
   * Public state shown to the app; it starts at LOADED before load() is called. The finer internal
   * phase is kept separately in phase and drives every guard.
   */
  private val playerState = MutableStateFlow(RmpPlayerState.LOADED)

  override val state: StateFlow<RmpPlayerState>
    get() = playerState.asStateFlow()

  /**
   * Only the application context is kept, so this object holds no Activity; it builds the URL and
   * is the fallback base context after detach.
   */
  private val appContext = appContext.applicationContext
  /**
   * Lets the WebView's base context switch between the host window's context (attach) and the
   * application context (detach) without recreating the WebView.
   */
  private val contextWrapper = MutableContextWrapper(appContext.applicationContext)
  private val webView = RmpWebView(contextWrapper, request.blockId)
  private val videoPlayer: AdVideoPlayer = ExoAdPlayer(appContext.applicationContext)
  /**
   * Attached on every start() and detached in detach() and finishRelease().
   */
  private val focusKeeper = AtvFocusKeeper(webView, config.tvMode)
  /**
   * Main.immediate runs launched work inline when already on the main thread; SupervisorJob keeps
   * one failing child from cancelling the others. The whole scope is cancelled in finishRelease.
   */
  private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
  private val mainHandler = Handler(Looper.getMainLooper())
  private val podTracker = AdPodTracker()

  /**
   * Fails the load with a timeout error unless cancelled first; it is cancelled when the first
   * creative arrives, on no ad, on failLoad and on release.
   */
  private val loadingWatchdog = CanceledTimer(scope, config.loadTimeoutMs) {
    failLoad(WebErrorClassifier.timeout(config.loadTimeoutMs))
  }

  /**
   * Pushes the playback position to the page while playing; restarted by start, onAdStarted,
   * onReady and the next pod creative, stopped on pause, creative destroy, render loss and
   * release.
   */
  private val playingTicker = NonCanceledTimer(scope) { sendTimeUpdate() }

  private var phase = BlockPlayerState.IDLE
  private var listener: RmpAdPlayerListener? = null

  /**
   * Timeout coroutine used while release waits for the page's stopAd acknowledgement; cleared by
   * finishStopAck.
   */
  private var stopAckJob: Job? = null

  /** mediaUrl, пришедший от странички для текущего креатива; null – креатив проигрывается страничкой. */
  private var pendingMediaUrl: String? = null

  /**
   * Cached so start() can resend it to the page on each start and resume, including volume changes
   * made before the page was ready.
   */
  private var volume = request.initialVolume

  /**
   * Rebuilt for each creative in onCreativeLoaded and patched by copy in onMediaResolved and
   * onSkippableStateChanged.
   */
  private var currentAd = RmpAd()

  override val ad: RmpAd get() = currentAd

  /**
   * Set only by onAdCompleted and cleared on start, skip, close and error; its value at
   * onAdDestroyed becomes the onAdFinished argument.
   */
  private var isLastCreativeCompleted = false
  private var isPodEndedSent = false

  /** Подтверждение stopAd от страницы v2 (onAdDestroyed). */
  private var stopAckDone: (() -> Unit)? = null

  /** Активен ли сейчас плеер: загрузка начата, но ещё не завершена. */
  override val isActive: Boolean
    get() = phase.isLoadingPhase()

  // region жизненный цикл загрузки

  /** Грузит страничку v2 блока. Ошибка загрузки приходит в [loadListener]. */
  fun load() = onMain {
    // Phase is set first so that callbacks fired while the page loads already see a loading phase.
    phase = BlockPlayerState.LOADING
    val url = BlockUrlBuilder.build(appContext, config, pageUrl, request)
    // Порядок важен: pageListener уже на месте к моменту старта загрузки, мост – тоже.
    webView.setPageListener(this)
    webView.attachBridge(RmpJsBridge(callback = this, blockId = request.blockId))
    videoPlayer.setListener(this)
    videoPlayer.setVolume(request.initialVolume)
    RmpLogger.d("block: loadAd ${request.blockId} → $url")
    // Dispatchers.Main always posts, so onAdRequested reaches the listener only after load() has
    // returned.
    scope.launch(Dispatchers.Main) { loadListener.onAdRequested(request, url) }
    webView.loadPage(url)
    // Started after loadPage, so the timeout counts from the start of page loading.
    loadingWatchdog.start()
  }

  override fun cancel() = onMain {
    // Only a load still in progress can be cancelled; in any other phase the call does nothing.
    if (!phase.isLoadingPhase()) return@onMain
    RmpLogger.d("block: loadAd ${request.blockId} отменён приложением")
    release() // отменённая загрузка не шлёт событий приёмнику
  }

  /** Ошибка на этапе загрузки: сообщаем приёмнику загрузки и освобождаем ресурсы. */
  private fun failLoad(error: RmpAdError.RmpLoadError) {
    // The terminal check stops a second report when, for example, the watchdog and a page error
    // both fire.
    if (phase.isTerminal) return
    loadingWatchdog.cancel()
    loadListener.onAdLoadError(request, error)
    release()
  }

  // endregion

  // region RmpAdPlayer

  override fun setListener(listener: RmpAdPlayerListener) {
    this.listener = listener
  }

  override fun attach(container: ViewGroup) = onMain {
    // WebView переезжает в новое окно – обновим бэйзконтекст.
    contextWrapper.baseContext = container.context
    videoPlayer.attach(container)
    // WebView поверх поверхности плеера: в NATIVE он прозрачный, и через него виден кадр плеера.
    (webView.parent as? ViewGroup)?.removeView(webView)
    container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    // Transparency is recomputed because the playback mode may have changed since the previous
    // attach.
    RmpWebViewConfigurator.setTransparent(webView, currentAd.playbackMode == RmpPlaybackMode.NATIVE)
    applyVideoSurface()
  }

  override fun detach() = onMain {
    // The focus keeper lets go before the WebView leaves its container; start() attaches it again.
    focusKeeper.detach()
    (webView.parent as? ViewGroup)?.removeView(webView)
    videoPlayer.detach()
    // MutableContextWrapper не должен держать отсоединённую Activity – откатываем бэйзконтекст
    // на контекст приложения.
    contextWrapper.baseContext = appContext
  }

  override fun start() = onMain {
    // Also the body of resume(). Any non-terminal phase is accepted, and the volume and playAd are
    // sent again each time.
    if (phase.isTerminal) return@onMain
    phase = BlockPlayerState.PLAYING
    playerState.value = RmpPlayerState.PLAYING
    webView.evaluate(RmpJsCommands.setVolume(volume))
    webView.evaluate("window.top.myAdController.playAd()")
    // In IN_PAGE mode the page plays the media itself, so the video player is left idle.
    if (currentAd.playbackMode == RmpPlaybackMode.NATIVE) videoPlayer.play()
    playingTicker.start()
    focusKeeper.attach()
  }

  override fun pause() = onMain {
    // Only PLAYING can pause, so repeated pause calls do nothing.
    if (phase != BlockPlayerState.PLAYING) return@onMain
    phase = BlockPlayerState.PAUSED
    playerState.value = RmpPlayerState.PAUSED
    webView.evaluate("window.top.myAdController.pauseAd()")
    videoPlayer.pause()
    playingTicker.stop()
  }

  override fun resume() = onMain {
    // Only a paused block resumes; start() then resends the volume and playAd.
    if (phase != BlockPlayerState.PAUSED) return@onMain
    start()
  }

  override fun skip() = onMain {
    if (phase.isTerminal) return@onMain
    // The page decides whether a skip happens and reports it back through onAdSkipped and
    // onAdDestroyed.
    webView.evaluate("window.top.myAdController.skipAd()")
  }

  override fun setVolume(volume: Float) = onMain {
    if (phase.isTerminal) return@onMain
    this.volume = volume
    videoPlayer.setVolume(volume)
    webView.evaluate(RmpJsCommands.setVolume(volume))
  }

  override val progress: RmpAdProgress get() = videoPlayer.getProgress()

  override fun release(): Unit = onMain {
    // Makes a second release a no-op, including one made while the stop acknowledgement is still
    // pending.
    if (phase == BlockPlayerState.RELEASED) return@onMain
    // Во время проигрывания готовой странички ждём от неё подтверждения stopAd (onAdDestroyed);
    // до готовности странички ждать бессмысленно.
    val awaitStopAck = (phase == BlockPlayerState.PLAYING || phase == BlockPlayerState.PAUSED) && webView.isPageReady
    phase = BlockPlayerState.RELEASED
    playerState.value = RmpPlayerState.RELEASED
    loadingWatchdog.cancel()
    playingTicker.stop()
    // Sent before the listener is cleared so the app still receives onPodEnded; no playback events
    // reach the app afterwards.
    sendPodEnded()
    listener = null
    if (!awaitStopAck) {
      webView.evaluate("window.top.myAdController.stopAd()")
      finishRelease()
      return@onMain
    }
    webView.evaluate("window.top.myAdController.stopAd()")
    // onAdDestroyed in the RELEASED phase calls finishStopAck, which runs this.
    stopAckDone = ::finishRelease
    // Страховка от зависшего WebView: не дождавшись подтверждения, освобождаем сами.
    stopAckJob = scope.launch {
      delay(STOP_ACK_TIMEOUT_MS.milliseconds)
      finishStopAck()
    }
  }

  private fun onMain(action: () -> Unit) {
    // Calls made off the main thread are posted and take effect later, after the public method has
    // already returned.
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
  }

  private fun finishStopAck() {
    // The null check makes this idempotent. The timeout job is cancelled before the stored action
    // runs.
    val done = stopAckDone ?: return
    stopAckDone = null
    stopAckJob?.cancel()
    stopAckJob = null
    done()
  }

  private fun finishRelease() {
    // Cancelling the scope first drops any pending coroutine, such as the stop-ack timeout or an
    // undispatched onAdRequested, before teardown.
    scope.cancel()
    focusKeeper.detach()
    // Detached before destroy so page callbacks cannot reach this object during teardown.
    webView.detachBridge()
    // У погибшего процесса рендера загрузку не останавливаем.
    if (!webView.isRenderProcessGone) webView.stopLoading()
    (webView.parent as? ViewGroup)?.removeView(webView)
    webView.destroy()
    videoPlayer.release()
    RmpLogger.d("block: блок ${request.blockId} освобождён")
    // Called last, after the WebView and video player are freed, so the owner drops a fully
    // released instance.
    onReleased(this)
  }

  // endregion

  // region события медиа-ядра

  override fun onVastLoaded(isNoBanner: Boolean) {
    // Marking the page ready lets a later release wait for the stopAd acknowledgement.
    webView.isPageReady = true
    loadListener.onVastLoaded(request, isNoBanner)
  }

  override fun onMediaResolved(mediaUrl: String?) {
    // A null URL means the next creative plays inside the page, so onCreativeLoaded will choose
    // IN_PAGE.
    if (mediaUrl == null) {
      pendingMediaUrl = null
      return
    }
    pendingMediaUrl = mediaUrl
    // If the creative was already built as IN_PAGE because onCreativeLoaded arrived first, it
    // switches to NATIVE with this URL and the page becomes transparent over the player.
    if (currentAd.playbackMode == RmpPlaybackMode.IN_PAGE) {
      RmpLogger.d("block ${request.blockId}: режим исправлен на ${RmpPlaybackMode.NATIVE}, url $mediaUrl")
      currentAd = currentAd.copy(mediaUrl = mediaUrl, playbackMode = RmpPlaybackMode.NATIVE)
      RmpWebViewConfigurator.setTransparent(webView, true)
    }
    applyVideoSurface()
    videoPlayer.load(mediaUrl)
    // While already playing, playback starts at once. Otherwise start() or onAdStarted starts it.
    if (phase == BlockPlayerState.PLAYING) videoPlayer.play()
  }

  @Deprecated("Страничка v2, используйте onCreativeLoaded с erid и creativeDurationMsec")
  override fun onCreativeLoaded(
    creativeSrcUrl: String,
    creativeType: String,
    creativeBannerId: String,
    isNoBanner: Boolean,
    isPod: Boolean,
    podLength: Int,
    isLast: Boolean,
  ) {
    // A no-banner answer needs no duration or token, so it goes straight to the main overload with
    // an empty erid and zero duration.
    if (isNoBanner) {
      onCreativeLoaded(creativeSrcUrl, creativeType, creativeBannerId, isNoBanner, isPod, podLength, isLast, "", 0)
      return
    }
    // Длительность и токен запрашиваются у странички; продолжаем, когда пришли оба ответа.
    var pendingCallbacks = 2
    var tuneToken = ""
    var durationMsec = 0
    fun onEvaluated() {
      pendingCallbacks--
      if (pendingCallbacks == 0 && !phase.isTerminal) {
        onCreativeLoaded(creativeSrcUrl, creativeType, creativeBannerId, isNoBanner, isPod, podLength, isLast, tuneToken, durationMsec)
      }
    }
    webView.evaluate("window.top.myAdController.getAdDuration()") {
      val raw = JsValueParser.double(it)
      // A non-positive or unparseable duration becomes 0. For example, 15000.4 rounds to 15000.
      durationMsec = if (raw != null && raw > 0.0) raw.roundToInt() else 0
      onEvaluated()
    }
    webView.evaluate("window.top.myAdController.getAdTune()") {
      // The tune token is passed on as erid; a missing token gives "", which the main overload
      // turns into a null erid.
      tuneToken = JsValueParser.obj(it)?.optString("token").orEmpty()
      onEvaluated()
    }
  }

  override fun onCreativeLoaded(
    creativeSrcUrl: String,
    creativeType: String,
    creativeBannerId: String,
    isNoBanner: Boolean,
    isPod: Boolean,
    podLength: Int,
    isLast: Boolean,
    erid: String,
    creativeDurationMsec: Int,
  ) {
    // No banner ends the block only while it is still loading; a later no-banner creative falls
    // through and is built like any other.
    if (isNoBanner && phase.isLoadingPhase()) {
      loadingWatchdog.cancel()
      loadListener.onNoAd(request)
      release() // показывать нечего – освобождаем сразу WebView и плеер
      return
    }
    webView.isPageReady = true
    val pod = podTracker.onCreativeLoaded(isPod, podLength, isLast)
    // A local snapshot that decides the mode: a resolved URL gives NATIVE, and null gives IN_PAGE.
    val pendingMediaUrl = this.pendingMediaUrl
    currentAd = RmpAd(
      creativeBannerId.takeIf { it.isNotEmpty() },
      creativeDurationMsec.toLong(),
      pendingMediaUrl,
      creativeSrcUrl.takeIf { it.isNotEmpty() }?.let { Uri.decode(it) },
      creativeType.takeIf { it.isNotEmpty() }?.let { Uri.decode(it) },
      erid = erid.takeIf { it.isNotEmpty() },
      pod = pod,
      playbackMode = if (pendingMediaUrl == null) RmpPlaybackMode.IN_PAGE else RmpPlaybackMode.NATIVE,
    )
    RmpLogger.d("block: креатив ${request.blockId}, режим ${currentAd.playbackMode}")
    if (isPod) RmpLogger.d("block: креатив ${request.blockId}, isPod true, podLength $podLength, isLast $isLast")

    // After a terminal phase the creative is still recorded, but nothing is reported or started.
    if (phase.isTerminal) return

    logAdId()
    // The first creative moves the block to LOADED and reports onAdLoaded; the app then calls
    // start().
    if (phase.isLoadingPhase()) {
      phase = BlockPlayerState.LOADED
      playerState.value = RmpPlayerState.LOADED
      loadingWatchdog.cancel()
      loadListener.onAdLoaded(this, currentAd)
      // Первый старт – по инициативе приложения.
      return
    }

    // Плеер уже запущен, пришёл следующий креатив пода – запускаем его показ.
    podTracker.onCreativeShown()
    // A pod creative that arrives while running may change mode, so the surface is updated before
    // the page plays it.
    applyVideoSurface()
    webView.evaluate("window.top.myAdController.playAd()")
    playingTicker.start()
    listener?.onNextCreative(currentAd)
  }

  private fun logAdId() {
    webView.evaluate("window.top.myAdController.AdId") { resultJson -> RmpLogger.d("block ${request.blockId}: AdId => $resultJson") }
  }

  override fun onAdStarted(adNumber: Int?) {
    // Each new creative starts out as not completed.
    isLastCreativeCompleted = false
    podTracker.onCreativeShown()
    if (currentAd.playbackMode == RmpPlaybackMode.NATIVE) videoPlayer.play()
    playingTicker.start()
    listener?.onAdStarted(currentAd, adNumberOf(adNumber))
    // В IN_PAGE первого кадра от видеоплеера не будет – сообщаем о нём при старте.
    if (currentAd.playbackMode == RmpPlaybackMode.IN_PAGE) listener?.onFirstFrame()
  }

  override fun onAdPaused() {
    listener?.onAdPaused()
  }

  override fun onAdResumed() {
    listener?.onAdResumed()
  }

  override fun onQuartile(quartile: RmpQuartile, adNumber: Int?) {
    listener?.onQuartile(quartile, adNumberOf(adNumber))
  }

  override fun onAdCompleted(adNumber: Int?) {
    // Только помечаем, дошёл ли креатив до конца – [RmpAdPlayerListener.onAdFinished] шлётся из [onAdDestroyed].
    isLastCreativeCompleted = true
    listener?.onAdCompleted(adNumberOf(adNumber))
  }

  override fun onAdSkipped(adNumber: Int?) {
    isLastCreativeCompleted = false
    listener?.onAdSkipped(adNumberOf(adNumber))
  }

  override fun onSkippableStateChanged(skippable: Boolean) {
    currentAd = currentAd.copy(skippable = skippable)
    listener?.onSkippableStateChanged(skippable)
  }

  override fun onAdClicked(url: String?, adNumber: Int?) {
    listener?.onAdClicked(url, adNumberOf(adNumber))
  }

  override fun onDisableAdsClicked() {
    listener?.onDisableAdsClicked()
  }

  override fun onAdClosed() {
    // Закрытие креатива сообщаем приёмнику как пропуск.
    isLastCreativeCompleted = false
    listener?.onAdSkipped(adNumberOf())
  }

  override fun onAdDestroyed(isLast: Boolean) {
    // Фаза уже RELEASED – это подтверждение stopAd, завершаем освобождение.
    if (phase == BlockPlayerState.RELEASED) {
      finishStopAck()
      return
    }
    if (phase.isLoadingPhase()) {
      failLoad(RmpAdError.RmpLoadError.RmpUnknownError(message = "креатив уничтожился на этапе загрузки"))
      return
    }
    playingTicker.stop()
    videoPlayer.stop()
    // Example: creative 1 of a 3-creative pod is destroyed with isLast false and autoPlayPod on,
    // so the phase stays the same and the media URL is cleared. The next creative then defaults to
    // IN_PAGE unless onMediaResolved arrives first.
    if (!isLast && request.autoPlayPod) {
      pendingMediaUrl = null
      // Следующий креатив пода придёт через onCreativeLoaded.
      return
    }
    // Otherwise the block finishes, and onPodEnded is sent before onAdFinished with the completion
    // flag.
    phase = BlockPlayerState.FINISHED
    playerState.value = RmpPlayerState.FINISHED
    sendPodEnded()
    listener?.onAdFinished(isLastCreativeCompleted)
  }

  override fun onTrackingFailed(trackingUrl: String, httpStatus: Int) {
    // The error goes to the load listener while loading and to the playback listener afterwards.
    if (phase.isLoadingPhase()) {
      loadListener.onTrackingFailed(request, trackingUrl, httpStatus)
      return
    }
    listener?.onTrackingFailed(trackingUrl, httpStatus)
  }

  override fun onAdError(error: ParsedAdError, adNumber: Int?, isLast: Boolean) {
    // While loading, a page ad error fails the load. Later it is only reported, and the phase is
    // left to the page's follow-up.
    if (phase.isLoadingPhase()) {
      failLoad(error.asLoadError())
      return
    }
    isLastCreativeCompleted = false
    listener?.onAdError(error.asPlayError(), adNumberOf(adNumber), isLast)
  }

  override fun onPageError(error: RmpAdError.RmpLoadError) = failLoad(error)

  override fun onRenderProcessGone(didCrash: Boolean) {
    // The phase is not changed here; the error is reported as the last one and teardown is left to
    // release.
    if (phase.isTerminal) return
    if (phase.isLoadingPhase()) {
      failLoad(RmpAdError.RmpLoadError.RmpRenderProcessGoneError(didCrash))
      return
    }
    // Процесс рендера WebView убит во время проигрывания – показ считаем оборванным.
    playingTicker.stop()
    videoPlayer.stop()
    listener?.onAdError(RmpAdError.RmpPlayError.RmpRenderProcessGoneError(didCrash), adNumberOf(), true)
  }

  override fun onPopupUrl(url: String) {
    // A popup opened by the page is reported as a click.
    listener?.onAdClicked(url, adNumberOf())
  }

  override fun onReady() {
    // The video player became ready; the ticker restarts only while the block is playing.
    if (phase == BlockPlayerState.PLAYING) playingTicker.start()
  }

  override fun onFirstFrame() {
    listener?.onFirstFrame()
  }

  override fun onEnded() {
    // Sends a final update with position equal to duration.
    sendTimeUpdate(isEnded = true)
  }

  private fun sendTimeUpdate(isEnded: Boolean = false) {
    val progress = this.progress
    // В NATIVE длительность берётся у видеоплеера, иначе – у креатива. Без длительности не шлём,
    // кроме окончания.
    val durationMs = if (currentAd.playbackMode == RmpPlaybackMode.NATIVE) progress.durationMs else currentAd.durationMs
    // Example: IN_PAGE with a zero duration skips ticks but still sends (0, 0) at the end. NATIVE
    // with player progress 12000 of 30000 sends timeUpdate(12000, 30000).
    if (!isEnded && durationMs <= 0L) return
    val positionMs = if (isEnded) durationMs else progress.positionMs
    val command = RmpJsCommands.timeUpdate(positionMs, durationMs)
    RmpLogger.d("block ${request.blockId}: $command")
    webView.evaluate(command)
  }

  override fun onError(vastCode: String, message: String?) {
    // A video player media error fails the load while loading, or is reported as a play error
    // afterwards.
    if (phase.isLoadingPhase()) {
      failLoad(RmpAdError.RmpLoadError.RmpMediaPlaybackError(vastCode, message))
      return
    }
    // Example: pod creative 2 of 3 with autoPlayPod on gives isLast false, so the page is told to
    // stop this creative and move on.
    val isLast = isAdLast()
    listener?.onAdError(
      RmpAdError.RmpPlayError.RmpMediaPlaybackError(vastCode, message),
      adNumberOf(),
      isLast,
    )
    // Если в поде есть следующий креатив, просим страничку перейти к нему.
    if (isLast) return
    RmpLogger.d("block: ошибка медиа в поду ${request.blockId}, просим страничку следующий креатив")
    webView.evaluate("window.top.myAdController.stopAd()")
  }

  /** Последний ли это креатив: последний в поде или автопроигрывание пода выключено. */
  private fun isAdLast(): Boolean = currentAd.pod.isLast || !request.autoPlayPod

  /** Номер креатива: переданный, иначе позиция в поде (только для пода). */
  private fun adNumberOf(value: Int? = null): Int? = value ?: currentAd.pod.position?.takeIf { currentAd.pod.isPod }

  /** Поверхность видеоплеера видна только в режиме NATIVE. */
  private fun applyVideoSurface() {
    videoPlayer.setSurfaceVisible(currentAd.playbackMode == RmpPlaybackMode.NATIVE)
  }

  /** Окончание пода сообщается приёмнику один раз. */
  private fun sendPodEnded() {
    // Sent only for pods. It is reached from release and from the final onAdDestroyed, and the
    // flag keeps it to a single call.
    if (!isPodEndedSent && currentAd.pod.isPod) {
      isPodEndedSent = true
      listener?.onPodEnded(podTracker.podLength(), podTracker.shownCount)
    }
  }

  /**
   * Intentionally empty; page readiness is tracked through onVastLoaded and onCreativeLoaded
   * instead.
   */
  override fun onAdTagStartLoading() {}

  override fun onPageReady() {}

  // endregion

  private companion object {
    /**
     * How long release waits for the page's stopAd acknowledgement before tearing down on its own.
     */
    private const val STOP_ACK_TIMEOUT_MS = 1000L
  }
}
