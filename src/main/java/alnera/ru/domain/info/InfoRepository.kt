/*
 * Declares a contract for loading info, with an optional string-typed request interface.
 */
package alnera.ru.domain.info

import alnera.ru.domain.requests.RequestInterface

interface InfoRepository {
    /**
     * The argument defaults to null, so callers may omit it.
     */
    fun loadInfo(requestInterface: RequestInterface<String>? = null)
}
