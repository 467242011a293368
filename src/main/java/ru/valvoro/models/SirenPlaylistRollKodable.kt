package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable

/**
 * Kodable reader for SirenPlaylistRoll; this object overrides no members.
 */
object SirenPlaylistRollKodable : IKodable<SirenPlaylistRoll>
