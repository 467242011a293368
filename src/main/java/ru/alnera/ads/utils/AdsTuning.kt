/*
 * Holds process-wide ad switches in one object: setters overwrite the fields and other ad code
 * reads them. The @JvmField flags can also be written directly, bypassing the setters.
 */
package ru.alnera.ads.utils

/**
 * Process-wide switches the host app sets through StandaloneAd. Valvoro ads are muted when the
 * host mutes them or while the player is auto-paused.
 */
internal object AdsTuning {

    @JvmField
    var muteMode: Boolean = false

    @JvmField
    var playerFts: Long = 0L

    @JvmField
    var timeDiff: Long = 0L

    @JvmField
    var isTvMode: Boolean = false

    @JvmField
    var isMuteNsk: Boolean = false

    /**
     * muteMode, written by setMuteMode, is a separate flag from this one and plays no part in
     * isMuteValvoro.
     */
    private var muteValvoro: Boolean = false
    private var isAutoPaused: Boolean = false
    private var isPremiumEnabled: Boolean = false
    private var language: LangStat = LangStat.RU
    /**
     * Defaults to a function returning false until setActivateStatus replaces it. The setter
     * stores the function itself, not its current result.
     */
    private var activateStatus: () -> Boolean = { false }

    /**
     * Computed on every read by OR-ing two flags. Clearing one leaves ads muted while the other is
     * still set; for example, setMuteValvoro(false) during auto-pause still yields true.
     */
    @get:JvmName("getIsMuteValvoro")
    val isMuteValvoro: Boolean
        get() = muteValvoro || isAutoPaused

    fun isMuteValvoro(): Boolean = isMuteValvoro

    fun isTvMode(): Boolean = isTvMode

    fun isMuteNsk(): Boolean = isMuteNsk

    fun setTvMode(isTvMode: Boolean) {
        this.isTvMode = isTvMode
    }

    fun setPremiumEnabled(isPremiumEnabled: Boolean) {
        this.isPremiumEnabled = isPremiumEnabled
    }

    fun setLanguage(language: LangStat) {
        this.language = language
    }

    fun setMuteMode(isMuteMode: Boolean) {
        muteMode = isMuteMode
    }

    fun setAutoPaused(isPaused: Boolean) {
        isAutoPaused = isPaused
    }

    fun setMuteValvoro(isMuteValvoro: Boolean) {
        muteValvoro = isMuteValvoro
    }

    fun setMuteNsk(isMuteNsk: Boolean) {
        this.isMuteNsk = isMuteNsk
    }

    fun setPlayerFts(playerFts: Long) {
        this.playerFts = playerFts
    }

    fun setTimeDiff(timeDiff: Long) {
        this.timeDiff = timeDiff
    }

    fun setActivateStatus(activateStatus: () -> Boolean) {
        this.activateStatus = activateStatus
    }
}
