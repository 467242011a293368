/*
 * Two-constant enum, each holding a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class ForeignStream(val value: String) {
    ForeignPlayer("внешний плеер"),
    ForeignUrl("внешний видеопоток")
}
