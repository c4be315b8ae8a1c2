package app.music.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.currentTextStyle as appColors

// Decoration box that shows the given text around the inner text field, without background or indicator line
@OptIn(ExperimentalMaterialApi::class)
fun HintTextField(hint: String): @Composable (innerTextField: @Composable () -> Unit) -> Unit =
    { innerTextField ->
        val interactionSource = remember { MutableInteractionSource() }
        val textFieldContentPadding = PaddingValues(horizontal = 16.dp)
        val textFieldDefaultColors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            cursorColor = appColors().primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
        TextFieldDefaults.TextFieldDecorationBox(
            value = hint,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            colors = textFieldDefaultColors,
            contentPadding = textFieldContentPadding
        )
    }
