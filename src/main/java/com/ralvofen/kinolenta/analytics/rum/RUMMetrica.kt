/*
 * Sends RUM events to a remote endpoint in the background. init builds an OkHttp client, a Moshi
 * instance with EventAdapterFactory, and a Retrofit RUMService pointed at appConfig.rumDomain,
 * then stores one shared instance. The companion's reportEvent does nothing until init has run.
 * Each event gets its own coroutine on the IO dispatcher: it is serialized for logging, sent
 * through RUMService, and its outcome or failure is logged rather than thrown.
 */
package com.ralvofen.kinolenta.analytics.rum

import android.util.Log
import com.ralvofen.kinolenta.analytics.rum.types.Event
import com.ralvofen.kinolenta.data.api.requests.RUMService
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.di.enableTls12OnPreLollipop
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RUMMetrica private constructor(
    private val rumService: RUMService,
    private val eventJsonAdapter: JsonAdapter<Event>
) {

	/**
	 * SupervisorJob keeps one failed send from cancelling the scope, so later events can still
	 * launch.
	 */
	private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

	companion object {
		// Volatile so that reportEvent on any thread sees the instance written by init; a second
		// init replaces it with a new client and service.
		@Volatile
		private var instance: RUMMetrica? = null

		fun init(appConfig: AppConfig) {
			val okHttpClient = OkHttpClient.Builder()
				.connectionPool(ConnectionPool(5, 5, TimeUnit.SECONDS))
				.connectTimeout(5, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.callTimeout(15, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true).enableTls12OnPreLollipop()
				.build()

			val moshi = Moshi.Builder()
				.add(EventAdapterFactory)
				.add(KotlinJsonAdapterFactory())
				.build()

			val retrofit = Retrofit.Builder()
				.baseUrl(appConfig.rumDomain.url)
				.client(okHttpClient)
				.addConverterFactory(MoshiConverterFactory.create(moshi))
				.build()

			instance = RUMMetrica(
				retrofit.create(RUMService::class.java),
				moshi.adapter(Event::class.java)
			)
		}

		fun reportEvent(event: Event) {
			// The event is dropped when init has not been called yet.
			instance?.reportEvent(event)
		}
	}

	private fun reportEvent(event: Event) {
		coroutineScope.launch {
			handleSingleEvent(event)
		}
	}

	private suspend fun handleSingleEvent(event: Event) {
		// Serialized outside the try and used only in log messages; Retrofit's Moshi converter
		// writes the actual request body.
		val requestJson = event.toRequestJson()

		try {
			Log.d("RUMEventHandlerTry", "RUM event is" + "Trying to send: event - ${requestJson}\n}")

			// Any exception thrown by the call lands in the catch and is only logged; this method
			// does not retry the event.
			val response = rumService.sendSingleEvent(event)
			val responseBody = response.body()
			val code = response.code()

			Log.d(
				"RUMEventHandlerSuccess",
				"RUM event was sent: event - $requestJson\nresponse body - $responseBody\ncode=$code"
			)
		} catch (e: Exception) {
			Log.e("RUMEventHandlerError", "RUM event failed: $requestJson", e)
		}
	}

	// Falls back to the event's string form when serialization fails
	private fun Event.toRequestJson(): String {
		// Catching Throwable makes even an Error from the adapter fall back to toString, so
		// building the log text cannot abort the send.
		return try {
			eventJsonAdapter.toJson(this)
		} catch (t: Throwable) {
			this.toString()
		}
	}

	private class RUMEventLoggingInterceptor : Interceptor {

		override fun intercept(chain: Interceptor.Chain): Response {
			val request = chain.request()

			// Only a POST to SINGLE_EVENT_ENDPOINT is logged; every other request passes straight
			// through.
			val isSingleEventRequest = request.method == METHOD_POST
					&& request.url.encodedPath == SINGLE_EVENT_ENDPOINT

			if (!isSingleEventRequest) {
				return chain.proceed(request)
			}

			val bodyString = request.bodyAsString()
			Log.d(TAG, "Sending RUM event: ${request.method} ${request.url}\nbody=$bodyString")

			return try {
				val response = chain.proceed(request)
				Log.d(
					TAG,
					"RUM event response: code=${response.code}, message=${response.message}"
				)
				response
			} catch (e: Exception) {
				Log.e(TAG, "RUM event request failed", e)
				// The exception is rethrown after logging so the caller still sees the failure.
				throw e
			}
		}

		private fun Request.bodyAsString(): String {
			val body = body ?: return EMPTY_BODY
			// Copies the body into a buffer; if writing fails, a message string is returned
			// instead of an exception.
			return runCatching {
				val buffer = Buffer()
				body.writeTo(buffer)
				buffer.readUtf8()
			}.getOrElse { throwable ->
				"Unable to read request body: ${throwable.message}"
			}
		}


		private companion object {
			const val METHOD_POST = "POST"
			const val SINGLE_EVENT_ENDPOINT = "/internal/api/v1/event"
			const val EMPTY_BODY = "<empty>"
			const val TAG = "RUMEventRequest"
		}
	}
}
