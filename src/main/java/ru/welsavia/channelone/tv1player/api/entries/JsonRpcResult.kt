package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * A JSON-RPC answer; result stays null when the answer has none (an error answer).
 */
class JsonRpcResult<T> {
    /**
     * Gson can only build T when given the full generic type; otherwise the result holds maps.
     */
    @SerializedName("result")
    var result: T? = null
}
