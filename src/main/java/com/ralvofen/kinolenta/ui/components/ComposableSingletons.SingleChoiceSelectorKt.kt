/*
 * Builds a sample single-choice gender field with three options and renders it through
 * SingleChoiceSelector, keeping the chosen option in remembered state. Each selection writes back
 * into that state, which recomposes the selector with the new choice. The third option carries a
 * null value, which stands for declining to answer, so the selector is exercised with a nullable
 * option value as well as ordinary strings.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvofen.kinolenta.domain.models.OnboardingData

object `ComposableSingletons$SingleChoiceSelectorKt` {
    @Suppress("UNCHECKED_CAST")
    internal val genderSelectorContent: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1803434846,
        tracked = false,
        block = @Composable {
            // The field is rebuilt on each recomposition, but only its options are read into
            // state, and only once.
            val field = OnboardingData.Field(
                key = "gender",
                title = "Выберите ваш пол",
                type = OnboardingData.Field.Type.SingleChoice,
                options = listOf(
                    OnboardingData.Field.Option(
                        value = "female",
                        label = "Женский",
                    ),
                    OnboardingData.Field.Option(
                        value = "male",
                        label = "Мужской",
                    ),
                    OnboardingData.Field.Option(
                        value = null,
                        label = "Предпочитаю не указывать",
                    ),
                ),
            )
            // remember keeps the choice across recompositions. The initial value is the last
            // option, whose value is null, so the selector first shows the decline option.
            var selectedOption by remember {
                mutableStateOf(
                    field.options.last(),
                )
            }

            // onSelect replaces the remembered option, so the shown selection follows each tap.
            // Without this assignment, the selector would keep showing the initial option.
            SingleChoiceSelector(
                field = field,
                option = selectedOption,
                onSelect = { selectedOption = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            )
        },
    ) as (Composer, Int) -> Unit
}
