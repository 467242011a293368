package alnera.ru.ctv.ui.fragments.viewmodels

/**
 * Marker of the one-off events a [StateViewModel] sends to its screen.
 */
interface ViewModelEvent
