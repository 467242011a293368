package ru.valvoro.ctc_android_adsdk.adSettings

/**
 * Слушатель событий вью
 */
public interface VastViewOverlayTrackingListener {
    /**
     * Callback перехода согласно ClickThrough тегу
     */
    public fun goTo()

    /**
     * Callback свертывания изображения
     */
    public fun onClose()

    /**
     * Callback запуска воспроизведения видеоконтента
     */
    public fun onPlay()

    /**
     * Callback события skip
     */
    public fun onSkip()

    /**
     * Callback события buffering
     *
     * @param isBuffered - флаг, показывающий состояние буфферизации (true - буферизуется, false - воспроизводится)
     */
    public fun onBuffering(isBuffered: Boolean)

    /**
     * Callback события обновления таймера
     *
     * @param durationSec - интервал в секунадах
     */
    public fun onTimeUpdate(durationSec: Int)
}
