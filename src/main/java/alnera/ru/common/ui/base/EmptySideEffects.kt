/*
 * A sealed ViewModelSideEffect with no cases declared here, for view models without side effects.
 */
package alnera.ru.common.ui.base

sealed class EmptySideEffects : ViewModelSideEffect
