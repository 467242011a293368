/*
 * Implements AutoPushRepository by handing the project and push token straight to the injected
 * AutoPushRemoteSource, which does all the sending.
 */
package alnera.ru.common.data.repositories.push

import javax.inject.Inject

import alnera.ru.common.data.api.request.push.AutoPushRemoteSource
import alnera.ru.common.domain.models.push.Project
import alnera.ru.common.domain.repositories.push.AutoPushRepository

class AutoPushRepositoryImpl @Inject constructor(
    private val autoPushRemoteSource: AutoPushRemoteSource
) : AutoPushRepository {

    override fun sendToken(
        project: Project,
        token: String
    ) {
        autoPushRemoteSource.sendToken(project, token)
    }
}
