/*
 * Downloads socio-demographic data per channel and stores it in the Room database. requestSocDem
 * keeps at most one registered job per channel in a shared map. The job fills placeholders in the
 * configured URL, sends a bearer-authorized OkHttp GET and reports request, load and error events
 * to analytics. It then parses the JSON body with Moshi and, unless the status is no_info,
 * replaces the channel's summary and list rows in one transaction. Jobs remove themselves from the
 * map on completion, and destroy clears the map and cancels the scope.
 */
package ru.alnera.ads.api.data.repository.socDem

import android.net.Uri
import androidx.room.withTransaction
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import ru.alnera.ads.api.data.NetworkProvider
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.SocDemRequestConfig
import ru.alnera.ads.api.data.models.mappers.toSocDemEntity
import ru.alnera.ads.api.data.models.mappers.toSocioDemographicsEntityList
import ru.alnera.ads.api.data.models.parsers.socDem.SocDemBodyParser
import ru.alnera.ads.api.data.models.utils.Utils
import ru.alnera.ads.utils.AdsLogger
import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

private const val AUTHORIZATION_HEADER_NAME = "Authorization"
private const val BEARER_TOKEN = "Bearer"
/**
 * These tokens are replaced only inside query parameter values, by replaceSocDemUrlParams.
 */
private const val PLACEHOLDER_ADDRESS = "{address}"
private const val PLACEHOLDER_APPLICATION_ID = "{application_id}"
private const val PLACEHOLDER_APP_BUNDLE = "[APPBUNDLE]"
private const val PLACEHOLDER_MH_USER_ID = "{mh_user_id}"
private const val PLACEHOLDER_UID = "{{UID}}"
/**
 * A response with this status is logged, and nothing is written to the database.
 */
private const val REQUEST_STATUS_NO_INFO = "no_info"
private const val TAG_LOG_SOC_DEM_REMOTE = "ads_soc_dem_remote"

internal class SocDemRemoteSource(
    private val adsDataBase: AdsDatabase
) {

    /**
     * Каждый канал грузится отдельно.
     * [requestJobs] (channelId, Job) - хранит активные запросы
     *
     * - обнуляет [requestJobs] в [destroy]
     */

    private val requestJobs = HashMap<Int, Job>()
    /**
     * SupervisorJob keeps one channel's failing job from cancelling the jobs of other channels.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun requestSocDem(
        socDemRequestConfig: SocDemRequestConfig,
        channelId: Int,
        channelAddress: String
    ) {
        // The check, the registration and the completion hook all happen under the lock, so
        // concurrent calls for the same channel create only one job.
        val job = synchronized(requestJobs) {
            if (requestJobs.containsKey(channelId)) {
                AdsLogger.d(TAG, "requestSocDem: запрос по каналу $channelId уже отправлен")
                return
            }
            // LAZY start means the job is already stored and hooked before it can run, so a job
            // that finishes at once cannot fire its hook before the put and leave a stale entry
            // blocking the channel.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                loadSocDem(socDemRequestConfig, channelId, channelAddress)
            }
            requestJobs[channelId] = job
            job.invokeOnCompletion {
                synchronized(requestJobs) {
                    // The identity check lets a finishing job remove only its own entry, never a
                    // newer job registered for the same channel after the map was cleared.
                    if (requestJobs[channelId] === job) {
                        requestJobs.remove(channelId)
                    }
                }
            }
            AdsLogger.d(TAG, "requestSocDem: запрошен канал $channelId, отправленных ${requestJobs.size}")
            job
        }
        // The job is started only after the lock is released; the work itself runs on the IO
        // dispatcher.
        job.start()
    }

    /**
     * Обнуляет [requestJobs] и завершает (отменяет) выполнение всех отправленных запросов
     */
    fun destroy() {
        synchronized(requestJobs) {
            // Individual jobs are not cancelled here; scope.cancel cancels all of them.
            requestJobs.clear()
        }
        scope.cancel()
    }

    private suspend fun loadSocDem(
        socDemRequestConfig: SocDemRequestConfig,
        channelId: Int,
        channelAddress: String
    ) {
        // Declared outside the try, so error events carry the raw config URL if substitution
        // failed and the filled URL after it.
        var resultUrl = socDemRequestConfig.apiUrl
        try {
            // The same uid fills the user placeholders and is stored with the entity.
            val mhUserId = TechAnalytics.getUid()
            resultUrl = replaceSocDemUrlParams(resultUrl, channelAddress, mhUserId)
            AdsLogger.d(TAG, "requestSocDem: resultUrl $resultUrl")
            val request = Request.Builder()
                .url(resultUrl)
                .header(AUTHORIZATION_HEADER_NAME, "$BEARER_TOKEN ${socDemRequestConfig.bearerToken}")
                .build()
            TechAnalytics.sendValvoroAdEvent(
                valvoroEnum = ValvoroEnum.SOC_DEM_REQUEST,
                channelId = channelId,
                socDemUrl = resultUrl
            )
            // execute blocks the IO thread, and use closes the response on every exit, including
            // the early returns below.
            NetworkProvider.okHttpClient.newCall(request).execute().use { response ->
                withContext(NonCancellable) {
                    // Failures while reading, parsing or writing are only logged here and send no
                    // analytics error event.
                    try {
                        if (!response.isSuccessful) {
                            TechAnalytics.sendValvoroAdEvent(
                                valvoroEnum = ValvoroEnum.SOC_DEM_ERROR,
                                channelId = channelId,
                                cause = "response not successful",
                                socDemUrl = resultUrl
                            )
                            AdsLogger.e(TAG, "requestSocDem: Fail")
                            return@withContext
                        }
                        val responseBody = response.body?.string()
                        if (responseBody.isNullOrEmpty()) {
                            TechAnalytics.sendValvoroAdEvent(
                                valvoroEnum = ValvoroEnum.SOC_DEM_ERROR,
                                channelId = channelId,
                                cause = "response body is empty",
                                socDemUrl = resultUrl
                            )
                            AdsLogger.e(TAG, "requestSocDem: responseBody == null")
                            return@withContext
                        }

                        // The raw body is reported Base64-encoded before parsing, so even a body
                        // that fails to parse reaches analytics.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.SOC_DEM_LOAD,
                            channelId = channelId,
                            socDemUrl = resultUrl,
                            socDemResult = Utils.encodeJsonToBase64(responseBody)
                        )

                        val socDemData = NetworkProvider.moshi.adapter(SocDemBodyParser::class.java)
                            .fromJson(responseBody)

                        // A null parse or a no_info status writes nothing, which leaves any
                        // earlier rows for the channel in place.
                        if (socDemData == null || socDemData.status == REQUEST_STATUS_NO_INFO) {
                            AdsLogger.e(TAG, "requestSocDem: responseBody == null || status == no_info")
                        } else {
                            insertToDb(socDemData, channelId, socDemRequestConfig, mhUserId)
                            AdsLogger.d(TAG, "requestSocDem: Success")
                        }
                    } catch (e: Exception) {
                        AdsLogger.e(TAG, "parseSocDem: Exception = ${e.message}")
                    }
                }
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (ioe: IOException) {
            // Covers connection and read failures from execute; the event cause is the exception's
            // class name, for example SocketTimeoutException.
            TechAnalytics.sendValvoroAdEvent(
                valvoroEnum = ValvoroEnum.SOC_DEM_ERROR,
                channelId = channelId,
                socDemUrl = resultUrl,
                cause = ioe::class.simpleName ?: "IOException"
            )
            AdsLogger.e(TAG, "requestSocDem: IOException = ${ioe.message}")
        } catch (e: Exception) {
            AdsLogger.e(TAG, "requestSocDem: Exception = ${e.message}")
        }
    }

    /**
     * Rebuilds the URL from its scheme, authority and decoded path, then appends each query
     * parameter again with its first value substituted. The fragment is dropped. Example:
     * ?ch={address}&uid={{UID}} with address "c1" and uid "42" becomes ?ch=c1&uid=42.
     */
    private fun replaceSocDemUrlParams(
        socApiUrl: String,
        channelAddress: String,
        mhUserId: String,
    ): String {        // Парсим исходный URL через Uri.parse()
        val parsedUri = Uri.parse(socApiUrl)
        val uriBuilder = Uri.Builder()
            .scheme(parsedUri.scheme)
            .encodedAuthority(parsedUri.encodedAuthority)
            .path(parsedUri.path)
        val applicationId = TechAnalytics.getApplicationId()

        parsedUri.queryParameterNames.forEach { queryParamName ->
            val queryParamValue = parsedUri.getQueryParameter(queryParamName).orEmpty()
            uriBuilder.appendQueryParameter(
                queryParamName,
                queryParamValue
                    // Непосредственно замены
                    .replace(PLACEHOLDER_MH_USER_ID, mhUserId)
                    .replace(PLACEHOLDER_UID, mhUserId)
                    .replace(PLACEHOLDER_ADDRESS, channelAddress)
                    .replace(PLACEHOLDER_APPLICATION_ID, applicationId)
                    .replace(PLACEHOLDER_APP_BUNDLE, applicationId)
            )
        }
        return uriBuilder.build().toString()
    }

    private suspend fun insertToDb(
        socDemData: SocDemBodyParser,
        channelId: Int,
        socDemRequestConfig: SocDemRequestConfig,
        mhUserId: String
    ) {
        val expiryDateInMill = Utils.parseExpiryDate(socDemData.expiryDate)
        AdsLogger.e(TAG, "insertToDb: socDemData = $socDemData, expiryDateInMill = $expiryDateInMill")
        // Both replaces share one transaction, so the summary row and the channel's list rows
        // change together or not at all.
        adsDataBase.withTransaction {
            adsDataBase.socDemDao().replace(
                socDemData.toSocDemEntity(channelId, expiryDateInMill, mhUserId)
            )
            adsDataBase.socioDemographicsDao().replace(
                socDemData.toSocioDemographicsEntityList(channelId, socDemRequestConfig), channelId
            )
        }
    }

    companion object {
        /**
         * The class logs with this tag, not with the top-level constant.
         */
        private const val TAG = "ads_soc_dem_remote"
    }
}
