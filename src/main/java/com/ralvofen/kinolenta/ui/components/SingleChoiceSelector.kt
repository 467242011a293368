/*
 * Shows a field's title above one full-width tappable row per option, with a border on the row
 * equal to the given option. Selection is not stored here: SingleChoiceSelector passes each row
 * whether it matches the given option and forwards taps to onSelect, so the caller must feed the
 * chosen option back in.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.domain.models.OnboardingData
import com.ralvofen.kinolenta.ui.theme.utils.backgroundSecondary
import com.ralvofen.kinolenta.ui.theme.utils.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * A null option leaves every row unbordered.
 */
@Composable
fun SingleChoiceSelector(
    field: OnboardingData.Field,
    option: OnboardingData.Field.Option?,
    onSelect: (OnboardingData.Field.Option) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        AutoText(
            text = field.title,
            color = textSecondary
        )

        // Matching uses ==, so an option absent from field.options highlights nothing.
        field.options.forEach { opt ->
            SingleChoiceOption(
                label = opt.label,
                selected = opt == option,
                onClick = { onSelect(opt) }
            )
        }
    }
}

@Composable
private fun SingleChoiceOption(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(backgroundSecondary)
            .then(if (selected) Modifier.border(1.5.dp, textPrimary, shape) else Modifier)
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        AutoText(
            text = label,
            color = textPrimary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
@Preview
private fun SingleChoiceSelectorPreview() {
    WithPreviewColors {
    }
}
