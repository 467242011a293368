/*
 * Generic holder that Gson fills from the sdk_config JSON value.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

class Config<T> {

    @SerializedName("sdk_config")
    var config: T? = null
}
