/*
 * Supplies the app's first-install time in whole seconds under the "install_ts" name. If the
 * package lookup throws, the current time is used instead.
 */
package alnera.ru.common.providers

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

@Module
@InstallIn(SingletonComponent::class)
class InstallTsModule {

    /**
     * There is no scope annotation, so Hilt reruns this at each injection, and each fallback
     * reading can differ.
     */
    @Provides
    @Named("install_ts")
    fun provideInstallTS(
        @ApplicationContext context: Context
    ): Long {
        val timeInSeconds = try {
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)
            // firstInstallTime is in milliseconds, and the division truncates, so
            // 1_700_000_000_999 becomes 1_700_000_000.
            packageInfo.firstInstallTime / 1000L
        } catch (e: Exception) {
            System.currentTimeMillis() / 1000L
        }
        return timeInSeconds
    }
}
