/*
 * A base class holding mutable channel identity fields, each defaulted to zero or empty.
 */
package ru.alnera.ads.models

abstract class AbstractDataSlot constructor(
    var channelId: Int = 0,
    var channelName: String = "",
    var channelTz: Int = 0,
    var channelAddress: String = ""
)
