/*
 * Signs a user in with Google through Credential Manager on the IO dispatcher and returns the
 * Google ID token on success. It creates the manager from the activity, then requests a Google ID
 * credential for the given server client ID, then checks the returned credential's type before
 * reading the token. Any Exception in these three stages becomes Failure and is not propagated.
 */
package com.ralvofen.core.auth.domain.base

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential.Companion.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoogleAuthMethodImpl(
    private val activity: Activity,
    private val webClientId: String,
) : AuthMethod {
    override suspend fun auth(): AuthMethod.AuthResult = withContext(Dispatchers.IO) {
        val credentialManager = try {
            CredentialManager.create(activity)
        } catch (e: Exception) {
            return@withContext AuthMethod.AuthResult.Failure
        }

        val response = try {
            // Turning off the filter for authorized accounts lets the picker offer every Google
            // account on the device, not only accounts that signed in to this app before.
            val googleIdOption = GetGoogleIdOption
                .Builder()
                .setServerClientId(webClientId)
                .setFilterByAuthorizedAccounts(false)
                .build()
            val request = GetCredentialRequest
                .Builder()
                .addCredentialOption(googleIdOption)
                .build()
            credentialManager.getCredential(
                context = activity,
                request = request,
            )
        } catch (e: Exception) {
            return@withContext AuthMethod.AuthResult.Failure
        }

        try {
            when (val credential = response.credential) {
                is CustomCredential -> {
                    // Only a custom credential of the Google ID token type is parsed; other custom
                    // or built-in credential types return Failure.
                    if (credential.type == TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                        val googleIdTokenCredential =
                            GoogleIdTokenCredential.createFrom(credential.data)
                        AuthMethod.AuthResult.Success(googleIdTokenCredential.idToken)
                    } else {
                        AuthMethod.AuthResult.Failure
                    }
                }

                else -> {
                    AuthMethod.AuthResult.Failure
                }
            }
        } catch (e: Exception) {
            AuthMethod.AuthResult.Failure
        }
    }
}
