/*
 * Holds item-to-flag pairs, newest first, in a StateFlow so observers see each change. Only set
 * adds entries, and it drops any older one, so each item appears at most once.
 */
package com.ralvofen.kinolenta.data.api.repositories.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ToggleStorage<T> {
    private val _state = MutableStateFlow<List<Pair<T, Boolean>>>(emptyList())
    val state: StateFlow<List<Pair<T, Boolean>>> = _state

    // Replaces any existing entry for the item and puts the new one first.
    fun set(item: T, enabled: Boolean) {
        _state.update { list -> listOf(item to enabled) + list.filterNot { it.first == item } }
    }

    fun remove(item: T) {
        _state.update { list -> list.filterNot { it.first == item } }
    }

    fun removeAll() {
        _state.update { emptyList() }
    }

    /**
     * Returns the stored flag, or defaultValue if the item was never set or has been removed.
     */
    fun validate(item: T, defaultValue: Boolean): Boolean =
        _state.value.firstOrNull { it.first == item }?.second ?: defaultValue

    fun keys(): List<T> = _state.value.map { it.first }

    /**
     * No entries are lost here, since each item appears at most once.
     */
    fun asMap(): Map<T, Boolean> = _state.value.toMap()
}
