package alnera.ru.domain.models.epg

/**
 * Where the programme of a channel stands: still loading, loaded, or none to show.
 */
enum class EpgState {
    /**
     * EMPTY is a settled state with nothing to show, unlike LOADING.
     */
    LOADING, LOADED, EMPTY
}
