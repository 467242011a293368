// Stand-in for the Kodable JSON library (pro.horovodovodo4ka.kodable, not served): default coders.
package pro.horovodovodo4ka.kodable.core.defaults

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.json.JsonWriter

object StringKodable : IKodable<String> {
    override fun readValue(reader: JsonReader): String = reader.readString()
    override fun writeValue(writer: JsonWriter, instance: String) = writer.writeString(instance)
}

/**
 * Writing throws KodableException in this stub, unlike Kodable's own Int coder.
 */
object IntKodable : IKodable<Int> {
    override fun readValue(reader: JsonReader): Int = reader.readNumber().toInt()
}

object DoubleKodable : IKodable<Double> {
    override fun readValue(reader: JsonReader): Double = reader.readNumber().toDouble()
}
