/*
 * Per-engine options; only html5shaka is mapped, and it may be null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class EnginesOpts(
    @SerializedName("html5shaka")
    val html5shaka: Html5shaka?
)
