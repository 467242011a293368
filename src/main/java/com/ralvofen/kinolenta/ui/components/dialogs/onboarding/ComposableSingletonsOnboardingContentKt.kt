/*
 * Keeps one shared composable lambda that renders OnboardingContent with a fixed gender-and-age
 * step and do-nothing callbacks. Each run checks whether it may skip, optionally opens a trace
 * section, builds the step data, fetches or creates the two remembered callbacks in balanced
 * replace groups, and then calls OnboardingContent with the current composer.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.onboarding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralvofen.kinolenta.domain.models.OnboardingData

object `ComposableSingletons$OnboardingContentKt` {
  /**
   * The cast at the end is needed because composableLambdaInstance does not return this exact
   * function type; the key 1806855760 is reused for tracing below.
   */
  @Suppress("UNCHECKED_CAST")
  internal val genderAndAgeStepContent: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1806855760, false,
      {
        composer: Composer, changed: Int ->
        sourceInformation(composer, "C179@7473L2,180@7500L2,145@5615L1898:OnboardingContent.kt#s9uab3")
        // Work is skipped only when the low two bits of changed equal 2 and the composer reports
        // skipping; for example, changed = 2 while skipping goes to skipToGroupEnd, while changed
        // = 0 always renders.
        if ((changed and 3) != 2 || !composer.skipping) {
          if (isTraceInProgress()) {
            traceEventStart(1806855760, changed, -1,
                "com.ralvofen.kinolenta.ui.components.dialogs.onboarding.ComposableSingletons\$OnboardingContentKt.lambda\$1806855760.<anonymous> (OnboardingContent.kt:145)")
          }
          // Step data is rebuilt on every run that is not skipped: a gender field with three
          // options and an age field with six ranges, both SingleChoice.
          val stepData: OnboardingData = OnboardingData(
            true,
                  "Расскажите немного о себе",
                  "Это поможет нам подбирать контент под вас",
                  listOf(OnboardingData.Field("gender", "Выберите ваш пол",
                                      OnboardingData.Field.Type.SingleChoice, listOf(OnboardingData.Field.Option("female", "Женский"),
                                          OnboardingData.Field.Option("male", "Мужской"),
                                          OnboardingData.Field.Option("prefer_not_to_say", "Предпочитаю не указывать"))),
                                  OnboardingData.Field("age", "Выберите свой возраст", OnboardingData.Field.Type.SingleChoice, listOf(OnboardingData.Field.Option("under_18", "До 18"),
                                          OnboardingData.Field.Option("18_24", "18–24"),
                                          OnboardingData.Field.Option("25_34", "25–34"),
                                          OnboardingData.Field.Option("35_44", "35–44"),
                                          OnboardingData.Field.Option("45_54", "45–54"),
                                          OnboardingData.Field.Option("55_plus", "55+"))))
          )
          // Both callbacks are no-ops, remembered so they stay stable across recompositions
          composer.startReplaceGroup(1849434622)
          sourceInformation(composer, "CC(remember):OnboardingContent.kt#9igjgp")
          var onDismiss = composer.rememberedValue()
          // Composer.Empty means nothing is stored in this slot yet, so the lambda is created once
          // and saved, and later runs reuse the stored instance.
          if (onDismiss === Composer.Empty) {
            onDismiss = { }
            composer.updateRememberedValue(onDismiss)
          }
          composer.endReplaceGroup()
          // Each startReplaceGroup must be closed by endReplaceGroup before the next one opens, or
          // the composer's groups would be left unbalanced.
          composer.startReplaceGroup(1849434622)
          sourceInformation(composer, "CC(remember):OnboardingContent.kt#9igjgp")
          var onSubmit = composer.rememberedValue()
          if (onSubmit === Composer.Empty) {
            onSubmit = { _: Map<String, String?> -> }
            composer.updateRememberedValue(onSubmit)
          }
          composer.endReplaceGroup()
          // The casts are needed because rememberedValue returns an untyped value.
          OnboardingContent(stepData, onDismiss as () -> Unit,
              onSubmit as (Map<String, String?>) -> Unit, composer, 432)
          // This call pairs with traceEventStart and is guarded by the same check, so a trace
          // section is closed only if one was opened.
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>
}
