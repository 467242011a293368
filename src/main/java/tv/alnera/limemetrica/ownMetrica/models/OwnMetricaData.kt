/*
 * Builds a flat Gson JsonObject describing the app, OS, device and identifiers for metrics
 * payloads. OwnMetricaData gets five named strings plus the two info data classes through
 * javax.inject constructor injection. Its toJson copies each of them under a snake_case key taken
 * from the private constants. The append extensions add one key at a time to any JsonObject and
 * return that same object, so calls can be chained.
 */
package tv.alnera.limemetrica.ownMetrica.models

import com.google.gson.JsonObject

import javax.inject.Inject
import javax.inject.Named

const val EVENT_NAME = "event_name"
const val EVENT_DATE_TIME = "event_datetime"
const val EVENT_TIME_STAMP = "event_timestamp"

const val EVENT_JSON = "event_json"

private const val APPLICTAION_ID                = "application_id"
private const val APP_PACKAGE_NAME              = "app_package_name"
private const val APP_VERSION_NAME              = "app_version_name"

private const val OS_NAME                       = "os_name"
private const val OS_VERSION                    = "os_version"
private const val SDK                           = "sdk_version"

private const val DEVICE_MANUFACTURER           = "device_manufacturer"
private const val DEVICE_MODEL                  = "device_model"
private const val DEVICE_TYPE                   = "device_type"
private const val DEVICE_LOCALE                 = "device_locale"

private const val ANDROID_ID                    = "android_id"
private const val IDFA                          = "google_aid"
private const val PLATFORM                      = "platform"
private const val INSTALLATION_ID               = "installation_id"
private const val SESSION_ID                    = "session_id"

class OwnMetricaData @Inject constructor(
    @Named("deviceId") val deviceId: String,
    @Named("gaid") val gaid: String,
    @Named("platform") val platform: String,
    @Named("installation_id") val installationId: String,
    @Named("session_id") val sessionId: String,
    val applicationInfoData: MetricaApplicationInfoData,
    val metricaDeviceInfoData: MetricaDeviceInfoData
){
    /**
     * A new object is built on every call, so device fields reassigned after construction show up
     * in the next result; for example, sdk 30 becomes the JSON number 30 under sdk_version.
     */
    fun toJson(): JsonObject {
        return JsonObject().apply {
            addProperty(APPLICTAION_ID, applicationInfoData.applicationId)
            addProperty(APP_PACKAGE_NAME, applicationInfoData.packageName)
            addProperty(APP_VERSION_NAME, applicationInfoData.appVersionName)

            addProperty(OS_NAME, metricaDeviceInfoData.osName)
            addProperty(OS_VERSION, metricaDeviceInfoData.osVersion)
            addProperty(SDK, metricaDeviceInfoData.sdk)

            addProperty(DEVICE_MANUFACTURER, metricaDeviceInfoData.deviceManufacturer)
            addProperty(DEVICE_MODEL, metricaDeviceInfoData.deviceModel)
            addProperty(DEVICE_TYPE, metricaDeviceInfoData.deviceType)
            addProperty(DEVICE_LOCALE, metricaDeviceInfoData.deviceLocale)
            addProperty(ANDROID_ID, deviceId)
            addProperty(IDFA, gaid)

            addProperty(PLATFORM, platform)
            addProperty(INSTALLATION_ID, installationId)
            addProperty(SESSION_ID, sessionId)
        }
    }
}

// Extension
fun JsonObject.appendString(key: String, value: String): JsonObject =
    try {
        // apply returns the receiver, so the result is this same object rather than a copy, and an
        // existing key with the same name is overwritten.
        this.apply { addProperty(key, value) }
    } catch (e: Exception) {
        // If addProperty throws, the exception is dropped and the object comes back without the
        // new key.
        this
    }

fun JsonObject.appendInt(key: String, value: Int): JsonObject =
    try {
        this.apply { addProperty(key, value) }
    } catch (e: Exception) {
        this
    }

fun JsonObject.appendLong(key: String, value: Long): JsonObject =
    try {
        this.apply { addProperty(key, value) }
    } catch (e: Exception) {
        this
    }
