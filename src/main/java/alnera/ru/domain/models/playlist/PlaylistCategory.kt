package alnera.ru.domain.models.playlist

import java.io.Serializable

/**
 * The section of the channel list a channel entry belongs to; the same channel may stand in
 * several sections, told apart by this.
 */
enum class PlaylistCategory : Serializable {
    /**
     * Enum serialization stores the constant's name, so renaming Main breaks stored values.
     */
    Main
}
