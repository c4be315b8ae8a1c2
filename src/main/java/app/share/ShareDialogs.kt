/*
 * Shows the share sheet as an animated bottom dialog. A tinted box of fixed height shows a loading
 * spinner until the view model's shareApps list has entries, and then a four-column grid of
 * ShareAppItem cells. The view model comes from a remembered store owner. Each cell passes the
 * tapped app to onShare, and closing the dialog calls onDismiss.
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
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import theme.isDarkTheme
import app.dallezo.rememberViewModelStoreOwner
import app.compose.AnimBottomDialog
import app.compose.VerticalSpacer
import app.compose.throttleClicksIfEnabled

object ShareDialogs {

    @JvmStatic
    @Composable
    fun showShareDialog(
        onDismiss: () -> Unit,
        onShare: (ShareAppInfo) -> Unit,
    ) {
        // The view model lives in a store owner keyed by the current lifecycle owner and the view model class
        val owner = rememberViewModelStoreOwner(
            "${LocalLifecycleOwner.current.hashCode()}_${ShareAppsViewModel::class.java.name}",
            true
        )
        // viewModel scopes the instance to this owner, not to the default store of the enclosing
        // screen.
        val vm: ShareAppsViewModel = viewModel(viewModelStoreOwner = owner)

        AnimBottomDialog(
            horizontalAlignment = Alignment.CenterHorizontally,
            onDismiss = onDismiss
        ) {
            VerticalSpacer(16.dp)

            // The box keeps a 240 dp height in both states, so the sheet keeps its size when the
            // grid replaces the spinner. The black tint is 0.1 alpha in the dark theme and 0.3 in
            // the light one.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp)
                    .background(
                        color = Color.Black.copy(alpha = if (isDarkTheme()) 0.1f else 0.3f),
                        shape = RoundedCornerShape(4.dp)
                    )
            ) {
                // The spinner shows for as long as shareApps reads as empty; no separate loading
                // flag is checked.
                if (vm.shareApps.isEmpty()) {
                    ShareLoadingSpinner(Modifier.size(32.dp), 2)
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .throttleClicksIfEnabled()
                            .fillMaxWidth()
                    ) {
                        // Cells are given no key, so the grid tracks them by their position in
                        // shareApps.
                        items(vm.shareApps) { appInfo ->
                            ShareAppItem(appInfo, onShare)
                        }
                    }
                }
            }
        }
    }
}
