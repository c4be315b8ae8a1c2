/*
 * Content for the first button slot of the mascot dialog. It is a full-width, 40 dp tall label
 * showing a string resource, handed to GradientText with a two-stop blue linear gradient and white
 * text.
 */
package mascot.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R

internal val FadeInContent: @Composable AnimatedVisibilityScope.() -> Unit = {

    val text1 = stringResource(R.string.string_9012)

    GradientText(
        text = text1,
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        brush = Brush.linearGradient(
            0f to Color(0xFF3CDBFF),
            1f to Color(0xFF1372FF),
        ),
        color = Color.White,
        selector = ShowRefusedAction,
    )

}

/**
 * Handed to GradientText as selector; its body is empty, so invoking it does nothing.
 */
private val ShowRefusedAction = {}
