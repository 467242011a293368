/*
 * Declares one compile-time string constant inside a singleton object.
 */
package alnera.ru.epg

object Constants {
    /**
     * Being const, its value is inlined wherever it is read.
     */
    const val MUTE_MODE = "mute_mode"
}
