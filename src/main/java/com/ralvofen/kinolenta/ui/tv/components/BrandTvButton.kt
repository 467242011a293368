/*
 * Draws a TV Material3 button with a centered text label. By default its container and text colors
 * come from the app's TV theme, switching between unfocused and focused values as the button gains
 * and loses focus. The caller passes a plain Shape, which is wrapped into the ButtonShape the TV
 * Button needs, and a preview shows the button inside WithTvPreviewColors.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ButtonShape
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.ui.tv.theme.tvButtonFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvButtonFocusedText
import com.ralvofen.kinolenta.ui.tv.theme.tvButtonUnfocused
import com.ralvofen.kinolenta.ui.tv.theme.tvButtonUnfocusedText
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors

@Composable
fun BrandTvButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  shape: Shape = RoundedCornerShape(14.dp),
  containerColor: Color = tvButtonUnfocused,
  focusedContainerColor: Color = tvButtonFocused,
  contentColor: Color = tvButtonUnfocusedText,
  focusedContentColor: Color = tvButtonFocusedText,
) {
  // Only the base shape is passed here, so the library's defaults decide the shapes for the
  // focused and pressed states.
  val buttonShape: ButtonShape = ButtonDefaults.shape(shape)

  Button(
    onClick = onClick,
    modifier = modifier,
    colors = ButtonDefaults.colors(
      containerColor = containerColor,
      contentColor = contentColor,
      focusedContainerColor = focusedContainerColor,
      focusedContentColor = focusedContentColor,
    ),
    shape = buttonShape,
  ) {
    // Filling the width and centering the text keeps the label centered when the caller widens the
    // button through modifier.
    Text(
      text = text,
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center,
    )
  }
}

@Preview
@Composable
private fun Preview_BrandTvButton() {
  WithTvPreviewColors {
    BrandTvButton(
      text = "Ok",
      onClick = {},
    )
  }
}
