package alnera.ru.ctv.ui.player.core

import android.content.Context
import com.dorsaren.core.TeleportApi
import com.dorsaren.sdk.TeleportDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import alnera.ru.domain.utils.LogD

/**
 * Shares the same tag as the decorator so all loader logs can be filtered together.
 */
private const val LOADER_DEBUG_TAG = "PlayerLoaderDebug"

/**
 * Data sources for Teleport streams: each one is a Teleport data source (shared [teleportApi])
 * wrapped in [LimeDataSourceDecorator], which adds the lime headers and logs the requests.
 */
class LimeDataSourceFactory(
    private val teleportApi: TeleportApi,
    private val context: Context,
) : DataSource.Factory {

    private val teleportDataSourceFactory = TeleportDataSourceFactory(teleportApi)

    override fun createDataSource(): DataSource {
        LogD.d(LOADER_DEBUG_TAG, "LimeDataSourceFactory.createDataSource() teleportApi=${teleportApi.hashCode()}")
        return LimeDataSourceDecorator(teleportDataSourceFactory.createDataSource(), context)
    }
}
