/*
 * State type whose only value is None, for stateless view models.
 */
package tv.alnera.banners.presentation.base

sealed class EmptyStates : ViewModelState {

    object None : EmptyStates()
}
