/*
 * A sealed ViewModelState whose only case here is the None object.
 */
package alnera.ru.common.ui.base

sealed class EmptyStates : ViewModelState {
    object None : EmptyStates()
}
