package alnera.ru.domain.usecases

import io.reactivex.Single

import alnera.ru.domain.config.ConfigRepository

/**
 * The terms of use and privacy policy documents: the config's documents, else the given
 * template links.
 */
class PoliciesUseCase(
    private val configRepository: ConfigRepository,
    private val termsTemplateLink: String,
    private val privacyPolicyTemplateLink: String,
) {

    /**
     * A null or blank URL and any error both give the template link, so this Single never fails.
     */
    fun getPrivacyPolicy(): Single<String> =
        configRepository.getDocsData()
            .map { it.privacyPolicyUrl?.takeIf { url -> url.isNotBlank() } ?: privacyPolicyTemplateLink }
            .onErrorReturnItem(privacyPolicyTemplateLink)

    /**
     * Same fallback rules as the privacy policy.
     */
    fun getUserAgreement(): Single<String> =
        configRepository.getDocsData()
            .map { it.userAgreementUrl?.takeIf { url -> url.isNotBlank() } ?: termsTemplateLink }
            .onErrorReturnItem(termsTemplateLink)
}
