package tv.alnera.banners.presentation.base

/**
 * Marker of the state types a BaseViewModel holds.
 */
interface ViewModelState
