/*
 * Reason a channel is opened, or NOTHING for no channel.
 */
package alnera.ru.ctv.Download.Domain.utils.push

enum class OpenChannelType {
    PUSH,
    LAST_CHANNEL,
    NOTHING
}
