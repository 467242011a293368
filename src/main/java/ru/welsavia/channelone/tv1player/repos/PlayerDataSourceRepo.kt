/*
 * Holds one process-wide PlayerDataSource. It must be set with setPlayerDataSource before
 * getInstance or isNeedTryShowPauseRoll is called, or they throw IllegalStateException.
 */
package ru.welsavia.channelone.tv1player.repos

import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource

@Deprecated("Решение не самое лучшее, пока думаю как сделать красивше")
object PlayerDataSourceRepo {

    private var playerDataSource: PlayerDataSource? = null

    fun getInstance(): PlayerDataSource {
        return playerDataSource
            ?: throw IllegalStateException("PlayerDataSource not initialized")
    }

    fun setPlayerDataSource(playerDataSource: PlayerDataSource) {
        this.playerDataSource = playerDataSource
    }

    /**
     * Needs rolls configured, a recorded pause and more than pauseRollDelay ms since it; delay
     * 5000 with a pause 6000 ms ago gives true.
     */
    fun isNeedTryShowPauseRoll(lastPauseTimestamp: Long): Boolean {
        return getInstance().pauseRollDelay != 0 &&
                getInstance().pauseRollUrls.isNotEmpty() &&
                lastPauseTimestamp > 0L &&
                System.currentTimeMillis() - lastPauseTimestamp > getInstance().pauseRollDelay
    }

}
