package alnera.ru.ctv.ui.fragments.viewmodels

/**
 * Marker of the state a [StateViewModel] holds for its screen.
 */
interface ViewModelState
