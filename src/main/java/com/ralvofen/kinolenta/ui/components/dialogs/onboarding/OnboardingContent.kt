/*
 * Shows a full-screen onboarding form built from an OnboardingData: a title row, a scrollable
 * subtitle and list of fields, and a submit button. Each field's choice is held in one local map
 * keyed by field key. That map drives three things: the option shown in each selector, whether the
 * submit button is enabled, and the key-to-value map handed to onSubmit. The close icon, which
 * calls onDismiss, appears only when the onboarding is skippable.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.OnboardingData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.components.SingleChoiceSelector
import com.ralvofen.kinolenta.ui.theme.utils.backgroundBrand
import com.ralvofen.kinolenta.ui.theme.utils.backgroundBrandSecondary
import com.ralvofen.kinolenta.ui.theme.utils.backgroundPrimary
import com.ralvofen.kinolenta.ui.theme.utils.iconPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun OnboardingContent(
    onboarding: OnboardingData,
    onDismiss: () -> Unit,
    onSubmit: (Map<String, String?>) -> Unit,
) {
    // Maps field key to chosen option and starts empty. The remember has no key, so the choices
    // persist across recompositions even if a different onboarding is passed in.
    val selections = remember {
        mutableStateOf<Map<String, OnboardingData.Field.Option>>(emptyMap())
    }
    
    // Submitting is possible once at least one field has a selection
    fun canSubmit(): Boolean {
        return onboarding.fields.any { field -> field.key in selections.value }
    }

    // Fills the screen, paints the primary background and then pads for the system bars, so the
    // background also runs under the bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = null, indication = null, enabled = false) {}
            .background(backgroundPrimary)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // This spacer is as wide as the close icon on the right, which keeps the weighted
            // title centred between equal margins.
            if (onboarding.skippable) {
                Spacer(modifier = Modifier.size(32.dp))
            }

            AutoText(
                modifier = Modifier.weight(1f),
                color = textPrimary,
                text = onboarding.title,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            // There is no content description, so accessibility services get no label for this
            // close control.
            if (onboarding.skippable) {
                Image(
                    modifier = Modifier
                        .size(32.dp)
                        .clickable { onDismiss() }
                        .padding(vertical = 8.dp),
                    painter = painterResource(R.drawable.ic_dialog_close),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconPrimary),
                )
            }
        }

        // Weight 1f gives this column all the height left between the header and the button, so a
        // long field list scrolls while the button stays visible. The top padding sits outside the
        // scroll and the horizontal padding inside it.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            AutoText(
                modifier = Modifier.fillMaxWidth(),
                color = textPrimary,
                text = onboarding.subtitle,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )

            // Only SingleChoice fields have a branch here; each is rendered with its currently
            // selected option, or null if none.
            onboarding.fields.forEach { field ->
                when (field.type) {
                    is OnboardingData.Field.Type.SingleChoice -> {
                        // A new map is assigned rather than mutating the old one, so the state
                        // change triggers recomposition. Picking again for the same key overwrites
                        // the earlier option.
                        SingleChoiceSelector(
                            field = field,
                            option = selections.value[field.key],
                            onSelect = { option ->
                                selections.value = selections.value + (field.key to option)
                            },
                        )
                    }
                }
            }
        }

        // enabled is recomputed on every recomposition from canSubmit, so it turns on after the
        // first selection.
        BrandButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.onboarding_dialog_submit),
            brush = Brush.verticalGradient(
                colors = listOf(
                    backgroundBrand,
                    backgroundBrandSecondary,
                )
            ),
            enabled = canSubmit(),
            onClick = {
                onSubmit(
                    onboarding.fields.associate { field ->
                        field.key to (selections.value[field.key]?.value)
                    }
                )
            },
        )
    }
}

@Preview
@Composable
private fun OnboardingContentPreview() {
    WithPreviewColors {
    }
}
