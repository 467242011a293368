/*
 * Decodes a JSON object into SirenAdRollParams, reading "type" as a string and "limiter" as an
 * integer.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.defaults.IntKodable
import pro.horovodovodo4ka.kodable.core.defaults.StringKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull

object SirenAdRollParamsKodable : IKodable<SirenAdRollParams> {
    override fun readValue(reader: JsonReader): SirenAdRollParams {
        var v_type: String? = null
        var v_limiter: Int? = null

        // Unknown keys are skipped so reading continues at the next key, and a repeated key keeps
        // its last value.
        reader.iterateObject { key ->
            when (key) {
                "type" -> v_type = StringKodable.readValueOrNull(reader)
                "limiter" -> v_limiter = IntKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Both fields are optional, so an empty object {} yields SirenAdRollParams(null, null).
        return SirenAdRollParams(v_type, v_limiter)
    }
}
