package common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.compose.autoMirror

/** The drawable [res] tinted with [tint], mirrored under a right-to-left layout when [autoMirror]. */
@Composable
fun PlayerBaseCombinedImage(tint: Color, @DrawableRes res: Int, autoMirror: Boolean, modifier: Modifier = Modifier) {
    Image(painterResource(res), null, modifier.autoMirror(autoMirror), colorFilter = ColorFilter.tint(tint))
}
