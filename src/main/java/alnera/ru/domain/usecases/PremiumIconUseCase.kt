/*
 * Derives whether the premium icon should show from payment data held in config, and holds a check
 * that picks out Huawei TV builds by package and version name.
 */
package alnera.ru.domain.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import javax.inject.Inject

import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.models.ConditionsData

/**
 * The package names of the Huawei TV builds; none of them is named in this tree.
 */
private val TV_PACKAGES = emptyList<String>()

class PremiumIconUseCase @Inject constructor(
    private val configRepository: ConfigRepository,
    private val conditionsData: ConditionsData
) {
    // Emits true when the payment list is present and its first item is non-null; a null or empty
    // list gives false.
    fun getAvailability(): LiveData<Boolean> {
        return configRepository.getPaymentData().map { paymentData ->
            paymentData?.firstOrNull() != null
        }
    }
    // Needs a package listed in TV_PACKAGES, a second-to-last version character that parses as an
    // integer, and a final "H"; a name ending "5H" passes.
    private fun isHuaweiTV(): Boolean {
        if (TV_PACKAGES.contains(conditionsData.applicationId)) {
            val versionName = conditionsData.versionName
            val deviceKoef = versionName[versionName.length - 2].toString()
            val ending = versionName[versionName.length - 1].toString()

            try {
                deviceKoef.toInt()
            } catch (e: Exception) {
                return false
            }

            return ending == "H"
        }

        return false
    }
}
