package com.ralvofen.rmpvast.internal.rmpVastImpl

import android.content.Context
import com.ralvofen.rmpvast.internal.block.BlockUrlBuilder
import com.ralvofen.rmpvast.internal.block.RmpBlockPlayer
import com.ralvofen.rmpvast.internal.pageurl.RmpPageUrlLocalSource
import com.ralvofen.rmpvast.internal.pageurl.RmpPageUrlRemoteSource
import com.ralvofen.rmpvast.internal.pageurl.RmpPageUrlRepositoryImpl
import com.ralvofen.rmpvast.internal.utils.RmpLogger
import com.ralvofen.rmpvast.internal.utils.RmpRejectedLoadJob
import com.ralvofen.rmpvast.loader.RmpAdLoadJob
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAdRequestData

/**
 * Собранный SDK: держит текущие настройки, репозиторий адреса страницы
 * и все живые блоки.
 */
internal class RmpVastImpl(
    context: Context,
    private var config: RmpVastConfig
) {

    /**
     * The application context is kept so blocks do not hold an Activity.
     */
    private val appContext = context.applicationContext

    /**
     * Все живые блоки. Блок убирается отсюда, когда сообщает о своём
     * освобождении.
     */
    private val blocks = LinkedHashSet<RmpBlockPlayer>()
    private val pageUrlRepository = RmpPageUrlRepositoryImpl(
        localSource = RmpPageUrlLocalSource(appContext),
        remoteSource = RmpPageUrlRemoteSource(config.httpClient, config.baseUrl)
    )

    init {
        // Starts a background refresh on creation, so the first loadAd is more likely to find a
        // stored URL.
        pageUrlRepository.prefetch()
    }

    /** Новые настройки — следующему запросу. Уже рекламящиеся блоки не трогаем. */
    fun updateConfig(config: RmpVastConfig) {
        val previous = this.config
        this.config = config
        // httpClient is compared by reference; a new client instance always rebuilds the remote
        // source even if equivalent.
        if (config.httpClient !== previous.httpClient || config.baseUrl != previous.baseUrl) {
            pageUrlRepository.updateRemoteSource(
                RmpPageUrlRemoteSource(config.httpClient, config.baseUrl)
            )
        }
        RmpLogger.d("sdk: настройки обновлены, идущие блоки доигрывают со своими")
    }

    /**
     * Запускает загрузку рекламы для блока. Без валидного адреса страницы
     * сразу возвращает отклонённый джоб.
     */
    fun loadAd(requestData: RmpAdRequestData, listener: RmpAdLoadListener): RmpAdLoadJob {
        val pageUrl = pageUrlRepository.getPageUrl()
        // Rejects before a player is created, so nothing is added to blocks and no release is
        // needed.
        if (!BlockUrlBuilder.isValidPageUrl(pageUrl)) { // отсечь с ходу, не создавая блок
            RmpLogger.e("block ${requestData.blockId}: адрес странички недоступен, получили: $pageUrl")
            return RmpRejectedLoadJob.pageUrlUnavailable(requestData, listener)
        }
        val player = RmpBlockPlayer(
            appContext = appContext,
            request = requestData,
            config = config,
            pageUrl = pageUrl ?: throw IllegalArgumentException("Required value was null."),
            loadListener = listener,
            onReleased = ::onBlockReleased
        )
        // The player is registered before load() so a release during loading can still find and
        // remove it.
        blocks.add(player)
        player.load()
        return player
    }

    /** Освободить все блоки разом. Настройки и транспорт остаются. */
    fun releaseAllPlayers() {
        // Copies first because each release calls onBlockReleased, which removes from blocks
        // during iteration.
        blocks.toList().forEach { it.release() }
    }

    /** Освободить все блоки. Дальше нужен новый configure(). */
    fun releaseSdk() {
        releaseAllPlayers()
        RmpLogger.d("sdk: releaseSdk, дальше нужен новый configure()")
    }

    private fun onBlockReleased(player: RmpBlockPlayer) {
        blocks.remove(player)
    }
}
