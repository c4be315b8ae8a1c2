/*
 * Shows a lyrics search web page for one song and layers prompts over it that lead the user to
 * copy lyrics back into the app. MusicLyricsSearchPage hands the song id and a hide callback to a
 * MusicLyricsSearchViewModel. It then turns back presses, dialog results and icon taps into
 * UiEvent actions sent through handleAction. The view model's showCopyWindow, showLyricsDialog and
 * showAdjustDialog states decide which dialog appears and whether the bottom tip bar shows, and
 * the page only reads these flags, never assigning them directly. NetworkErrorDialog draws the
 * copy guide with a loaded image and is shown from the page while the guide flag is on.
 */
package app.music.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.compose.CenterDialog
import app.compose.LoadingView
import app.compose.CommonButton
import app.compose.VerticalSpacer
import app.compose.getLocalizedString
import app.compose.rippleClickable
import app.compose.showTextDialog
import app.compose.throttleClicksIfEnabled
import app.dallezo.AppPrefs
import app.dallezo.rememberViewModelStoreOwner
import app.permission.PainterIcon
import app.theme.currentTextStyle
import app.theme.isDarkTheme
import app.ui.widget.CommonWebView
import app.util.AnalyticsEvents
import lyrics.MusicLyricsSave

/**
 * Shows a centred guide dialog with a bold title, an image area at a 3:2 width-to-height ratio and
 * a button; both the button and the dialog's own dismissal call onDismiss.
 */
@Composable
fun NetworkErrorDialog(onDismiss: () -> Unit) {
    CenterDialog(onDismiss = onDismiss) {
        Column {
            VerticalSpacer(20.dp)
            Text(
                text = stringResource(R.string.copy_lyrics_guide_title),
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                color = currentTextStyle.color,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            VerticalSpacer(20.dp)
            Box(Modifier.padding(horizontal = 20.dp).fillMaxWidth().aspectRatio(1.5f)) {
                // -1: loading, 0: failed to load the guide image
                var loadState by remember { mutableStateOf(-1) }
                // The spinner shows until loadImage reports a state; any reported value other than
                // -1 or 0 leaves only the loaded image visible.
                if (loadState == -1) {
                    LoadingView()
                } else if (loadState == 0) {
                    Image(
                        painter = painterResource(R.drawable.icon_network_error),
                        contentDescription = "no network",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                        colorFilter = if (isDarkTheme()) currentTextStyle.iconColorFilter else null
                    )
                }
                // Composed after the placeholder, so it is drawn above it in the Box; each onState
                // report writes loadState, which recomposes this block.
                loadImage(
                    modifier = Modifier.fillMaxSize(),
                    url = "https://img.example/d4/pic/guide/guide/1726131917429.gif?t=1726131917931",
                    contentScale = ContentScale.FillWidth,
                    onState = { loadState = it }
                )
            }
            VerticalSpacer(18.dp)
            CommonButton(
                text = getLocalizedString(R.string.string_got_it),
                modifier = Modifier.align(Alignment.CenterHorizontally)
                    .sizeIn(minWidth = 128.dp, minHeight = 32.dp, maxWidth = 240.dp, maxHeight = 64.dp),
                contentPadding = PaddingValues(6.dp),
                onClick = { onDismiss() }
            )
            VerticalSpacer(16.dp)
        }
    }
}

@Composable
fun MusicLyricsSearchPage(
    audioId: String,
    searchName: String,
    searchSinger: String,
    onPageHide: () -> Unit
) {
    // The key joins the current lifecycle owner's hash with the view model class name, so it
    // differs per lifecycle owner and stays the same across recompositions.
    val viewModelStoreOwner = rememberViewModelStoreOwner(
        "${LocalLifecycleOwner.current.hashCode()}_${MusicLyricsSearchViewModel::class.java.name}",
        true
    )
    val viewModel: MusicLyricsSearchViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)

    // Runs once when the page first enters composition, so the view model holds the song id and
    // the close callback before the user can act on the page.
    LaunchedEffect(Unit) {
        viewModel.songId = audioId
        viewModel.onLyricsApplied = onPageHide
    }

    CommonWebView(
        value = MusicLyricsSave.buildSearchUrl(searchName, searchSinger),
        onBack = {
            if (AppPrefs.showCopyLyricGuide) {
                // The flag is cleared before the guide is requested, so only the first back press
                // while it is set opens the guide; later presses ask for the bottom copy tips
                // instead.
                AppPrefs.showCopyLyricGuide = false
                viewModel.handleAction(UiEvent.ShowLyricGuideEvent(true))
            } else {
                viewModel.handleAction(UiEvent.ShowBottomCopyTipsEvent())
            }
        }
    )
    // The copy dialog takes priority over the guide: when both flags are true, only the copy
    // dialog is shown.
    if (viewModel.showCopyWindow.value) {
        showTextDialog(
            title = getLocalizedString(R.string.string_copy_lyrics),
            message = getLocalizedString(R.string.string_search_copy_name),
            confirmText = getLocalizedString(R.string.str_copy_lrc),
            dismissText = getLocalizedString(R.string.string_bump_app),
            onConfirm = {//copy
                if (it) {
                    // Only a true confirm result saves and logs; onResult below closes the dialog
                    // whatever the result was.
                    viewModel.handleAction(UiEvent.SaveLyricsAction(searchName, searchSinger))
                    AnalyticsEvents.logEvent("tips_banner_click")
                }
            },
            onResult = {
                viewModel.handleAction(UiEvent.ShowCopyDialogEvent(false))
            }
        )
    }else if (viewModel.showLyricsDialog.value) {
        // Keyed on Unit inside this branch, so the event is logged each time the guide enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            AnalyticsEvents.logEvent("copy_tips_win_show")
        }
        // Dismissing hides the guide first and then asks for the bottom tips, the same follow-up a
        // back press gives once the guide has been seen.
        NetworkErrorDialog {
            viewModel.handleAction(UiEvent.ShowLyricGuideEvent(false))
            viewModel.handleAction(UiEvent.ShowBottomCopyTipsEvent())
        }
    }

    // Fills the page and anchors its content at the bottom-left, so the tip bar sits along the
    // bottom edge over the web view.
    Box(
        Modifier.fillMaxSize().throttleClicksIfEnabled(),
        contentAlignment = Alignment.BottomStart
    ) {
        // Offsets equal to the bar's full height slide it in from below the bottom edge and back
        // out past it; only the entry waits 500 ms before starting.
        AnimatedVisibility(
            visible = viewModel.showAdjustDialog.value,
            enter = slideInVertically(animationSpec = tween(delayMillis = 500), initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it })
        ) {
            // 这里才是你真正要展开/收起的内容
            Row(
                Modifier.fillMaxWidth().background(currentTextStyle.tipsBackground),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.copy_lrc_tips),
                    fontSize = 16.sp,
                    modifier = Modifier.weight(1f).padding(vertical = 16.dp).padding(start = 16.dp),
                    color = currentTextStyle.color,
                )
                PainterIcon(
                    painter = painterResource(R.drawable.icon_lyric_question),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 4.dp).size(48.dp).rippleClickable(
                        radius = 24.dp,
                        bounded = false
                    ) {
                        // Reopens the guide without touching AppPrefs.showCopyLyricGuide, so the
                        // user can see it again after the first-time flag is cleared.
                        viewModel.handleAction(UiEvent.ShowLyricGuideEvent(true))
                    },
                    contentScale = ContentScale.Inside
                )
            }
        }
    }
}
