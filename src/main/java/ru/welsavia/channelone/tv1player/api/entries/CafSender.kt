/*
 * Gson-mapped receiver settings: an id and a namespace, plus a nested commands object whose start
 * entry holds an action, a config URL and a uid.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class CafSender(
    @SerializedName("receiver_id")
    val receiverId: String,
    @SerializedName("receiver_namespace")
    val receiverNamespace: String,
    @SerializedName("commands")
    val commands: Commands
) {

    /**
     * Only a start command is modelled here; Gson skips any other keys under commands.
     */
    @Suppress("unused")
    class Commands(
        @SerializedName("start")
        val start: Start
    ) {

        @Suppress("unused")
        class Start(
            @SerializedName("action")
            val action: String,
            @SerializedName("receiver_config_url")
            val receiverConfigUrl: String,
            @SerializedName("uid")
            val uid: String
        )
    }
}
