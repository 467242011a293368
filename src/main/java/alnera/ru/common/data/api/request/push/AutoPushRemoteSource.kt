/*
 * Registers a push token with the server. sendToken builds a form holding the project name, the
 * token, the fixed platform "android" and the injected device id. It adds an access-token header
 * to the configured headers and posts everything through AutoPushService on an IO coroutine.
 * Failures are only logged and are never reported back to the caller.
 */
package alnera.ru.common.data.api.request.push

import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.di.NAMED_DEVICE_ID
import alnera.ru.common.domain.models.push.Project
import alnera.ru.common.domain.utils.Logger
import okhttp3.FormBody

class AutoPushRemoteSource @Inject constructor(
    private val autoPushService: AutoPushService,
    private val apiClientConfig: ApiClientConfig,
    @Named(NAMED_DEVICE_ID) val deviceId: String,
) {

    fun sendToken(
        project: Project,
        token: String,
    ): Job = CoroutineScope(Dispatchers.IO).launch {
        try {
            val builder = FormBody.Builder()
            builder.add("project", project.name)
            builder.add("token", token)
            builder.add("platform", "android")
            builder.add("device_id", deviceId)
            // getHeadersMap must return a mutable map, because the access-token header is written
            // into it here.
            val headers = apiClientConfig.getHeadersMap().also {
                it["X-Access-Token"] = xAccessToken
            }
            val response = autoPushService.sendToken(headers, builder.build())
            // When the server replies with success false, its message is logged, or an empty
            // string if the message is null.
            if (!response.success) {
                Logger.d(message = response.message ?: "")
            }
        } catch (e: Exception) {
            Logger.d(message = e.stackTrace.contentToString())
            e.printStackTrace()
        }
    }

    companion object {
        private const val xAccessToken = "YOUR_X_ACCESS_TOKEN"
    }
}
