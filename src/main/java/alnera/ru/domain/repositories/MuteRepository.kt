package alnera.ru.domain.repositories

/**
 * The app's mute mode as the data layer keeps it: whether ads and measurement stay silent now.
 */
interface MuteRepository {
    /**
     * Read on each call; the answer may change between calls.
     */
    fun isMuted(): Boolean
}
