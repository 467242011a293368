/*
 * Side-effect type with no cases, for view models that emit none.
 */
package tv.alnera.banners.presentation.base

sealed class EmptySideEffects : ViewModelSideEffect
