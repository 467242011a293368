/*
 * Declares the authorization contract: fingerprint and pin-code exchange, social and profile
 * tokens, login state checks, logout and stored identifiers. Calls returning Flow of DataState
 * report results as a stream, while suspend functions return a single outcome.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.PinCodeEvent
import alnera.ru.common.domain.models.RequestFingerprintData
import alnera.ru.common.domain.utils.DataState

interface AuthorizeRepository {
    /**
     * The region ISO string is delivered through the callback rather than returned; the default
     * lambda ignores it.
     */
    fun sendFingerprint(requestFingerprintData: RequestFingerprintData, returnRegionIso: (String) -> Unit = {})
    fun sendPinCode(code: String): Flow<DataState<Boolean>>
    fun setSocialToken(token: String?)
    fun setProfileToken(token: String)
    suspend fun profileAuthorize(): Boolean
    suspend fun clearUserData()
    fun getAuthCodeTvStream(): Flow<DataState<PinCodeEvent>>
    fun closeAuthCodeStream()
    suspend fun isLogged(): Boolean
    suspend fun isLoggedUserExists(): Boolean
    suspend fun socialLogin(token: String, provider: String): Result<Unit>
    suspend fun logout(): Boolean
    fun getSocialEmail(): String?
    fun getUserEmail(): String?
    fun getFingerPrint(): String?
    fun setFingerPrint(id: String)
    fun getProfileId(): Long
    fun setProfileId(id: Long)
    fun getMainToken(): String?
}
