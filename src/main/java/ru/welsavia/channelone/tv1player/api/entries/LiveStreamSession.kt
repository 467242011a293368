/*
 * Carries one optional session string, read from the short JSON key s.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

class LiveStreamSession(
    @SerializedName("s") val session: String? = null
)
