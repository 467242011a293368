package ru.valvoro.models

class SirenData(val config: SirenConfig, val playlist: SirenPlaylist)

/**
 * ad may be null, so readers must handle a config without ads.
 */
class SirenConfig(val ad: SirenAd?)

class SirenPlaylist(val items: List<SirenPlaylistItem>)

class SirenStream(val protocol: String, val url: String)

/** Both fields may be null; SirenAdModel drops such items. */
class SirenAdItem(val item: String?, val type: RollItemType?)
