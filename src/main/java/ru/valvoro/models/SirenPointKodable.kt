/*
 * Decodes one point object from JSON into its number and placeholders, skipping unknown keys.
 * SirenPlaylistRollKodable uses its list form for a roll's points.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.defaults.DoubleKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.readValueOrNull

object SirenPointKodable: IKodable<SirenPoint> {

    override fun readValue(reader: JsonReader): SirenPoint {

        var point: Double? = null
        var placeholders: Placeholder? = null

        reader.iterateObject {
            when(it) {
                "point" -> point = DoubleKodable.readValueOrNull(reader)
                "placeholders" -> placeholders = PlaceholderKodable.readValueOrNull(reader)
                else -> reader.skipValue()
            }
        }

        // Keys absent from the object stay null, so an empty object {} yields a point with both
        // fields null.
        return SirenPoint(point, placeholders)
    }
}
