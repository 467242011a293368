/*
 * Decodes a JSON object into SirenConfig, reading only the optional "ad" member with the ad
 * decoder and skipping every other key.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull

object SirenConfigKodable : IKodable<SirenConfig> {
    override fun readValue(reader: JsonReader): SirenConfig {
        var v_ad: SirenAd? = null

        reader.iterateObject { key ->
            when (key) {
                "ad" -> v_ad = SirenAdKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Without an "ad" key the config is built with null.
        return SirenConfig(v_ad)
    }
}
