/*
 * Passes a language code unchanged to the user repository and suspends until the update finishes.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.repositories.UserRepository
import javax.inject.Inject

class UpdateLanguageUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {

    suspend operator fun invoke(code: String) {
        userRepository.updateLanguage(code)
    }
}
