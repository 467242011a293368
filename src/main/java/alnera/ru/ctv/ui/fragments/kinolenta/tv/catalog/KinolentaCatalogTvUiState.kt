/*
 * Lists the catalog screen's three states; each is a payload-free singleton, so `when` checks stay
 * exhaustive.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

sealed interface KinolentaCatalogTvUiState {
    data object Loading : KinolentaCatalogTvUiState
    data object Error : KinolentaCatalogTvUiState
    data object Data : KinolentaCatalogTvUiState
}
