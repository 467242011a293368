/*
 * Reports analytics events to a metrics backend as JSON request bodies through LimeMetricaService.
 * init must run first to create the single instance; until then the static reportEvent and
 * reportWatchSuperSet drop events without notice. Each event runs on the IO dispatcher, where
 * createEventData wraps the caller's map inside an envelope of device, app and time fields, and
 * the outcome is only logged. reportWatchSuperSet flattens a watch record into such a map and
 * remembers its episode so the next report can carry it as previous_content_id and
 * previous_episode_id.
 */
package com.ralvofen.kinolenta.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.ralvofen.kinolenta.ads.GaidManager
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.superset.WatchSuperSetData
import com.ralvofen.kinolenta.di.AppConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class LimeMetrica private constructor(
    private val context: Context,
    private val appConfig: AppConfig,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val domain: Domain,
) {
    companion object {
        /**
         * Volatile so that an instance set by init on one thread is seen by reportEvent on other
         * threads; calling init again replaces the instance.
         */
        @Volatile
        private var instance: LimeMetrica? = null

        /**
         * Kept in the companion, not in an instance, so it outlives a re-init and is shared by
         * every watch report in the process. It stays null until the first reportWatchSuperSet
         * call.
         */
        private var prevEpisode: PrevEpisodeData? = null

        private data class PrevEpisodeData(val contentId: Int, val episodeId: Int)

        /**
         * Supplies the host for the Retrofit base URL when the backend.url system property is not
         * set.
         */
        interface Domain {
            data object Lime : Domain {
                override val url: String = "metrics-one.example"
            }

            data object ShortDrama : Domain {
                override val url: String = "metrics-two.example"
            }

            val url: String
        }

        /**
         * Keeps the application context rather than the one passed in, so a passed Activity is not
         * held for the life of the process.
         */
        fun init(context: Context, appConfig: AppConfig, domain: Domain) {
            instance = LimeMetrica(context.applicationContext, appConfig, domain = domain)
        }

        fun reportEvent(eventName: String, eventMap: Map<String, Any?>) {
            instance?.reportEvent(eventName, eventMap)
        }

        /**
         * Nullable fields are left out of the map when null rather than sent as JSON null. For a
         * Named source the value is a nested object of key to metrica, such as {"k": "m"}. Any
         * other source sends only its key string.
         */
        fun reportWatchSuperSet(watchSuperSetData: WatchSuperSetData) {
            val map = buildMap<String, Any?> {
                watchSuperSetData.hasSubscription?.let { put("has_subscription", it) }
                watchSuperSetData.isEditor?.let { put("is_editor", it) }
                put("episode_number", watchSuperSetData.episodeNumber)
                watchSuperSetData.country?.let { put("country", it) }
                put("session_id", watchSuperSetData.sessionId)
                watchSuperSetData.appUserId?.let { put("app_user_id", it) }
                put("episode_id", watchSuperSetData.episodeId)
                watchSuperSetData.deviceUid?.let { put("device_uid", it) }
                put("application_code", watchSuperSetData.applicationCode)
                put("content_id", watchSuperSetData.contentId)
                put("episode_is_paid", watchSuperSetData.episodeIsPaid)
                watchSuperSetData.hasPurchasedCoins?.let { put("has_purchased_coins", it) }
                put("episode_duration_sec", watchSuperSetData.episodeDurationSec)
                put("watch_time_sec", watchSuperSetData.watchTimeSec)
                put("app_language", watchSuperSetData.appLanguage)
                put("device_type", if (watchSuperSetData.tvMode) "tv" else "mobile")
                put(
                    key = "source",
                    value = when (watchSuperSetData.source) {
                        is StartWatchEvent.Source.Named -> mapOf(watchSuperSetData.source.key to watchSuperSetData.source.metrica)
                        else -> watchSuperSetData.source.key
                    }
                )
                // On the first report in a process this is null, so that event carries no
                // previous_ fields.
                if (prevEpisode != null) {
                    put("previous_content_id", prevEpisode!!.contentId)
                    put("previous_episode_id", prevEpisode!!.episodeId)
                }
            }
            reportEvent("watch-superset", map)
            // Set after the report so this episode becomes the previous one for the next call; it
            // is updated even when no instance exists and the event was dropped.
            prevEpisode = PrevEpisodeData(watchSuperSetData.contentId, watchSuperSetData.episodeId)
        }
    }

    /**
     * UUIDs are written as their string form and parsed back from it. KotlinJsonAdapterFactory is
     * added last because Moshi consults adapters in the order they were added, so the explicit
     * UUID adapter wins.
     */
    private val moshi by lazy {
        Moshi.Builder()
            .add(UUID::class.java, object : JsonAdapter<UUID>() {
                override fun fromJson(reader: JsonReader): UUID {
                    return UUID.fromString(reader.nextString())
                }

                override fun toJson(writer: JsonWriter, value: UUID?) {
                    writer.value(value?.toString())
                }
            })
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * One Map<String, Any> adapter serves both levels of each event: the caller's map and the
     * envelope around it.
     */
    private val mapAdapter by lazy {
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        )
    }

    /**
     * When set, the backend.url system property overrides the domain host; Retrofit rejects any
     * base URL that does not end in a slash.
     */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("backend.url") ?: "https://${domain.url}/")
            .client(
                OkHttpClient.Builder()
                    .build()
            )
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    fun reportEvent(eventName: String, eventMap: Map<String, Any?>) {
        // A new scope is created for each call, so the caller never waits for the network and
        // events do not share a Job.
        val coroutineScope = CoroutineScope(dispatcher)
        coroutineScope.launch {
            val data = createEventData(eventName, eventMap)
            val dataJson = data.toRequestBody("application/json; charset=utf-8".toMediaType())
            val service = retrofit.create(LimeMetricaService::class.java)
            // A response outside the 2xx range is logged as a failure, and exceptions thrown by
            // the call are caught and logged; neither case retries.
            try {
                val response = service.reportEvent(dataJson)

                if (response.isSuccessful) {
                    Log.d("LimeMetrica", "Success event: $data")
                } else {
                    Log.d("LimeMetrica", "Failure event: $data")
                }
            } catch (e: Exception) {
                Log.d("LimeMetrica", "Exception event: $data, exception: ${e.message}")
            }
        }
    }

    private suspend fun createEventData(
        eventName: String,
        eventMap: Map<String, Any?>
    ): String {
        // The caller's map is serialised first and stored as a string, not a nested object. For
        // example, eventName "watch-superset" with {"episode_id": 7} gives an envelope whose
        // event_json is the string {"episode_id":7}, beside event_name, os_name "Android" and the
        // other fields.
        return mapAdapter.toJson(buildMap {
            put("event_json", mapAdapter.toJson(eventMap))
            // The as Any? casts keep buildMap's inferred value type at Any?, matching mapAdapter.
            put("device_locale", getDeviceLocale() as Any?)
            put("device_model", getDeviceModel() as Any?)
            put("device_type", if (appConfig.tvMode) "tv" else "mobile")
            put("event_timestamp", getCurrentTimestamp() as Any?)
            put("os_name", "Android")
            put("event_name", eventName)
            put("app_version_name", getAppVersionName() as Any?)
            put("device_manufacturer", Build.MANUFACTURER as Any?)
            put("event_datetime", getCurrentDateTime() as Any?)
            put("app_package_name", context.packageName as Any?)
            // A null RELEASE is sent as an empty string.
            put("os_version", Build.VERSION.RELEASE ?: "")
            put("android_id", getAndroidId() as Any?)
            put("google_aid", GaidManager.getGAID(context))
        })
    }

    private fun getDeviceModel(): String {
        return Build.MODEL
    }

    @SuppressLint("HardwareIds")
    private fun getAndroidId(): String {
        // Returns an empty string when the setting is missing or the lookup throws, so android_id
        // is always a string.
        return try {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun getDeviceLocale(): String {
        // Uses the first locale in the app's configuration: English in the United States gives
        // "en_US", and a locale with no country gives "en_".
        val locale = context.resources.configuration.locales[0]
        return "${locale.language}_${locale.country}"
    }

    private fun getCurrentTimestamp(): Long {
        // Whole Unix seconds, truncated by integer division, so 12999 ms gives 12.
        return System.currentTimeMillis() / 1000
    }

    private fun getAppVersionName(): String {
        // Falls back to "1.0.0" when versionName is null or the package lookup throws.
        return try {
            context.packageManager
                .getPackageInfo(context.packageName, 0)
                .versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }

    /**
     * XXX emits the zone offset such as +03:00 or Z. SimpleDateFormat is not thread-safe and this
     * instance is shared across IO threads, so each use holds its lock.
     */
    private val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH) }

    /**
     * The formatter is created without a TimeZone, so it uses the device's default zone, and the
     * offset suffix reflects that zone.
     */
    private fun getCurrentDateTime(): String {
        return synchronized(dateFormat) { dateFormat.format(Date()) }
    }
}
