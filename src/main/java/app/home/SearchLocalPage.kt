/*
 * Chooses the search screen's content from the view model's searchState. It shows nothing for
 * Empty, a centered progress indicator for Loading, a hint image for Error and an ad banner for
 * Loaded. SearchLocalPage hosts this content in a full-size box where any press clears focus.
 */
package app.home

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import common.PlayerBaseCombinedImage
import pages.PageSource
import pages.V7AdBanner
import theme.NewTheme

@Composable
fun SearchStateContent(searchViewModel: SearchLocalViewModel) {
    when (searchViewModel.searchState.value) {
        is SearchUiState.Empty -> {
        }

        is SearchUiState.Loading -> SearchDivider()

        is SearchUiState.Error -> SearchHintPlaceholder()

        is SearchUiState.Loaded -> {
            // The banner is keyed by the current keyword. When the ad is clicked,
            // onSearchTextChanged is called again with that same keyword.
            V7AdBanner(
                repo = PageSource.Search,
                keyword = searchViewModel.keyword,
                onAdClicked = { searchViewModel.onSearchTextChanged(searchViewModel.keyword) },
                hasReadyState = {
                    // Reports the flag once, then clears it
                    val ready = searchViewModel.bannerReady
                    searchViewModel.bannerReady = false
                    ready
                }
            )
        }

        else -> {
        }
    }
}

@Composable
fun SearchHintPlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 20.dp)
    ) {
        PlayerBaseCombinedImage(
            NewTheme.palette.textSecondary,
            R.drawable.icon_search_hint_loader,
            false,
            modifier = Modifier.height(400.dp)
        )
    }
}

@Composable
fun SearchDivider() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = NewTheme.colors.tertiaryBg)
    }
}

@Composable
fun SearchLocalPage(
    searchViewModel: SearchLocalViewModel = viewModel()
) {
    // The focus manager is read during composition so the pointer lambda can capture it, since
    // that lambda runs outside composition.
    val focusManager = LocalFocusManager.current

    Box {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // onPress fires on touch down, before any tap is confirmed. Focus is therefore
                    // cleared by any press in the content area, including presses that begin a
                    // scroll.
                    detectTapGestures(onPress = {
                        focusManager.clearFocus()
                    })
                }) {
            SearchStateContent(searchViewModel)
        }
    }
}
