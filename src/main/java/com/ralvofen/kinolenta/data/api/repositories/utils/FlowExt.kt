/*
 * Wraps a Retrofit call and maps its body. apiFlow emits Loading when collected, then exactly one
 * Data or Error state. apiResult runs the call inline and returns a Result.
 */
package com.ralvofen.kinolenta.data.api.repositories.utils

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import retrofit2.Response

inline fun <T : Any, R : Any> apiFlow(
    crossinline block: suspend () -> Response<T>,
    crossinline mapper: (T) -> R,
): Flow<DataState<R>> = flow<DataState<R>> {
    val state: DataState<R> = try {
        val response = block()
        // A successful response with no body counts as an error, so mapper only gets a non-null
        // body.
        if (response.isSuccessful && response.body() != null) {
            DataState.Data(mapper(response.body()!!))
        } else {
            DataState.Error
        }
    } catch (_: Exception) {
        DataState.Error
    }
    emit(state)
}.onStart { emit(DataState.Loading) }

inline fun <T : Any, R : Any> apiResult(
    block: () -> Response<T>,
    mapper: (T) -> R,
): Result<R> = try {
    val response = block()
    if (response.isSuccessful && response.body() != null) {
        Result.success(mapper(response.body()!!))
    } else {
        // Only the status code is kept; for example, a 404 gives "HTTP error: 404".
        Result.failure(Throwable("HTTP error: ${response.code()}"))
    }
} catch (e: Exception) {
    Result.failure(e)
}
