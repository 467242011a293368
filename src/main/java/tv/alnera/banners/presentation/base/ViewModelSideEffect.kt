package tv.alnera.banners.presentation.base

/**
 * Marker of the one-off events a BaseViewModel emits.
 */
interface ViewModelSideEffect
