/*
 * Stores the auth token and the chosen sign-in network in a private SharedPreferences file, so
 * both survive app restarts. Every write uses commit = true, so the change is saved before the
 * method returns. The network is stored as its provider string and is mapped back to an
 * AuthNetwork when read.
 */
package com.ralvofen.kinolenta.data.api.repositories.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.domain.oauth.getAuthNetworkByProvider
import com.ralvofen.kinolenta.domain.oauth.getProviderByAuthNetwork
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AuthLocalSource @Inject constructor(@ApplicationContext context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)

    fun saveToken(token: String) {
        prefs.edit(commit = true) {
            putString(AUTH_TOKEN, token)
        }
    }

    fun getToken(): String? {
        return prefs.getString(AUTH_TOKEN, null)
    }

    fun deleteToken() {
        prefs.edit(commit = true) {
            remove(AUTH_TOKEN)
        }
    }

    fun updateAuthNetwork(authNetwork: AuthNetwork?) {
        prefs.edit(commit = true) {
            // Passing a null network writes a null string, which SharedPreferences treats as
            // removing the key.
            putString(AUTH_NETWORK, authNetwork?.getProviderByAuthNetwork())
        }
    }

    fun getAuthNetwork(): AuthNetwork? {
        return getAuthNetworkByProvider(prefs.getString(AUTH_NETWORK, null))
    }

    private companion object {

        const val SHARED_PREFS_KEY = "empty_token_storage"
        const val AUTH_TOKEN = "auth_token"
        const val AUTH_NETWORK = "auth_network"
    }
}
