/*
 * Keeps a paged list as a StateFlow of PaginationUiState, fetching pages through loadPage and
 * tracking the next page number, which pages have loaded and whether a fetch is running. Loads
 * start in scope coroutines: a Mutex serializes their setup, and the isLoading flag blocks
 * overlapping fetches. Each collected DataState updates nextPage, loadedPages and the published
 * state. The item edit methods work only once the state holds Data. Failed pages stay in
 * failedPage for retryFailedPage, reloadAllPagesAndAwait re-fetches every loaded page in order,
 * and restart or retry begin again from Loading.
 */
package com.ralvofen.kinolenta.ui.utils.pagination

import android.util.Log
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.utils.DataState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PaginationHandler<T>(
    private val scope: CoroutineScope,
    private val loadPage: (page: Int?) -> Flow<DataState<PaginationData<T>>>,
    private val minIndexToLoad: Int? = null,
    private val key: ((T) -> Any)? = null
) {
    /**
     * Starts as Loading. loadNextPage treats this state as the sign that the first page is still
     * due, since nextPage is null both before the first page and after the last.
     */
    private val _state = MutableStateFlow<PaginationUiState<T>>(PaginationUiState.Loading)
    val state = _state.asStateFlow()

    /**
     * Holds only the latest fetch job started by loadNextPage or retryFailedPage; restart cancels
     * it.
     */
    private var lastJob: Job? = null
    /**
     * The mutex is held only while a fetch is being started, so this flag is what stops a second
     * fetch from beginning until the first one's collect ends.
     */
    private var isLoading = false
    private val mutex = Mutex()
    private var nextPage: Int? = null
    /**
     * Page keys in the order they first loaded, with null for the first page;
     * reloadAllPagesAndAwait re-fetches exactly these.
     */
    private val loadedPages = mutableListOf<Int?>()

    /**
     * Requests the first page at once, with nextPage still null.
     */
    init {
        loadNextPage()
    }

    /**
     * Removes every item that areItemsTheSame matches and puts the new item first, so an item
     * already present moves to the top; does nothing unless the state is Data.
     */
    fun prependItem(item: T, areItemsTheSame: (T,T) -> Boolean) {
        val currentState = _state.value as? PaginationUiState.Data<T> ?: return

        val updatedList = currentState.data.filterNot {
            areItemsTheSame(it, item)
        }
        _state.value = currentState.copy(
            data = (listOf(item) + updatedList)
        )
    }

    fun contains(matcher: (T) -> Boolean): Boolean {
        val current = _state.value as? PaginationUiState.Data<T> ?: return false
        return current.data.any { matcher(it) }
    }

    /**
     * Same as prependItem, but matches with equals.
     */
    fun addItem(item: T) {
        val currentState = _state.value as? PaginationUiState.Data<T> ?: return

        val updatedList = currentState.data.filterNot {
            it == item
        }
        _state.value = currentState.copy(
            data = (listOf(item) + updatedList)
        )
    }

    /**
     * Drops every matching item, not just the first.
     */
    fun removeItem(matcher: (T) -> Boolean) {
        val currentState = _state.value as? PaginationUiState.Data<T> ?: return
        val updatedList = currentState.data.filterNot {
            matcher(it)
        }
        _state.value = currentState.copy(
            data = updatedList
        )
    }

    /**
     * Only the first match is replaced; with no match the state is left untouched.
     */
    fun replaceItem(predicate: (T) -> Boolean, newItem: T) {
        val currentState = _state.value as? PaginationUiState.Data<T> ?: return

        val index = currentState.data.indexOfFirst(predicate)
        if (index != -1) {
            val updatedList = currentState.data.toMutableList()
            updatedList[index] = newItem
            _state.value = currentState.copy(data = updatedList)
        }
    }

    /**
     * Like replaceItem, but the new value is built from the current one.
     */
    fun updateItem(
        predicate: (T) -> Boolean,
        transform: (T) -> T
    ) {
        val currentState = _state.value as? PaginationUiState.Data<T> ?: return

        val index = currentState.data.indexOfFirst(predicate)
        if (index != -1) {
            val updatedList = currentState.data.toMutableList()
            updatedList[index] = transform(updatedList[index])
            _state.value = currentState.copy(data = updatedList)
        }
    }

    /**
     * onUpdated runs after each fetch ends, including a cancelled or failed one. lastResponseItems
     * is passed only by the minIndexToLoad chain below, carrying the list built so far while it is
     * not yet published.
     */
    fun loadNextPage(onUpdated: (suspend () -> Unit)? = null, lastResponseItems: List<T>? = null) {
        if (!scope.isActive) return
        val isInitialLoading = _state.value is PaginationUiState.Loading
        val canLoadMore = nextPage != null
        // With state Data and nextPage null the last page has loaded, so nothing is fetched; with
        // state Loading the first page is still due.
        if (isLoading || (!canLoadMore && !isInitialLoading)) {
            return
        }

        scope.launch {
            mutex.withLock {
                // Checked again under the lock because several calls may pass the first check
                // before any of them sets the flag.
                if (isLoading) {
                    return@launch
                }

                isLoading = true

                // A shown list keeps its items and only gains the loading flag; from any other
                // state, such as Error, the state becomes Loading.
                _state.value = (_state.value as? PaginationUiState.Data<T>)?.copy(
                    isLoading = true
                ) ?: PaginationUiState.Loading
                // withLock ends as soon as this child job is launched, so the fetch itself runs
                // without the lock.
                lastJob = launch {
                    try {
                        loadPage(nextPage).collect { response ->
                            when (response) {
                                is DataState.Data -> {
                                    val item = response.item
                                    // Appends to the list as it is when the page arrives, so edits
                                    // made by the item methods during the fetch are kept.
                                    var currentItems = lastResponseItems ?: (_state.value as? PaginationUiState.Data<T>)?.data ?: emptyList()
                                    val currentPage = nextPage
                                    nextPage = item.nextPage
                                    // The key recorded is the page that was requested, read before
                                    // nextPage is replaced.
                                    if (!loadedPages.contains(currentPage)) {
                                        loadedPages += currentPage
                                    }

                                    currentItems = currentItems + item.items
                                    if (key != null) {
                                        currentItems = currentItems.distinctBy(key)
                                    }

                                    // Keeps fetching without publishing until the list exceeds
                                    // minIndexToLoad. With minIndexToLoad 20 and pages of 10, the
                                    // list grows to 10 and then 20, both at most 20, so a third
                                    // page is fetched and 30 items are shown. isLoading is cleared
                                    // first so the nested call is not turned away.
                                    if (minIndexToLoad != null && currentItems.size <= minIndexToLoad && nextPage != null) {
                                        isLoading = false
                                        loadNextPage(onUpdated, currentItems)
                                    } else {
                                        _state.value = PaginationUiState.Data(
                                            data = currentItems,
                                            canLoadMore = nextPage != null,
                                            isLoading = false
                                        )
                                    }
                                }

                                DataState.Error -> {
                                    // nextPage is still the page requested, so null here means the
                                    // first page failed and there is no list to show; otherwise
                                    // the list stays and failedPage names the page to retry.
                                    _state.value = if (nextPage == null) {
                                        PaginationUiState.Error
                                    } else if (lastResponseItems != null) {
                                        PaginationUiState.Data(
                                            data = lastResponseItems,
                                            canLoadMore = true,
                                            isLoading = false,
                                            failedPage = nextPage
                                        )
                                    } else {
                                        (_state.value as? PaginationUiState.Data<T>)?.copy(
                                            isLoading = false,
                                            failedPage = nextPage
                                        ) ?: PaginationUiState.Error
                                    }
                                }

                                DataState.Loading -> { }
                            }
                        }
                        isLoading = false
                        onUpdated?.invoke()
                    } catch (e: CancellationException) {
                        // Ignore cancellations.
                        isLoading = false
                        onUpdated?.invoke()
                    } catch (e: Throwable) {
                        isLoading = false
                        onUpdated?.invoke()
                        throw e
                    }
                }
            }
        }
    }
    /**
     * Does nothing unless the shown list has a failedPage. The page's items are added to the list
     * as it was when this was called.
     */
    fun retryFailedPage() {
        val currentState = _state.value as? PaginationUiState.Data<T> ?: return
        val failedPage = currentState.failedPage ?: return

        scope.launch {
            mutex.withLock {
                if (isLoading) return@launch
                isLoading = true

                _state.value = currentState.copy(isLoading = true)

                lastJob = launch {
                    try {
                        loadPage(failedPage).collect { response ->
                            when (response) {
                                is DataState.Data -> {
                                    val item = response.item
                                    nextPage = item.nextPage
                                    if (!loadedPages.contains(failedPage)) {
                                        loadedPages += failedPage
                                    }

                                    val combinedList = currentState.data + item.items
                                    // Without key, items are deduplicated by equals.
                                    val distinctList = key?.let { combinedList.distinctBy(it) } ?: combinedList.distinct()

                                    _state.value = PaginationUiState.Data(
                                        data = distinctList,
                                        canLoadMore = nextPage != null,
                                        isLoading = false,
                                        failedPage = null
                                    )
                                }
                                is DataState.Error -> {
                                    // Falls back to the list captured at call time, with the same
                                    // failed page, so it can be retried again.
                                    _state.value = currentState.copy(
                                        isLoading = false,
                                        failedPage = failedPage
                                    )
                                }
                                DataState.Loading -> {}
                            }
                        }
                    } catch (e: CancellationException) {
                        // Ignore cancellations.
                    } catch (e: Throwable) {
                        isLoading = false
                        throw e
                    }
                    // Also reached after a swallowed cancellation, so the flag is cleared in that
                    // case too.
                    isLoading = false
                }
            }
        }
    }

    fun reloadAllPages() {
        scope.launch {
            reloadAllPagesAndAwait()
        }
    }

    /**
     * Unlike loadNextPage, the lock is held for the whole reload, so restart and retry wait until
     * it ends. If a fetch is already running it returns at once. No loading state is shown
     * meanwhile.
     */
    suspend fun reloadAllPagesAndAwait() {
        mutex.withLock {
            if (isLoading) return

            isLoading = true

            try {
                // Null, the first page, sorts as 0 so it is reloaded first. If a page errors, the
                // reload stops there: as in loadNextPage, a failed first page turns state to Error,
                // a later one keeps the pages before it and is left in failedPage for
                // retryFailedPage, and nextPage points at it again.
                val pagesToReload = loadedPages.toList().sortedBy { it ?: 0 }
                // The rebuilt list replaces the shown one, so items added or edited through the
                // item methods are lost unless a page returns them.
                var allItems = mutableListOf<T>()
                var newNextPage: Int? = null

                for (page in pagesToReload) {
                    var failed = false
                    loadPage(page).collect { response ->
                        when (response) {
                            is DataState.Data -> {
                                // Each page's items go after all earlier pages. When key is set,
                                // the list is deduplicated after every page.
                                allItems.addAll(response.item.items)

                                if (key != null) {
                                    allItems = allItems.distinctBy(key).toMutableList()
                                }

                                // The last page's nextPage decides canLoadMore at the end; the
                                // nextPage field itself changes only on an error.
                                newNextPage = response.item.nextPage
                            }

                            is DataState.Error -> {
                                failed = true
                                nextPage = page
                                _state.value = if (page == null) {
                                    PaginationUiState.Error
                                } else {
                                    PaginationUiState.Data(
                                        data = allItems,
                                        canLoadMore = true,
                                        isLoading = false,
                                        failedPage = page
                                    )
                                }
                            }

                            DataState.Loading -> { }
                        }
                    }
                    // Returns out of the whole function; the finally block still clears isLoading.
                    if (failed) return
                }

                _state.value = PaginationUiState.Data(
                    data = allItems,
                    canLoadMore = newNextPage != null,
                    isLoading = false
                )

            } catch (e: CancellationException) {
                // Ignore cancellations.
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * Cancels the running fetch, forgets all paging progress and fetches the first page again.
     * loadNextPage launches a new coroutine that waits for this lock, and because the state is
     * already Loading it passes with nextPage null.
     */
    fun restart() {
        scope.launch {
            mutex.withLock {
                lastJob?.cancel()

                lastJob = null
                nextPage = null
                isLoading = false
                loadedPages.clear()

                _state.emit(PaginationUiState.Loading)

                loadNextPage()
            }
        }
    }

    /**
     * Clears the list by returning to Loading but keeps nextPage and loadedPages. The page fetched
     * is whichever one nextPage holds, and the new list starts from that page's items alone. A
     * running fetch is not cancelled.
     */
    fun retry() {
        scope.launch {
            mutex.withLock {
                isLoading = false

                _state.value = PaginationUiState.Loading

                loadNextPage()
            }
        }
    }

    /**
     * Suspends until the list has more than targetIndex items or loading settles, then calls
     * callback. It returns without calling it if the scope is inactive or the state is not Data.
     */
    suspend fun loadUntilIndex(targetIndex: Int, callback: () -> Unit) {
        if (!scope.isActive) return

        val currentState = state.value as? PaginationUiState.Data<T> ?: return
        if (currentState.data.size > targetIndex || !currentState.canLoadMore) {
            callback()
            return
        }

        val startSize = currentState.data.size // Запоминаем текущий размер списка

        Log.d("PaginationHandler", "loadNextPage was called")
        // After each fetch that changed the list size, onUpdated calls this function again with an
        // empty callback, so fetching continues page by page while only the outer call's callback
        // fires. For targetIndex 45, 20 items and pages of 20, the list grows to 40 and then 60,
        // and the wait below ends at 60.
        loadNextPage(
            onUpdated = {
                Log.d("PaginationHandler", "loadNextPage is loading = $isLoading")
                val updatedState = state.value as? PaginationUiState.Data<T> ?: return@loadNextPage
                if (updatedState.data.size != startSize) {
                    loadUntilIndex(targetIndex) { }
                }
            }
        )

        // Ожидаем, пока в `state` не появится элемент с индексом `targetIndex`
        val dataState = state.filter {
            // Waiting also ends on Error, or on a later, settled Data that cannot grow further
            // because no pages remain or a page failed. The identity check skips the state seen at
            // the start.
            it is PaginationUiState.Error || (it is PaginationUiState.Data && (it.data.size > targetIndex ||
                (it !== currentState && !it.isLoading && (!it.canLoadMore || it.failedPage != null))))
        }
            .firstOrNull()
        if (dataState != null) {
            callback()
        }
    }
}
