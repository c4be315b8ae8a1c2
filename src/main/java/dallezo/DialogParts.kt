package dallezo

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.showImage

/** The shape of the listen-together bottom dialogs: rounded top corners. */
internal val bottomDialogShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

/** Shows this image url (an avatar), with [loadingAvatar] while it loads and when it fails. */
@Composable
internal fun String.asImage(modifier: Modifier = Modifier, loadingAvatar: Int) =
    showImage(this, modifier = modifier, placeholder = loadingAvatar, error = loadingAvatar)
