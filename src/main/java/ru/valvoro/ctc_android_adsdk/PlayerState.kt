/*
 * Declares the ad player's states and a delegate that hears state, bitrate, buffering,
 * playback-time and playing changes. Every callback names the PlayerLayerView that sent it.
 */
package ru.valvoro.ctc_android_adsdk

/**
 * Состояния плеера рекламы
 */
enum class PlayerState { NotSetURL, ReadyToPlay, Buffering, BufferFinished, PlayedToTheEnd, Error }

/**
 * Слушатель плеера рекламы
 */
interface PlayerLayerViewDelegate {
    fun playerStateDidChanged(player: PlayerLayerView, state: PlayerState)
    fun playerBitrateChanged(player: PlayerLayerView, oldBitrate: Double, newBitrate: Double)
    fun playerLoadedTimeDidChange(player: PlayerLayerView, loadedDuration: Double, totalDuration: Double)
    fun playerPlayTimeDidChange(player: PlayerLayerView, currentTime: Double, totalTime: Double)
    fun playerIsPlaying(player: PlayerLayerView, playing: Boolean)
}
