/*
 * Supplies the app's first install time in seconds as a function evaluated on each call, bound
 * under the NAMED_INSTALL_TS qualifier.
 */
package alnera.ru.common.di

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named

@Module
@InstallIn(SingletonComponent::class)
internal class InstallTsModule {

    @Named(NAMED_INSTALL_TS)
    @Provides
    fun provideInstallTS(
        @ApplicationContext context: Context
    ): () -> Long = provideInstallTsInSeconds(context)

    companion object {
        @JvmStatic
        fun provideInstallTsInSeconds(context: Context): () -> Long = {
            val firstInstallTime =
                try {
                    context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
                } catch (e: Exception) {
                    // If the package lookup throws, the current time is used instead, so each call
                    // then returns a different value.
                    System.currentTimeMillis()
                }

            firstInstallTime / 1000
        }
    }
}
