/*
 * Signs in with a Google account through Android Credential Manager and returns the Google ID
 * token as the auth result. auth builds a request for a Google ID credential, asks Credential
 * Manager for it, then checks the credential type before extracting the token. Any thrown
 * exception, including the one raised when the user dismisses the picker, becomes
 * AuthResult.Failure, as does an unexpected credential type.
 */
package com.ralvofen.kinolenta.data.oauth

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.ralvofen.kinolenta.domain.oauth.AuthMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GoogleAuthMethodImpl(
    private val activity: Activity,
    private val webClientId: String
) : AuthMethod {

    override suspend fun auth(): AuthMethod.AuthResult = withContext(Dispatchers.IO) {
        try {
            val credentialManager = CredentialManager.create(activity)
            // setServerClientId makes the issued ID token target that web client ID. Setting the
            // filter to false lets the picker offer every Google account on the device, not only
            // accounts already used with this app.
            val googleIdOption = GetGoogleIdOption.Builder()
                .setServerClientId(webClientId)
                .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts = false)
                .build()
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            // This call suspends while the account picker is shown, so it needs a live activity.
            val result = credentialManager.getCredential(activity, request)
            val credential = result.credential
            // A Google ID token arrives as a CustomCredential of this type. Any other credential
            // type ends in Failure.
            if (credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                AuthMethod.AuthResult.Success(googleIdTokenCredential.idToken)
            } else {
                AuthMethod.AuthResult.Failure
            }
        } catch (e: Exception) {
            AuthMethod.AuthResult.Failure
        }
    }
}
