/*
 * Provides the public entry point of the library. The constructor wires a single Env,
 * OkHttpProvider, Moshi, Time and scheduler provider into a WebViewFacade, then wraps that facade
 * together with a plain HttpRequestHandler in a WebRequestHandler. Requests pass through that
 * handler, while peering, statistics and buffering calls go straight to the facade. The same
 * OkHttpProvider instance serves both the direct HTTP path and the facade.
 */
package com.dorsaren.core

import android.content.Context
import com.squareup.moshi.Moshi
import com.dorsaren.core.http.HttpRequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.metrics.DummyTimeMilestoneMeasurer
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.SchedulersProviderImpl
import com.dorsaren.core.utils.Time
import com.dorsaren.core.utils.moshi.buildConfigured
import com.dorsaren.core.webview.WebRequestHandler
import com.dorsaren.core.webview.WebViewFacade
import java.io.IOException
import kotlinx.coroutines.runBlocking

@Suppress("unused")
class TeleportApi(context: Context, configuration: TeleportConfiguration) {

	/**
	 * Property initialisers run top to bottom, so everything the facade and request handler take
	 * must be declared above them.
	 */
	private val env = Env(context)
	private val okHttpProvider = OkHttpProvider(env)
	private val httpRequestHandler = HttpRequestHandler(okHttpProvider)
	private val moshi: Moshi = Moshi.Builder().buildConfigured()
	private val time = Time()
	private val timeMilestoneMeasurer: TimeMilestoneMeasurer = DummyTimeMilestoneMeasurer
	private val schedulersProvider: SchedulersProvider = SchedulersProviderImpl()

	private val webViewFacade = WebViewFacade(
		context,
		configuration,
		moshi,
		timeMilestoneMeasurer,
		time,
		schedulersProvider,
		env,
		okHttpProvider
	)
	private val webViewRequestHandler = WebRequestHandler(webViewFacade, httpRequestHandler)

	@Throws(TeleportRequestException::class, IOException::class, InterruptedException::class)
	fun execute(request: TeleportRequest): TeleportResponse = runBlocking {
		webViewRequestHandler
			.handle(RequestInternal(request))
			.toTeleportResponse()
	}

	fun setPeeringMode(mode: PeeringMode) {
		webViewFacade.setPeeringMode(mode)
	}

	/**
	 * Unlike the getters below, this reports through a callback, and that callback may receive
	 * null.
	 */
	fun getPeeringMode(onPeeringMode: (PeeringMode?) -> Unit) {
		webViewFacade.requestPeeringMode(onPeeringMode)
	}

	@Throws(InterruptedException::class)
	fun getConnectionId(): String? = webViewFacade.getConnectionId()

	@Throws(InterruptedException::class)
	fun getStatTotal(): StatTotalResult? = webViewFacade.getStatTotal()

	@Throws(InterruptedException::class)
	fun getStatDetails(): StatDetails? = webViewFacade.getStatDetails()

	fun buffering() {
		webViewFacade.buffering()
	}

	/**
	 * Delegates to the request handler alone; no other field is touched here.
	 */
	fun release() {
		webViewRequestHandler.release()
	}

}
