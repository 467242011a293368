package com.ralvofen.kinolenta.ui.screens.content

/**
 * Class that represents collection content ui state
 */
class CollectionContentUiState
