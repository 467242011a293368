package ru.alnera.ads.models.adsdata

/**
 * The slot list a full-screen block came from: the default (pre/post/pause/exit) list or the
 * midroll list.
 */
enum class AdsSlotType {
    Default,
    Midroll
}
