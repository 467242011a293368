/*
 * Declares handing a push token over for a given Project, returning nothing.
 */
package alnera.ru.common.domain.repositories.push

import alnera.ru.common.domain.models.push.Project

interface AutoPushRepository {
    fun sendToken(project: Project, token: String)
}
