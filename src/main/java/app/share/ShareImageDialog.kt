/*
 * Shows a bottom dialog of share targets for an image, loaded once in the background and laid out
 * in a four-column grid. A LaunchedEffect fetches and sorts the targets on the IO dispatcher, puts
 * a local save entry first, then publishes the result into a remembered snapshot list. Until that
 * list fills, the box shows a loading indicator. Afterwards ShareMusicGridBuilder draws each entry
 * and passes taps to onShare.
 */
package app.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.compose.AnimBottomDialog
import app.compose.LoadingView
import app.compose.VerticalSpacer
import app.compose.getLocalizedString
import androidx.compose.foundation.layout.navigationBarsPadding
import app.context.getAppContext
import app.theme.isDarkTheme
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ShareImageDialog(onDismiss: () -> Unit, onShare: (ShareAppInfo) -> Unit) {
    // Remembered so the loaded entries survive recomposition; it starts empty, and that empty
    // state is what shows the spinner.
    val data = remember { mutableStateListOf<ShareAppInfo>() }
    // Keyed on Unit, so the load runs once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        val resultData: List<ShareAppInfo> = withContext(Dispatchers.IO) {
            // Packages missing from SHARE_PACKAGES get an index of -1 and sort last. With
            // SHARE_PACKAGES = [a, b], the order becomes b (1), then a (0), then the unknown ones
            // (-1). sortedWith is stable, so unknown packages keep their original relative order.
            ShareMusicViewModel.buildShareTargets(
                2, null
            ).sortedWith { first, second ->
                // Higher index in the package list comes first
                compareValues(
                    ShareMusicViewModel.SHARE_PACKAGES.indexOf(second.pkgName),
                    ShareMusicViewModel.SHARE_PACKAGES.indexOf(first.pkgName)
                )
            }.toMutableList().apply {
                // Inserted after sorting, so the save entry always leads the list whatever the
                // package order is.
                add(
                    0, ShareAppInfo(
                        "save_image",
                        "",
                        R.string.save_to_local.getLocalizedString(),
                        ContextCompat.getDrawable(getAppContext(), R.drawable.icon_share_save),
                        "save"
                    )
                )
            }
        }
        // Runs back on the effect's context once withContext returns, so the state list changes in
        // a single step and the grid replaces the spinner. The save entry is always present, so
        // the list is never empty after loading.
        data.addAll(resultData)
    }
    AnimBottomDialog(
        horizontalAlignment = Alignment.CenterHorizontally,
        onDismiss = onDismiss
    ) {
        VerticalSpacer(16.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
                .background(
                    Color.Black.copy(alpha = if (isDarkTheme()) 0.1f else 0.3f),
                    RoundedCornerShape(4.dp)
                )
        ) {
            // The spinner also stays if the effect is cancelled before addAll runs.
            if (data.isEmpty()) {
                LoadingView(Modifier.size(32.dp), 2.dp)
            } else {
                // Items are read from the same snapshot list the effect fills.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .navigationBarsPadding()
                        .fillMaxWidth(),
                    content = ShareMusicGridBuilder(data, onShare)
                )
            }
        }
    }
}
