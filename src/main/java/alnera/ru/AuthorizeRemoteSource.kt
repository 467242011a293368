/*
 * Calls the authorization endpoints and records the results in three places: AuthorizeLocalSource,
 * the shared headersMap of ApiClientConfig, and the user table. Device login stores the profile
 * values and sets X-Token. Social login and the TV pincode stream store the social email and
 * token, insert a user row and report the outcome through Reporter, and logout undoes the social
 * part. Several requests first copy the headers and refresh an existing X-Token from
 * XTokenUseCase. The TV stream reads event-stream lines, turns each JSON event into a
 * PinCodeEvent, and can be stopped from outside by closeAuthCodeStream.
 */
package alnera.ru

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.authorization.auth_code.AuthCodeService
import alnera.ru.common.data.api.request.authorization.device.DeviceAuthorizationService
import alnera.ru.common.data.api.request.authorization.device.DeviceAuthorizeParser
import alnera.ru.common.data.api.request.authorization.fingerprint.FingerPrintParser
import alnera.ru.common.data.api.request.authorization.fingerprint.FingerPrintService
import alnera.ru.common.data.api.request.authorization.login.IsLoggedParser
import alnera.ru.common.data.api.request.authorization.login.LoginService
import alnera.ru.common.data.api.request.authorization.login.LoginSocialParser
import alnera.ru.common.data.api.request.authorization.logout.LogoutService
import alnera.ru.common.data.api.request.authorization.tv.AuthorizationTVService
import alnera.ru.common.data.api.request.authorization.userInfo.UserInfoParser
import alnera.ru.common.data.api.request.authorization.userInfo.UserInfoService
import alnera.ru.common.data.api.request.core.BaseParser
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.entities.user.UserEntity
import alnera.ru.common.domain.models.PinCodeData
import alnera.ru.common.domain.models.PinCodeEvent
import alnera.ru.common.domain.models.PinCodeLoginData
import alnera.ru.common.domain.models.RequestFingerprintData
import alnera.ru.common.domain.repositories.presets.PresetsRepository
import alnera.ru.common.domain.statistic.Reporter
import alnera.ru.common.domain.utils.DataState
import alnera.ru.di.usecase.XTokenUseCase
import alnera.ru.mappers.toJsonObject
import alnera.ru.mappers.toUserEntity
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import javax.inject.Inject

/**
 * Returns the receiver's key in its original casing whose lowercase form equals the lowercased
 * argument, or null. It finds the position of the lowercased key and takes the key at that
 * position in the original key set; e.g. keys ["X-TOKEN", "Accept"] searched with "x-token" give
 * index 0, so it returns "X-TOKEN".
 */
fun Map<String, *>.findWithKeyCaseInsensitive(caseInsensitiveKey: String): String? {
    val transformedMap = mapKeys { it.key.lowercase() }
    val transformedKey = caseInsensitiveKey.lowercase()

    return if (transformedMap.containsKey(transformedKey)) {
        val key = transformedMap.keys.indexOf(transformedKey)
        keys.elementAt(key)
    } else {
        null
    }
}


class AuthorizeRemoteSource @Inject constructor(
    private val apiClientConfig: ApiClientConfig,
    private val deviceAuthorizationService: DeviceAuthorizationService,
    private val authorizeLocalSource: AuthorizeLocalSource,
    private val authorizationTVService: AuthorizationTVService,
    private val fingerPrintService: FingerPrintService,
    private val userInfoService: UserInfoService,
    private val xTokenUseCase: XTokenUseCase,
    private val presetsRepository: PresetsRepository,
    private val loginService: LoginService,
    private val logoutService: LogoutService,
    private val authCodeService: AuthCodeService,
    private val dataBase: AppDatabase,
    private val reporter: Reporter
) {
    /**
     * Written on the IO dispatcher inside the stream flow but read and cleared by
     * closeAuthCodeStream, which may run on another thread.
     */
    @Volatile
    private var activeAuthCodeStreamBody: ResponseBody? = null

    /**
     * Any exception yields false, including a null body, which fails the cast to
     * DeviceAuthorizeParser.
     */
    suspend fun loginDevice(): Boolean {
        return try {
            val headers: Map<String, String> = getHeadersWithCorrectXToken(apiClientConfig.headersMap)
            val response = deviceAuthorizationService.deviceAuthorize(headers)
            val deviceAuthorizeParser =  response.body() as DeviceAuthorizeParser

            authorizeLocalSource.profileId = deviceAuthorizeParser.profileId
            authorizeLocalSource.setProfileEmail(deviceAuthorizeParser.email)
            authorizeLocalSource.setProfileToken(deviceAuthorizeParser.token)

            // Later calls that pass headersMap directly, such as isLogged, loginSocial and logout,
            // send this token from now on.
            apiClientConfig.headersMap["X-Token"] = deviceAuthorizeParser.token
            true
        } catch (e: java.lang.Exception) { false }
    }

    /**
     * Returns null on success, a RequestError carrying the server's "message" on an HTTP error,
     * and a NetworkError for any exception.
     */
    suspend fun sendPinCode(code: String): DataState.Error? {
        return try {
            val headers: Map<String, String> = getHeadersWithCorrectXToken(apiClientConfig.headersMap)
            val formBody = FormBody.Builder().add("pincode", code).build()
            val response = authorizationTVService.sendCode(headers, formBody)

            if (response.isSuccessful) {
                null
            } else {
                // If the error body is not JSON or has no "message" field, the exception lands in
                // the catch and becomes a NetworkError instead.
                val jsonStringError = response.errorBody()!!.string()
                val json = JSONObject(jsonStringError)
                val error = json.get("message")
                DataState.Error.RequestError(error.toString())
            }
        } catch (e: Exception) {
            DataState.Error.NetworkError(e.localizedMessage ?: "")
        }
    }

    /**
     * A guid stored by an earlier call is sent back as the Metric-Token header, and the guid from
     * the response replaces it. Any failure is only logged, and the stored guid is left unchanged.
     */
    suspend fun sendFingerprint(requestFingerprintData: RequestFingerprintData) {
        try {
            val jsonString = requestFingerprintData.toJsonObject().toString()
            val requestBody: RequestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val headers: Map<String, String> = authorizeLocalSource.getFingerPrint()?.let {
                mapOf("Metric-Token" to it)
            } ?: mapOf()

            val response = fingerPrintService.sendFingerprint(headers, requestBody)
            val data =  response.body() as FingerPrintParser

            authorizeLocalSource.setFingerPrint(data.guid)
        } catch (e: Exception) {
            Log.i("sendFingerprint", e.localizedMessage ?: "")
        }
    }

    /**
     * The region code is saved only when it is present and non-empty. A null body makes the !!
     * throw, which becomes a NetworkError.
     */
    suspend fun loadUserInfo(): DataState<UserInfoParser> {
        return try {
            val headers: Map<String, String> = getHeadersWithCorrectXToken(apiClientConfig.headersMap)
            val response = userInfoService.loadUserInfo(headers)

            if (response.isSuccessful) {
                val regionIso3166_2 = response.body()?.region?.regionIso3166_2
                if (!regionIso3166_2.isNullOrEmpty()) {
                    presetsRepository.saveRegionIso3166_2(regionIso3166_2)
                }
                DataState.Data(response.body()!!)
            } else {
                val jsonStringError = response.errorBody()!!.string()
                val json = JSONObject(jsonStringError)
                val error = json.get("message")
                DataState.Error.RequestError(error.toString())
            }
        } catch (e: Exception) {
            DataState.Error.NetworkError(e.localizedMessage ?: "")
        }
    }

    // Replaces the value of an existing X-Token header (any letter case) with the current token
    private fun getHeadersWithCorrectXToken(targetHeaders: Map<String, String>): Map<String, String> {
        // The map is copied, so the caller's map such as headersMap is not changed. A token is
        // written only when some casing of X-Token already exists; e.g. {"x-token": "old"} becomes
        // {"x-token": getXToken()}, and a map without that key is returned with no token added.
        val headers: MutableMap<String, String> = targetHeaders.toMutableMap()

        val firstCapXTokenKey = headers.findWithKeyCaseInsensitive("x-token")

        firstCapXTokenKey?.let { xTokenKey ->
            val newXToken = xTokenUseCase.getXToken()
            headers[xTokenKey] = newXToken
        }

        return headers
    }

    /**
     * Sends headersMap as is, without the X-Token refresh. An HTTP success whose body reports
     * success = false still yields a failure carrying the server message.
     */
    suspend fun isLogged(): Result<Boolean> {
        return try {
            val response = loginService.isLogged(apiClientConfig.headersMap)

            if (response.isSuccessful) {
                val parser = response.body() as IsLoggedParser

                if (parser.success) {
                    Result.success(parser.isLogged)
                } else {
                    Result.failure(Exception(parser.message))
                }
            } else {
                val jsonStringError = response.errorBody()!!.string()
                val json = JSONObject(jsonStringError)
                val error = json.get("message")
                Result.failure(Exception(error.toString()))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Every outcome is reported with the provider as the log type. For an HTTP error, the server
     * message goes only to the reporter, and the returned failure holds an exception with no
     * message.
     */
    suspend fun loginSocial(token: String, provider: String): Result<Unit> {
        return try {
            val response = loginService.socialLogin(apiClientConfig.headersMap, provider, token)

            if (!response.isSuccessful) {
                val jsonStringError = response.errorBody()!!.string()
                val json = JSONObject(jsonStringError)
                val error = json.get("message").toString()

                reporter.sendAuthState(logType = provider, success = false, message = error)
                return Result.failure(Exception())
            }

            val parser = response.body() as LoginSocialParser

            if (parser.success) {
                val data = parser.data

                // On success the token is stored in three places: the shared header, the social
                // preferences, and a user row built from the response data.
                apiClientConfig.headersMap["X-Token"] = data.token

                authorizeLocalSource.socialEmail = data.email
                authorizeLocalSource.socialToken = data.token

                dataBase.userDao().insert(data.toUserEntity())
                reporter.sendAuthState(logType = provider, success = true, message = null)

                Result.success(Unit)
            } else {
                reporter.sendAuthState(logType = provider, success = false, message = parser.message)
                Result.failure(Exception(parser.message))
            }
        } catch (e: Exception) {
            reporter.sendAuthState(logType = provider, success = false, message = e.message)
            Result.failure(e)
        }
    }

    /**
     * Only a successful server response clears the local social email and token and the user
     * table. Any failure leaves the local state untouched.
     */
    suspend fun logout(): Result<Unit> {
        return try {
            val response = logoutService.logout(apiClientConfig.headersMap)

            if (response.isSuccessful) {
                val parser = response.body() as BaseParser

                if (parser.success) {
                    authorizeLocalSource.socialToken = null
                    authorizeLocalSource.socialEmail = null

                    dataBase.userDao().clearTable()
                    Result.success(Unit)
                } else {
                    Result.failure(Exception(parser.message))
                }
            } else {
                val jsonStringError = response.errorBody()!!.string()
                val json = JSONObject(jsonStringError)
                val error = json.get("message")
                Result.failure(Exception(error.toString()))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A cold flow, so each collection opens its own stream and first emits Loading. flowOn runs
     * the blocking reads on the IO dispatcher. Exceptions thrown upstream, including JSON errors
     * in an event, end the flow with a NetworkError emitted by catch.
     */
    fun getAuthCodeTvStream(): Flow<DataState<PinCodeEvent>> = flow {
        emit(DataState.Loading)

        val headers = getHeadersWithCorrectXToken(apiClientConfig.headersMap)
        val response = authCodeService.getAuthCodeStream(headers)

        // Uses the "message" field of a JSON error body if it can be read; otherwise the fixed
        // default text is used.
        if (!response.isSuccessful) {
            val errorMessage = response.errorBody()?.string()
                ?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() }

            emit(DataState.Error.RequestError(errorMessage ?: "Unable to open pincode stream"))
            return@flow
        }

        val responseBody = response.body()
        val source = responseBody?.source()
        if (source == null) {
            emit(DataState.Error.NetworkError("Empty pincode stream"))
            return@flow
        }

        // Registered so that closeAuthCodeStream can close the body and end the blocking read from
        // outside the flow.
        activeAuthCodeStreamBody = responseBody

        try {
            // use closes the body however the loop ends: normally, by cancellation, or by an
            // exception.
            responseBody.use {
                val eventData = StringBuilder()

                // Event-stream format: "data:" lines are collected until an empty line ends the event
                while (!source.exhausted()) {
                    // readUtf8Line blocks and does not respond to cancellation, so cancellation is
                    // checked before each line.
                    currentCoroutineContext().ensureActive()

                    // A null line means the end of the stream.
                    val line = source.readUtf8Line() ?: break

                    when {
                        // Several data lines are joined with no separator, so a JSON object split
                        // across lines is rebuilt. Other lines, such as event: or id:, are
                        // ignored.
                        line.startsWith("data:") -> eventData.append(line.removePrefix("data:").trim())
                        // A blank line with no collected data, such as a keep-alive gap, is
                        // skipped.
                        line.isEmpty() && eventData.isNotEmpty() -> {
                            val rawEvent = eventData.toString()
                            eventData.clear()

                            // An unknown or missing type gives null and nothing is emitted.
                            parsePinCodeEvent(rawEvent)?.let { pinCodeEvent ->
                                if (pinCodeEvent is PinCodeEvent.Login) {
                                    // The login is stored before the event is emitted, so a
                                    // collector reacting to Login already finds the token saved.
                                    persistTvLogin(pinCodeEvent.data)
                                }

                                emit(DataState.Data(pinCodeEvent))
                            }
                        }
                    }
                }

                // Reached when the server ends the stream without an error.
                emit(DataState.Error.StreamUnavailable)
            }
        } finally {
            // The identity check stops a finished older stream from clearing the body of a newer
            // collection.
            if (activeAuthCodeStreamBody === responseBody) {
                activeAuthCodeStreamBody = null
            }
        }
    }.catch { e ->
        emit(DataState.Error.NetworkError(e.localizedMessage ?: ""))
    }.flowOn(Dispatchers.IO)

    /**
     * Any exception from close is swallowed, and the field is cleared even when no stream is
     * active.
     */
    fun closeAuthCodeStream() {
        activeAuthCodeStreamBody?.let { body ->
            runCatching { body.close() }
        }
        activeAuthCodeStreamBody = null
    }

    /**
     * optString returns an empty string for a missing type, which falls to the else branch and
     * gives null.
     */
    private fun parsePinCodeEvent(rawJson: String): PinCodeEvent? {
        val json = JSONObject(rawJson)

        return when (json.optString("type")) {
            "pincode" -> PinCodeEvent.Pincode(json.toPinCodeData())
            "ping" -> PinCodeEvent.Ping(json.toPinCodeData())
            "login" -> PinCodeEvent.Login(json.toPinCodeLoginData())
            else -> null
        }
    }

    /**
     * A missing pincode_data object, pincode or duration throws, which ends the stream through
     * catch; duration_type defaults to an empty string.
     */
    private fun JSONObject.toPinCodeData(): PinCodeData {
        val pinCodeData = getJSONObject("pincode_data")

        return PinCodeData(
            pincode = pinCodeData.getString("pincode"),
            durationSeconds = pinCodeData.getInt("duration"),
            durationType = pinCodeData.optString("duration_type")
        )
    }

    /**
     * token, user_id and email are required and throw if absent. The optional strings become null,
     * and the flags default to false.
     */
    private fun JSONObject.toPinCodeLoginData(): PinCodeLoginData {
        val loginData = getJSONObject("login_data")

        return PinCodeLoginData(
            token = loginData.getString("token"),
            userId = loginData.getLong("user_id"),
            email = loginData.getString("email"),
            username = loginData.optNullableString("username"),
            avatar = loginData.optNullableString("avatar"),
            subscribe = loginData.optBoolean("subscribe"),
            childPincodeExists = loginData.optBoolean("child_pincode_exists"),
            hardId = loginData.optNullableString("hard_id"),
        )
    }

    /**
     * A key that is missing or holds JSON null gives Kotlin null.
     */
    private fun JSONObject.optNullableString(name: String): String? {
        return if (has(name) && !isNull(name)) getString(name) else null
    }

    /**
     * Stores the same things as a social login: the header, the social email and token, and a user
     * row. A missing username or avatar is stored as an empty string, and the outcome is reported
     * as "tv_pincode".
     */
    private suspend fun persistTvLogin(loginData: PinCodeLoginData) {
        apiClientConfig.headersMap["X-Token"] = loginData.token

        authorizeLocalSource.socialEmail = loginData.email
        authorizeLocalSource.socialToken = loginData.token

        dataBase.userDao().insert(
            UserEntity(
                userId = loginData.userId,
                username = loginData.username.orEmpty(),
                avatar = loginData.avatar.orEmpty()
            )
        )

        reporter.sendAuthState(logType = "tv_pincode", success = true, message = null)
    }
}
