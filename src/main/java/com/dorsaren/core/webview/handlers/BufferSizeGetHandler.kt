/*
 * Answers a JS buffer-size request with an async result whose flow calls bufferSizeGetter once and
 * emits its value as a BufferSizeResult.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.messages.from_js.BufferSizeGetParams
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class BufferSizeGetHandler(
        private val bufferSizeGetter: () -> Long,
        private val schedulersProvider: SchedulersProvider
) : BaseHandler<BufferSizeGetParams>(BufferSizeGetParams::class) {

    override suspend fun doHandle(method: String, requestId: String, params: BufferSizeGetParams): HandlerResult {
        return asyncResult(requestId, flow<JsonRepresented> {
            emit(BufferSizeResult(bufferSizeGetter()))
        }.catch {
            emit(unknownError(it))
        }.flowOn(schedulersProvider.main()))
    }

    @JsonClass(generateAdapter = true)
    data class BufferSizeResult(
            val bufferSize: Long
    ) : JsonRepresented {
        /**
         * Serialization goes through Moshi's adapter for this class and produces {"bufferSize":
         * n}.
         */
        override fun toJson(moshi: Moshi): String = moshi.adapter(BufferSizeResult::class.java).toJson(this)
    }
}
