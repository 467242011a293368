package alnera.ru.domain.usecases

import android.content.Context

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.info.InfoRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.utils.models.Configuration

/**
 * What the main screen does once when it is created.
 */
class OnCreateUseCase(
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
    private val configuration: Configuration,
    private val infoRepository: InfoRepository,
    private val context: Context,
)
