/*
 * Lists the slot categories that a typed ad-roll event can carry.
 */
package ru.alnera.ads.events.typeslot

enum class PropertySlotEvent {
    IDLE_SLOT,
    VOD_SLOT,
    ARCHIVE_SLOT,
    DEFAULT_SLOT,
    KIDS_SLOT,
    KIDS_ARCHIVE,
    DEMO_SLOT,
    DEMO_ARCHIVE,
    NSK_SLOT,
    DAT_SLOT
}
