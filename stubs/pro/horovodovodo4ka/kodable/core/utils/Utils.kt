// Stand-in for the Kodable JSON library (pro.horovodovodo4ka.kodable, not served): helpers.
package pro.horovodovodo4ka.kodable.core.utils

import pro.horovodovodo4ka.kodable.core.IKodable
import pro.horovodovodo4ka.kodable.core.KodableException
import pro.horovodovodo4ka.kodable.core.json.JsonReader
import pro.horovodovodo4ka.kodable.core.types.KodablePath

fun <T> IKodable<T>.dekode(string: String, path: KodablePath? = null): T {
    val reader = JsonReader(string)
    path?.let { reader.goTo(it) }
    return readValue(reader)
}

fun propertyAssert(value: Any?, name: String, type: String) {
    if (value == null) throw KodableException("Non-optional property '$name' of '$type' is missing or null")
}
