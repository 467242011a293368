/*
 * Holds an ad break's start time and duration; two slots are equal whenever their start times
 * match.
 */
package ru.welsavia.channelone.tv1player.entities

class AdSlot(val startTime: Long, val duration: Double) {

    override fun equals(other: Any?) = other is AdSlot && (other.startTime == startTime)

    override fun toString(): String = "Ad starts at - $startTime duration - $duration"
}
