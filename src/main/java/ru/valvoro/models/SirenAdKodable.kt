/*
 * Parses the ad config JSON object into a SirenAd by mapping six snake_case keys to the matching
 * roll fields, each read through SirenAdRollKodable. Unknown keys are skipped so the reader moves
 * past their values.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull

object SirenAdKodable: IKodable<SirenAd> {
    override fun readValue(reader: JsonReader): SirenAd {
        var preRoll: SirenAdRoll? = null
        var pauseRoll: SirenAdRoll? = null
        var postRoll: SirenAdRoll? = null
        var midRoll: SirenAdRoll? = null
        var prePauseRoll: SirenAdRoll? = null
        var contentRoll: SirenAdRoll? = null

        // If a key repeats, the last value read wins; a key that never appears leaves its roll
        // null.
        reader.iterateObject { _, key ->
            when (key) {
                "pre_roll" -> preRoll = SirenAdRollKodable.readValueOrNull(reader)
                "pause_roll" -> pauseRoll = SirenAdRollKodable.readValueOrNull(reader)
                "post_roll" -> postRoll = SirenAdRollKodable.readValueOrNull(reader)
                "mid_roll" -> midRoll = SirenAdRollKodable.readValueOrNull(reader)
                "pre_pause_roll" -> prePauseRoll = SirenAdRollKodable.readValueOrNull(reader)
                "content_roll" -> contentRoll = SirenAdRollKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }
        // Arguments follow SirenAd's constructor order, which differs from the key order above.
        return SirenAd(
            preRoll,
            pauseRoll,
            postRoll,
            midRoll,
            prePauseRoll,
            contentRoll
        )
    }
}
