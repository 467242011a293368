/*
 * Wraps the ad URL lists found under the JSON result key.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdvertStream(

    @SerializedName("result")
    val adList: AdList?
) {
    /**
     * True only when result was present.
     */
    val isValid: Boolean
        get() = adList != null
}
