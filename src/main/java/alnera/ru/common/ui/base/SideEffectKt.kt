/*
 * Runs action on each side effect's content whenever getContentIfNotHandled returns non-null,
 * passing every item downstream unchanged.
 */
package alnera.ru.common.ui.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

fun <T : Any> Flow<SideEffect<out T>>.onEachSideEffect(action: suspend (T) -> Unit): Flow<SideEffect<out T>> =
    onEach { sideEffect ->
        sideEffect.getContentIfNotHandled()?.let { content ->
            action(content)
        }
    }
