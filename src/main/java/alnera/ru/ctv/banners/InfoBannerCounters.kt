package alnera.ru.ctv.banners

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import tv.alnera.banners.domain.externalApi.BannerCountersProvider

/**
 * The install-relative counters the banner requests carry: whole days since the app was first
 * installed and the launches after the install launch (the first launch counts as 0).
 */
class InfoBannerCounters @Inject constructor(
    @ApplicationContext private val context: Context
) : BannerCountersProvider {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun daysAfterInstall(): Int {
        val installTime = try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            // When the install time can't be looked up, it counts as installed today.
            return 0
        }
        val elapsed = System.currentTimeMillis() - installTime
        // Guards against a clock set before the install time. Example: 50 hours elapsed gives 2,
        // because toDays rounds down.
        return if (elapsed > 0) TimeUnit.MILLISECONDS.toDays(elapsed).toInt() else 0
    }

    /**
     * Before any launch the stored -1 reads as 0.
     */
    override fun launchesAfterInstall(): Int = preferences.getInt(KEY_LAUNCHES, NO_LAUNCH).coerceAtLeast(0)

    /** Counts one app launch; the first one ever stays at 0. */
    fun registerLaunch() {
        // With nothing stored, -1 + 1 = 0, so the first launch is 0 and the second is 1. apply
        // updates the in-memory value at once; the disk write follows later.
        val launches = preferences.getInt(KEY_LAUNCHES, NO_LAUNCH) + 1
        preferences.edit().putInt(KEY_LAUNCHES, launches).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "info_banner_counters"
        const val KEY_LAUNCHES = "launches_after_install"
        const val NO_LAUNCH = -1
    }
}
