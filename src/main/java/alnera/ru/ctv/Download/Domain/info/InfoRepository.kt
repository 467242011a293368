/*
 * Declares one call that loads info, reporting to an optional callback.
 */
package alnera.ru.ctv.Download.Domain.info

import alnera.ru.domain.requests.RequestInterface

interface InfoRepository {

    fun loadInfo(requestInterface: RequestInterface<String>? = null)
}
