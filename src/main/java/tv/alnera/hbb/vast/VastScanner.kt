/*
 * Drives repeated VAST ad requests through a lazily created LimeVast and reports outcomes to a
 * ScannerListener. start builds a URL or takes a wrapper's ad tag, and request posts it to the
 * main thread. LimeVast's callbacks then follow the wrapper, finish, or reschedule through a
 * main-looper Handler. Rescheduling happens only while isTvis is true, and tvisUrl and isTvis are
 * shared with the retries.
 */
package tv.alnera.hbb.vast

import android.content.Context
import android.os.Handler
import android.os.Looper
import tv.alnera.hbb.DebugInterface
import tv.alnera.hbb.utils.Logger
import tv.alnera.hbb.utils.UrlGenerator
import tv.alnera.lime_vast.LimeVast
import tv.alnera.lime_vast.VastListener
import tv.alnera.lime_vast.data.VastResult
import okhttp3.OkHttpClient

class VastScanner(
	private val context: Context,
	private val scannerListener: ScannerListener,
	private val debugInterface: DebugInterface? = null,
	private val idfa: String,
	private val client: OkHttpClient,
	private val userAgent: String
): VastListener {

	private var limeVast: LimeVast? = null

	/**
	 * When set, its result replaces the stored or passed base URL on every start and on every
	 * scheduled scan.
	 */
	var urlDelegate: ((Unit) -> String)? = null

	private var tvisUrl = ""

	private var isTvis = true

	private val scanHandler = Handler(Looper.getMainLooper())
	/**
	 * Re-reads the base URL, stores it in tvisUrl, and requests it as a non-wrapper with the
	 * current isTvis.
	 */
	private val scanTask: () -> Unit = {
		val url = urlDelegate?.invoke(Unit) ?: tvisUrl
		tvisUrl = url
		val scanUrl = UrlGenerator(idfa, context).getUrl(tvisUrl, scannerListener.getFts())
		request(scanUrl, false, isTvis)
	}
	var scheduleDelay = 30_000L

	override fun onWrapperFound(adTagUrl: String?) {
		Logger.log("found wrapper with URL: $adTagUrl")
		debugInterface?.addRow("found wrapper with URL: $adTagUrl")
		if (adTagUrl == null) {
			debugInterface?.addRow("wrapper vastAdTagUri is null")
			scheduleTask()
			return
		}
		// Follows the wrapper by requesting its ad tag with the same base URL; force false keeps
		// the existing LimeVast instance.
		start(tvisUrl, adTagUrl, false, isTvis)
	}

	override fun onVastInitComplete(vastResult: VastResult) {
		Logger.log(vastResult.toString())
		debugInterface?.addRow("correct vast found")

		// A full stop cancels pending scans and drops LimeVast before the result is posted to the
		// listener.
		stopScanning(true)

		Handler(Looper.getMainLooper()).post {
			scannerListener.vastDetected(vastResult, isTvis)
		}
	}

	override fun onVastInitError(error: String) {
		Logger.log(error)
		debugInterface?.addRow(error)
		scannerListener.vastDetected(null, isTvis)
	}

	override fun onVastNoBanner(error: String) {
		Logger.log(error)
		debugInterface?.addRow(error)
		scannerListener.vastNoBanner()
	}

	override fun onSuccessResponse() {
		stopScanning(false)
	}

	override fun onErrorResponse(error: String) {
		scheduleTask()
		scannerListener.vastDetected(null, isTvis)
	}

	fun start(tvisUrl: String, adTagUrl: String?, force: Boolean, isTvis: Boolean) {
		stopScanning(force)
		debugInterface?.addRow("start scanning")
		this.tvisUrl = urlDelegate?.invoke(Unit) ?: tvisUrl
		this.isTvis = isTvis
		val scanUrl = adTagUrl ?: UrlGenerator(idfa, context).getUrl(this.tvisUrl, scannerListener.getFts())
		request(scanUrl, adTagUrl != null, isTvis)
	}

	fun stop(force: Boolean) {
		stopScanning(force)
	}

	/**
	 * Does nothing when isTvis is false; otherwise it first cancels queued scans so only one stays
	 * pending.
	 */
	fun scheduleTask(delay: Long = 30_000L) {
		if (isTvis) {
			stopScanning(false)
			scheduleDelay = delay
			scanHandler.postDelayed(scanTask, scheduleDelay)
			debugInterface?.addRow("schedule new scan task $scheduleDelay")
		}
	}

	private fun request(url: String, isWrapper: Boolean, isTvis: Boolean) {
		Handler(Looper.getMainLooper()).post {
			if (!isWrapper) {
				scannerListener.onRequest()
			}

			debugInterface?.addRow("Make $url request")

			// LimeVast is created here on demand and discarded only by a full stop, so later
			// requests reuse it.
			if (limeVast == null) {
				limeVast = LimeVast(this, client, userAgent)
			}

			limeVast?.request(url, isTvis)
		}
	}

	/**
	 * With isFirst true, this resets the delay and stops and drops LimeVast; with false, it only
	 * cancels queued scans.
	 */
	private fun stopScanning(isFirst: Boolean) {
		scanHandler.removeCallbacksAndMessages(null)
		if (isFirst) {
			scheduleDelay = 30_000L
			debugInterface?.addRow("stop scanning and stop listen scanner response")
			limeVast?.stop()
			limeVast = null
		} else {
			debugInterface?.addRow("stop listen scanner response")
		}
	}

}
