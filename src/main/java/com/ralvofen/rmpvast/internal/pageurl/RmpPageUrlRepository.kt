package com.ralvofen.rmpvast.internal.pageurl

/**
 * Репозиторий адреса страницы проигрывателя.
 */

internal interface RmpPageUrlRepository {

    /**
     * May return null when nothing has been stored yet.
     */
    fun getPageUrl(): String?
}
