/*
 * Three-way state: loading, error, or a loaded item.
 */
package com.ralvofen.kinolenta.domain.utils

sealed interface DataState<out T> {
    data object Loading : DataState<Nothing>
    data object Error : DataState<Nothing>
    data class Data<T>(val item: T) : DataState<T>
}
