/*
 * Publishes an advertising id through a shared flow that replays the last value, so a collector
 * subscribing after the emit still receives it. installAdvertising reads or creates a stored UUID
 * on the IO dispatcher and emits it. sessionId stays empty until generateSession runs.
 */
package ru.alnera.ads.utils

import android.content.Context

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import ru.alnera.ads.enums.Lmt
import ru.alnera.ads.models.Advertising

/**
 * Supplies the advertising id. Without a platform advertising id service the id is generated
 * once per install and kept, and is marked RANDOM.
 */
internal class AdvertisingTool {

    private val _advertisingFlow = MutableSharedFlow<Advertising>(replay = 1)
    val advertisingFlow: SharedFlow<Advertising> = _advertisingFlow.asSharedFlow()

    var sessionId: String = ""
        private set

    fun generateSession() {
        sessionId = UUID.randomUUID().toString()
    }

    fun installAdvertising(context: Context?) {
        // A null context returns without emitting, so collectors keep waiting.
        context ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A stored id is reused. Otherwise a new UUID is saved with apply, which writes
            // asynchronously, and is emitted right away.
            val id = prefs.getString(ADVERTISING_ID, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(ADVERTISING_ID, it).apply() }
            _advertisingFlow.emit(Advertising(id, Lmt.RANDOM))
        }
    }

    private companion object {
        /**
         * SharedPref uses the same file name, so both write one preferences file and their keys
         * must not collide.
         */
        const val PREFS_NAME = "ads_standalone_prefs"
        const val ADVERTISING_ID = "advertising_id"
    }
}
