package alnera.ru.domain.usecases

import alnera.ru.domain.config.ConfigRepository

/**
 * The terms of use and privacy policy documents: the config's documents, else the given
 * template links.
 */
class PoliciesUseCase(
    private val configRepository: ConfigRepository,
    private val termsTemplateLink: String,
    private val privacyPolicyTemplateLink: String,
)
