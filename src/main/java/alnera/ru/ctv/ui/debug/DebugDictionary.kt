/*
 * Defines the read-only string labels used to present debug details. It holds a caption for each
 * shown field, plus shared value words for on/off and yes/no and words naming sources, so each
 * language supplies one implementation.
 */
package alnera.ru.ctv.ui.debug

interface DebugDictionary {
    val appVersion: String
    val device: String
    val dateOnDevice: String
    val appId: String
    val profileId: String
    val installer: String
    val screen: String
    val channel: String
    val foreign: String
    val channelQuality: String
    val time: String
    val timeLocal: String
    val timeCapital: String
    val region: String
    val dataSaver: String
    val sleepTimer: String
    val timezone: String
    val subscription: String
    val connectionType: String
    val ip: String
    val serverName: String
    val telecomOperator: String
    val location: String
    val strm: String
    val userAgent: String
    val on: String
    val off: String
    val yes: String
    val no: String
    val playerError: String
    val sourcePlayer: String
    val sourceChannelList: String
    val sourceError: String
    val sourceSideBar: String
}
