/*
 * Shows a URL in a JavaScript-enabled WebView, with a title bar and close button above it and a
 * linear progress bar while the page loads. The chrome client turns the WebView's 0–100 progress
 * into a 0–1 fraction held in remembered state, and that state drives the bar's visibility and
 * value. The first time progress reaches full, showLoading is cleared and onProgressDone runs 500
 * ms later. WebViewScaffold supplies the page frame and hosts the bar and the WebView as its
 * content.
 */
package app.ui.widget

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.systemBarsPadding
import com.google.accompanist.web.WebView as AccompanistWebView
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.rememberWebViewState
import app.compose.autoMirror
import app.compose.rippleClickable
import app.theme.currentTextStyle as appColors
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 内置浏览器：标题栏 + 加载进度条 + WebView。
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun CommonWebView(
    value: String,
    onBack: () -> Unit,
    onProgressDone: () -> Unit = NoOpCallback,
) {
    // value is the URL the WebView loads.
    val webState = rememberWebViewState(value)
    val loadingProgress = remember { mutableStateOf(0f) }
    // Starts true and is only ever set to false, so onProgressDone fires at most once for the
    // remembered client.
    val showLoading = remember { mutableStateOf(true) }
    // Created once without keys, so the onProgressDone it calls is the one passed on the first
    // composition.
    val chromeClient = remember {
        object : AccompanistWebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                super.onProgressChanged(view, progress)
                // For example, 45 becomes 0.45, and out-of-range reports are clamped, so 120
                // becomes 1.
                loadingProgress.value = (progress / 100f).coerceIn(0f, 1f)
                if (loadingProgress.value == 1f) {
                    if (showLoading.value) {
                        showLoading.value = false
                        // 首次加载完成后延迟 500ms 再通知
                        MainScope().launch {
                            delay(500)
                            onProgressDone()
                        }
                    }
                }
            }
        }
    }

    WebViewScaffold(onBack) {
        // Visible only strictly between 0 and 1, so it stays hidden before the first report and
        // after completion. A later load that drops below 1 shows it again.
        AnimatedVisibility(visible = loadingProgress.value > 0f && loadingProgress.value < 1f) {
            LinearProgressIndicator(
                progress = loadingProgress.value,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The white box fills the space under the WebView while a page has not painted yet.
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            AccompanistWebView(
                state = webState,
                modifier = Modifier.fillMaxSize(),
                onCreated = { it.settings.javaScriptEnabled = true },
                chromeClient = chromeClient,
            )
        }
    }
}

/** 带关闭按钮和标题的页面框架，content 放在标题栏下方。 */
@Composable
fun WebViewScaffold(
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The background is applied before systemBarsPadding, so it fills the insets while the title bar and
    // content are kept inside them.
    Column(modifier = Modifier.fillMaxSize().background(appColors().background).systemBarsPadding()) {
        // The fixed 56 dp title bar holds the close icon and the title, with 10 dp of start
        // padding.
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(start = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // autoMirror is applied to the close icon. The click lambda is remembered per onBack,
            // so a new onBack yields a new handler.
            Image(
                painter = painterResource(R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp, 30.dp)
                    .autoMirror()
                    .rippleClickable(15.dp, onClick = remember(onBack) { { onBack() } }),
                contentScale = ContentScale.Inside,
            )
            // weight(1f) gives the title all width left after the icon, and long titles are cut to
            // one line with an ellipsis.
            Text(
                text = stringResource(2131952795),
                modifier = Modifier.weight(1f),
                color = appColors().textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Placed in the Column below the title bar, so CommonWebView's progress bar sits right
        // under the bar and the WebView fills the rest.
        content()
    }
}
