/*
 * Holds the catalog's mutable D-pad state: the focused grid index, where -1 means none yet, and
 * the uptime of the last accepted vertical key.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

internal class CatalogDpadState {
    var focusedIndex: Int = -1
    var lastAcceptedScrollKeyTimeMs: Long = 0L
}
