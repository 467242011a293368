/*
 * Returns a suspend block, run with a CoroutineScope receiver, that calls
 * fetchCategoriesFromNetwork.
 */
package com.ralvofen.kinolenta.data.api.repositories

import kotlinx.coroutines.CoroutineScope

private fun TitlesRepositoryImpl.categoriesFetchBlock(): suspend CoroutineScope.() -> Unit = {
    fetchCategoriesFromNetwork()
}
