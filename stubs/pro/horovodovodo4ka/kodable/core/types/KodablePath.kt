// Stand-in for the Kodable JSON library (pro.horovodovodo4ka.kodable, not served): paths into a
// document, written ".key.sub[0]" (dots between keys, [n] for array elements).
package pro.horovodovodo4ka.kodable.core.types

class KodablePath(val steps: List<Any>)

fun String.kodablePath(): KodablePath {
    val steps = mutableListOf<Any>()
    Regex("""([^.\[\]]+)|\[(\d+)]""").findAll(this).forEach {
        if (it.groupValues[2].isNotEmpty()) steps.add(it.groupValues[2].toInt()) else steps.add(it.groupValues[1])
    }
    return KodablePath(steps)
}
