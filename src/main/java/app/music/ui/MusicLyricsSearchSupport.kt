package app.music.ui

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.theme.ColorData
import coil.compose.AsyncImage

// The lyrics search page's names (MusicLyricsSearchPage.kt) over the theme, coil and a WebView.

/** The theme's colours, read as a property by the page. */
internal val currentTextStyle: ColorData
    @Composable get() = app.theme.currentTextStyle()

internal val ColorData.color: Color get() = textColorPrimary

internal val ColorData.tipsBackground: Color get() = tipsBackgroundColor

/** A ripple click whose ripple may spill out of the bounds (an icon's circle of [radius]). */
internal fun Modifier.rippleClickable(radius: Dp, bounded: Boolean, onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = ripple(bounded = bounded, radius = radius), onClick = onClick)

/** A network image; [onState] gets 1 once it shows and 0 when it can't be loaded. */
@Composable
internal fun loadImage(modifier: Modifier, url: String, contentScale: ContentScale, onState: (Int) -> Unit) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        onSuccess = { onState(1) },
        onError = { onState(0) }
    )
}

/** The two-button dialog in the page's names: [onConfirm] gets the button, then [onResult] closes it. */
@Composable
internal fun showTextDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    onConfirm: (Boolean) -> Unit,
    onResult: (Boolean) -> Unit
) = app.compose.showTextDialog(
    title, message, confirmText, dismissText,
    onDismiss = { onResult(false) },
    onConfirm = { onConfirm(it); onResult(it) }
)

/**
 * The in-app browser of the lyrics search: a bar with a close icon (its tap goes to
 * [onClosePageHandleAction]) over a WebView showing [url]; [onDestroyWebView] runs when the page
 * leaves and its WebView is destroyed.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun CommonWebView(url: String, onDestroyWebView: () -> Unit, onClosePageHandleAction: () -> Unit) {
    val onDestroy = rememberUpdatedState(onDestroyWebView)
    Column(Modifier.fillMaxSize().background(currentTextStyle.backgroundColor)) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(start = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier.size(30.dp).rippleClickable(15.dp, false, onClosePageHandleAction)
            )
        }
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { webView ->
                webView.destroy()
                onDestroy.value()
            }
        )
    }
}
