package app.hide

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.NavigationHelper
import app.compose.rippleClickable
import app.context.AppContext
import app.theme.currentTextStyle
import kotlinx.coroutines.CoroutineScope

// The pieces of the hide-by-folder page (HideSongByFolderPage) under the names it calls them by.

/** The page's folder picker: the document-tree picker state of the hide pages, for songs or videos. */
typealias FolderPicker = ImagePickState

/** The picker's launcher, registered by the page on each composition. */
var FolderPicker.launcher: ActivityResultLauncher<Uri?>?
    get() = uriPair
    set(value) {
        uriPair = value
    }

/** A picked folder (null when cancelled) is scanned; onAction gets its path and the number of files found. */
fun FolderPicker.onResult(scope: CoroutineScope, uri: Uri?, onAction: (String, Int) -> Unit) =
    UriPickedHandler(scope, this, onAction)(uri)

/** Opens the picker at the primary storage's root. */
fun FolderPicker.open() = StorageTreeUriLoader(this)()

/** Whether the picker looks for songs (else videos). */
fun ImagePickState.isAudioSelected(): Boolean = enabled

/** The "add folder" button shows only where a document-tree picker can be opened. */
fun isFolderImportEnabled(): Boolean =
    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).resolveActivity(AppContext.appContext.packageManager) != null

/** System back on the page: onBack runs as the page is left. */
@Composable
fun BackPressHandler(onBack: () -> Unit) {
    BackHandler {
        onBack()
        NavigationHelper.back()
    }
}

/** A tip line with a link after it: tapping the link (the hidden list's name) calls onSwitchChanged. */
@Composable
fun SwitchTipItem(modifier: Modifier, primaryText: String, secondaryText: String, onSwitchChanged: () -> Unit) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(primaryText, Modifier.weight(1f), color = currentTextStyle().textPrimary, fontSize = 14.sp)
        Text(
            secondaryText,
            Modifier.rippleClickable(onClick = onSwitchChanged).padding(start = 8.dp),
            color = currentTextStyle().textSecondary,
            fontSize = 14.sp,
            textDecoration = TextDecoration.Underline
        )
    }
}
