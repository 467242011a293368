/*
 * Cache event types: a marker interface with one singleton event.
 */
package ru.alnera.ads.events

interface CacheEvent {
    /**
     * Every use of this object shares one instance.
     */
    object OnLoaded : CacheEvent
}
