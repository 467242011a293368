/*
 * Converts RollItemType to and from a JSON string, using the enum constant's name.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.json.JsonWriter

object RollItemTypeKodable: IKodable<RollItemType> {
    override fun readValue(reader: JsonReader): RollItemType {
        // valueOf throws IllegalArgumentException when the string matches no constant name
        // exactly, including case.
        return RollItemType.valueOf(reader.readString())
    }

    override fun writeValue(writer: JsonWriter, instance: RollItemType) {
        writer.writeString(instance.name)
    }
}
