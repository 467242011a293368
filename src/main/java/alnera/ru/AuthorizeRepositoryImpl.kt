/*
 * Implements the authorization repository by sending each call either to a remote source (device
 * and social login, pin code, fingerprint, TV auth-code stream) or to a local source (stored
 * profile id, tokens, emails, fingerprint). Remote results are reduced to simple values: a failed
 * Result becomes false, and a null pin-code reply becomes success. Local getters and setters pass
 * straight through with no caching here. Opening and closing the TV auth-code stream are separate
 * calls.
 */
package alnera.ru

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import alnera.ru.common.domain.models.PinCodeEvent
import alnera.ru.common.domain.models.RequestFingerprintData
import alnera.ru.common.domain.repositories.AuthorizeRepository
import alnera.ru.common.domain.utils.DataState

class AuthorizeRepositoryImpl @Inject constructor(
    private val authorizeRemoteSource: AuthorizeRemoteSource,
    private val authorizeLocalSource: AuthorizeLocalSource
) : AuthorizeRepository {

    override suspend fun profileAuthorize(): Boolean {
        return authorizeRemoteSource.loginDevice()
    }

    /**
     * Emits Loading first, then one final state; because of flowOn, the remote call runs on the IO
     * dispatcher.
     */
    override fun sendPinCode(code: String): Flow<DataState<Boolean>> = flow {
        emit(DataState.Loading)
        val serverResponse = authorizeRemoteSource.sendPinCode(code)
        // A null reply counts as success and becomes Data(true); any non-null DataState, such as
        // an error, is passed on as it is.
        val finalFlowResponse: DataState<Boolean> = if (serverResponse == null) {
            DataState.Data(true)
        } else {
            serverResponse
        }
        emit(finalFlowResponse)
    }.flowOn(Dispatchers.IO)

    override fun sendFingerprint(
        requestFingerprintData: RequestFingerprintData,
        returnRegionIso: (isoCode: String) -> Unit,
    ) {
        // The launch uses a fresh scope not tied to any caller, so the method returns before the
        // network work runs, and returnRegionIso is called on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            val dataState = authorizeRemoteSource.loadUserInfo()
            // Only when user info loads is the request's ip replaced and the region code reported;
            // otherwise the fingerprint is sent unchanged and the callback is never called.
            if (dataState is DataState.Data) {
                authorizeRemoteSource.sendFingerprint(
                    requestFingerprintData.copy(
                        ip = dataState.item.ip
                    )
                )
                returnRegionIso(dataState.item.region.regionIso3166_2)
            } else {
                authorizeRemoteSource.sendFingerprint(requestFingerprintData)
            }
        }
    }

    override fun setProfileId(id: Long) {
        authorizeLocalSource.profileId = id
    }

    override fun getProfileId(): Long {
        return authorizeLocalSource.profileId
    }

    override fun setFingerPrint(id: String) {
        authorizeLocalSource.setFingerPrint(id)
    }

    override fun getFingerPrint(): String? {
        return authorizeLocalSource.getFingerPrint()
    }

    override fun getSocialEmail(): String? {
        return authorizeLocalSource.socialEmail
    }

    override fun getUserEmail(): String? {
        return authorizeLocalSource.getUserEmail()
    }

    override fun setProfileToken(token: String) {
        authorizeLocalSource.setProfileToken(token)
    }

    override fun getMainToken(): String? {
        return authorizeLocalSource.getMainToken()
    }

    override fun setSocialToken(token: String?) {
        authorizeLocalSource.socialToken = token
    }

    override suspend fun isLogged(): Boolean {
        // Both a failed Result and a null value read as not logged in.
        return authorizeRemoteSource.isLogged().getOrNull() ?: false
    }

    override suspend fun socialLogin(token: String, provider: String): Result<Unit> {
        return authorizeRemoteSource.loginSocial(token, provider)
    }

    override suspend fun logout(): Boolean {
        // Only whether the remote call succeeded is reported; stored user data is cleared
        // separately through clearUserData.
        return authorizeRemoteSource.logout().isSuccess
    }

    override suspend fun clearUserData() {
        authorizeLocalSource.clearUserData()
    }

    override suspend fun isLoggedUserExists(): Boolean {
        return authorizeLocalSource.isLoggedUserExists()
    }

    override fun getAuthCodeTvStream(): Flow<DataState<PinCodeEvent>> {
        return authorizeRemoteSource.getAuthCodeTvStream()
    }

    override fun closeAuthCodeStream() {
        authorizeRemoteSource.closeAuthCodeStream()
    }
}
