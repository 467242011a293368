/*
 * Keeps authorization state in the injected SharedPreferences and checks for a logged user in the
 * app database. Profile id, email and token come from device authorization, while the social email
 * and token come from social or TV pincode login. Both combined getters prefer the social value
 * and fall back to the profile value. Each setter writes through the androidx edit extension,
 * which applies the change asynchronously by default.
 */
package alnera.ru

import android.content.SharedPreferences
import androidx.core.content.edit
import javax.inject.Inject
import javax.inject.Named
import alnera.ru.common.data.database.AppDatabase

const val AUTH_SHARED_PREFS_KEY = "authorize_shared_preferences"

private const val PROFILE_ID_KEY = "profile_id_key"
private const val FINGER_PRINT_KEY = "finger_print_key"
private const val PROFILE_EMAIL_KEY = "profile_email_key"
private const val SOCIAL_EMAIL_KEY = "social_email_key"
private const val PROFILE_TOKEN_KEY = "profile_token_key"
private const val SOCIAL_TOKEN_KEY = "social_token_key"

class AuthorizeLocalSource @Inject constructor(
    @Named(AUTH_SHARED_PREFS_KEY) private val sharedPreferences: SharedPreferences,
    private val dataBase: AppDatabase
) {
    /**
     * Reads 0 when no profile id has ever been stored.
     */
    var profileId: Long
        get() = sharedPreferences.getLong(PROFILE_ID_KEY, 0)
        set(value) = sharedPreferences.edit {
            putLong(PROFILE_ID_KEY, value)
        }

    fun getFingerPrint(): String? {
        return sharedPreferences.getString(FINGER_PRINT_KEY, null)
    }

    fun setFingerPrint(id: String) {
        sharedPreferences.edit {
            putString(FINGER_PRINT_KEY, id)
        }
    }

    fun setProfileEmail(email: String) {
        sharedPreferences.edit {
            putString(PROFILE_EMAIL_KEY, email)
        }
    }

    var socialEmail: String?
        get() = sharedPreferences.getString(SOCIAL_EMAIL_KEY, null)
        set(value) = sharedPreferences.edit {
            // Passing null removes the entry, so the getter returns null afterwards.
            putString(SOCIAL_EMAIL_KEY, value)
        }


    private fun getProfileEmail(): String? {
        return sharedPreferences.getString(PROFILE_EMAIL_KEY, null)
    }

    /**
     * After a social login both emails may be stored, and the social one wins; with no social
     * email, the device profile email is returned.
     */
    fun getUserEmail(): String? {
        return socialEmail ?: getProfileEmail()
    }

    fun setProfileToken(token: String) {
        sharedPreferences.edit {
            putString(PROFILE_TOKEN_KEY, token)
        }
    }

    fun getProfileToken(): String? {
        return sharedPreferences.getString(PROFILE_TOKEN_KEY, null)
    }

    var socialToken: String?
        get() = sharedPreferences.getString(SOCIAL_TOKEN_KEY, null)
        set(value) = sharedPreferences.edit {
            putString(SOCIAL_TOKEN_KEY, value)
        }

    fun getMainToken(): String? {
        return socialToken ?: getProfileToken()
    }

    /**
     * Only the social token is dropped here, so getMainToken falls back to the stored profile
     * token afterwards.
     */
    suspend fun clearUserData() {
        socialToken = null
        dataBase.userDao().clearTable()
    }

    suspend fun isLoggedUserExists(): Boolean {
        return dataBase.userDao().isLoggedUserExists()
    }
}
