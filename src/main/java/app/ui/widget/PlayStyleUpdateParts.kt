package app.ui.widget

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.compose.NavigationHelper
import app.compose.encodeUriOrNone
import app.compose.rippleClickable
import app.compose.showImage
import app.compose.throttleClicksIfEnabled
import app.intent2.HomePagerRouter
import app.intent2.PersonalisePage
import app.util.appScope
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import dorrerix.PlayStyleInsertToDb
import dorrerix.PlayStyleUpdateLogic
import kotlinx.coroutines.launch
import java.io.File

/*
 * What the play-style update dialog (PlayStyleUpdateDialog) calls: its pictures are files that
 * PlayStyleUpdateLogic downloaded and unpacked.
 */

/** Loads [file] into the image cache; true when it decoded, so the dialog only shows whole. */
object ImagePreloader {
    suspend fun preload(context: Context, file: File): Boolean {
        if (!file.exists()) return false
        val request = ImageRequest.Builder(context).data(file).build()
        return context.imageLoader.execute(request) is SuccessResult
    }
}

/** A picture from a local file; [placeholderRes] -1 shows none while it loads. */
@Composable
fun FileImage(
    file: File,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    placeholderRes: Int = -1,
) {
    showImage(
        model = file,
        contentScale = contentScale,
        modifier = modifier.then(imageModifier),
        placeholder = placeholderRes,
        crossfade = false,
    )
}

/** The remote config's deep link, without the blanks a hand-written value may carry. */
fun normalizeLink(link: String): String = link.trim()

/** A click that a quick second tap can't repeat. */
fun Modifier.throttleClickable(onClick: () -> Unit): Modifier =
    throttleClicksIfEnabled().rippleClickable(onClick = onClick)

/** Writes the shown count that PlayStyleUpdateLogic left pending, off the composition. */
fun PlayStyleUpdateLogic.launchInsertToDb() {
    appScope().launch { PlayStyleInsertToDb.run() }
}

/** The user opened the style: the stored record is marked clicked (shown again only if allowed). */
suspend fun recordPlayStyleUpdate() = PlayStyleDataLoader.load()

/** Opens the personalise page on [targetPageType]'s tab, previewing [active1Key] when given. */
fun HomePagerRouter.navigateToPage(targetPageType: Int, from: String, active1Key: String?) {
    NavigationHelper.navigate(
        "${PersonalisePage.route}/$targetPageType/${from.encodeUriOrNone()}/${(active1Key ?: "").encodeUriOrNone()}"
    )
}

/** The dialog's button: the ad icon ([iconRes], -1 for none) tinted before the text. */
@Composable
fun CommonButton(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    textColor: Color,
    fontSize: TextUnit,
    iconRes: Int,
    iconColorFilter: ColorFilter?,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
) {
    Row(
        modifier
            .clip(RoundedCornerShape(50))
            .background(backgroundColor)
            .rippleClickable(onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconRes != -1) {
            Image(painterResource(iconRes), null, Modifier.size(20.dp), colorFilter = iconColorFilter)
            Spacer(Modifier.width(4.dp))
        }
        Text(text = text, color = textColor, fontSize = fontSize)
    }
}
