/*
 * Holds one shared composable lambda that is drawn inside a box. The lambda lays out a
 * start-aligned column with two 120dp dividers, drawn in the current text colour at 10% alpha and
 * separated by a spacer of 35.
 */
package app.music.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.VerticalSpacer
import app.theme.currentTextStyle

internal object WheelPickerHolder {
    val wheelPickerContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start
        ) {
            Divider(
                modifier = Modifier.width(120.dp),
                color = currentTextStyle().textColor
                    .copy(alpha = 0.1f)
            )
            // The spacer's size sets the gap between the two lines, so changing it moves the lower
            // divider.
            VerticalSpacer(35)
            Divider(
                modifier = Modifier.width(120.dp),
                color = currentTextStyle().textColor
                    .copy(alpha = 0.1f)
            )
        }
    }
}
