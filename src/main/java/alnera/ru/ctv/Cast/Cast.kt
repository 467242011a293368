package alnera.ru.ctv.Cast

import android.content.Context
import alnera.ru.domain.models.playlist.ChannelData

/**
 * The app's cast entry: one CastLegacy (a CastPlayer on the shared CastContext) per process. A
 * session counts as active from the receiver's first ready state until it is stopped.
 */
class Cast private constructor(context: Context) {

    private val legacy = CastLegacy(context)
    private var castInterface: CastInterface? = null
    private var playing = false

    fun setCastInterface(castInterface: CastInterface) {
        this.castInterface = castInterface
        // The ready callback is the only place a session becomes active. Both flags are set before
        // the listener hears of it, so the listener already sees the new state.
        legacy.setCastInterface {
            playing = true
            sessionActive = true
            castInterface.onCastReady()
        }
    }

    fun initializeCast(channel: ChannelData) {
        legacy.initializeCast(channel)
    }

    fun isPlaying(): Boolean = playing

    fun forceStop() {
        // Only a cast that reached the ready state is stopped on the receiver. The flags are reset
        // and the listener is told in every case.
        if (playing) legacy.stopCast()
        playing = false
        sessionActive = false
        castInterface?.onCastStop()
    }

    companion object {
        @Volatile
        private var instance: Cast? = null
        /**
         * This lives in the companion, so isSessionActive can be asked without a context or an
         * instance.
         */
        private var sessionActive = false

        @JvmStatic
        fun getInstance(context: Context): Cast =
            instance ?: synchronized(this) { instance ?: Cast(context).also { instance = it } }

        @JvmStatic
        fun isSessionActive(): Boolean = sessionActive
    }
}

/**
 * Told when the receiver starts playing the channel and when casting stops.
 */
interface CastInterface {
    fun onCastReady()
    fun onCastStop()
}
