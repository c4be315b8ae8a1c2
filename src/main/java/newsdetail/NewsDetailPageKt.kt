/*
 * Shows a news article's link in a web view inside a titled layout and drives a
 * NewsDetailViewModel by sending it NewsAction values. NewsDetailPage sends Init once, then shows
 * either an error card or the web page, depending on uiState.isNetworkError. The web view reports
 * page starts, full progress and errors for its own URL back to the page as callbacks, and the
 * page turns each into an action. Both back paths go through logNewsExit, which calls onBack and
 * then logs how long the article was read.
 */
package newsdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.AnalyticsEvents
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.rememberWebViewState
import com.google.accompanist.web.WebView as AccompanistWebView
import com.raldanor.musicplayer.R
import app.compose.CommonButton
import app.compose.CommonLayoutWithTitleBar
import app.compose.VerticalSpacer
import app.compose.getLocalizedString as getAppString
import app.compose.logInfoIfEnabled
import app.compose.noIndicationClickable as noRippleClickable
import app.theme.AppTypography.montserratFamily as AppFontFamily
import app.theme.currentTextStyle as appColors

@Composable
fun NewsDetailPage(
    viewModel: NewsDetailViewModel = viewModel(),
    id: String,
    from: String,
    onBack: () -> Unit,
) {
    // Keyed on Unit, this runs once each time the page enters composition, so Init is not re-sent
    // on recomposition or when id or from change later.
    LaunchedEffect(Unit) {
        viewModel.handleAction(NewsAction.Init(newsId = id, entry = from))
    }
    // System back takes the same exit path as the title bar's back button, so both log the read
    // duration.
    BackHandler {
        logNewsExit(onBack, viewModel)
    }
    // The title text is the article link, empty while newsItem is null, and tapping it sends
    // OpenItem.
    CommonLayoutWithTitleBar("", onBack = {
        logNewsExit(onBack, viewModel)
    }, actions = {
        Text(
            text = viewModel.newsItem?.link ?: "",
            color = appColors().textColorPrimary,
            fontSize = 16.sp,
            fontFamily = AppFontFamily,
            lineHeight = 19.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .noRippleClickable(onClick = {
                    viewModel.handleAction(action = NewsAction.OpenItem)
                }),
        )
        VerticalSpacer(height = 16)
    },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // While the error flag is set, the web view leaves composition, so its remembered
                // state and progress are dropped and a fresh view loads the URL once the flag
                // clears.
                if (viewModel.uiState.isNetworkError) {
                    NetworkErrorView(onRetry = {
                        viewModel.handleAction(
                            action = NewsAction.ClickRetry)
                    })
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                    ) {
                        // No web view is created until the view model supplies a non-empty link;
                        // until then only the white background shows.
                        viewModel.newsItem?.link.orEmpty().let { url ->
                            if (url.isNotEmpty()) {
                                // Callbacks map to actions: each page start sends
                                // ShowIfNotLoading, progress reaching 100 sends SetNoNetworkFlag,
                                // and an error for the main URL sends ClickRefresh.
                                NewsWebView(Modifier.fillMaxSize(), url, onPageStart = {
                                    viewModel.handleAction(
                                        action = NewsAction.ShowIfNotLoading)
                                }, onLoadFinish = {
                                    viewModel.handleAction(
                                        action = NewsAction.SetNoNetworkFlag)
                                }, onError = {
                                    viewModel.handleAction(
                                        action = NewsAction.ClickRefresh)
                                })
                                Column(
                                    modifier = Modifier
                                        .padding(bottom = 30.dp)
                                        .align(Alignment.BottomCenter),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    val uiState = viewModel.uiState
                                    // The tip needs all three flags at once: showBottomTip,
                                    // isLoadFinished and no network error. It fades in and out
                                    // over 300 ms.
                                    AnimatedVisibility(
                                        visible = uiState.showBottomTip && uiState.isLoadFinished && !uiState.isNetworkError,
                                        enter = fadeIn(animationSpec = tween(300)),
                                        exit = fadeOut(animationSpec = tween(300)),
                                    ) {
                                        NewsBottomTip(viewModel = viewModel)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun NewsWebView(
    modifier: Modifier,
    url: String,
    onPageStart: () -> Unit = {},
    onLoadFinish: () -> Unit = {},
    onError: () -> Unit = {},
) {
    val context = LocalContext.current
    val webViewState = rememberWebViewState(url)
    // Load progress as a fraction from 0 to 1; it feeds the progress bar below.
    var progress by remember { mutableStateOf(0f) }
    // Created once with remember and no keys, so this client keeps the onLoadFinish it saw in the
    // first composition even if later recompositions pass another.
    val webChromeClient = remember {
        object : AccompanistWebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // WebView reports 0 to 100, so 45 becomes 0.45; coercion keeps out-of-range
                // reports inside 0..1.
                progress = (newProgress.toFloat() / 100).coerceIn(0f, 1f)
                logInfoIfEnabled("progress: " + progress, "music_news")

                // Each report that reaches exactly 100 calls onLoadFinish.
                if (progress == 1f) {
                    onLoadFinish()
                }
            }
        }
    }

    // Also remembered without keys, so url, onPageStart and onError here keep their values from
    // the first composition.
    val webViewClient = remember {
        object : AccompanistWebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // A null request or URL becomes an empty string, which is not an intent link and
                // goes to the default handling.
                val url = request?.url?.toString().orEmpty()
                // intent:// links are handed to other apps instead of being loaded in the page
                if (url.startsWith("intent://")) {
                    try {
                        // Adding CATEGORY_BROWSABLE and clearing component and selector means the
                        // intent cannot name a specific component and resolves only among
                        // browsable activities.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        context.startActivity(intent)
                    } catch (e: Throwable) {
                    }
                    return true
                }
                // All other schemes keep the default loading behaviour.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Forwarded on every page start, including navigations inside the view after the
                // first load.
                onPageStart()
            }

            // Used below API 23; newer versions report through the request-based overload
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // The version checks split the work between the two overloads, so on any device
                // only one of them calls onError and logs.
                if (Build.VERSION.SDK_INT < 23) {
                    try {
                        // Only an error for the exact URL the page was opened with counts.
                        // Failures of sub-resources or other pages, such as an image URL, do not
                        // trigger onError.
                        if (url == failingUrl) {
                            onError()
                        }
                    } catch (e: Throwable) {
                    }
                    logInfoIfEnabled("onReceivedError: $errorCode -- $description",
                        tag = "NewsWebView")
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        // Same rule as the older overload: a null request gives a null string,
                        // which never equals url.
                        if (url == request?.url?.toString()) {
                            onError()
                        }
                    } catch (e: Throwable) {
                    }
                    logInfoIfEnabled("onReceivedError: ${error?.errorCode} -- ${error?.description}",
                        tag = "NewsWebView")
                }
            }
        }
    }
    // The Box stacks the progress bar on top of the web view.
    Box(modifier = modifier) {
        // A color of 0 is fully transparent, so the white Box behind the web view shows through.
        // JavaScript is turned on as each view is created.
        AccompanistWebView(
            state = webViewState,
            modifier = Modifier.fillMaxSize(),
            onCreated = { webview ->
                webview.setBackgroundColor(0)
                webview.settings.javaScriptEnabled = true
            },
            client = webViewClient,
            chromeClient = webChromeClient,
        )
        // The bar shows only mid-load: it stays hidden before the first report (0) and after
        // completion (1).
        AnimatedVisibility(visible = progress > 0f && progress < 1f) {
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp),
                color = appColors().mainColor,
                backgroundColor = appColors().textColorPrimary,
            )
        }
    }
}

@Composable
private fun BoxScope.NetworkErrorView(onRetry: () -> Unit) {
    // Logs the reconnection event once each time the error card appears, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent("music_news", "act" to "music_reconnection")
    }

    // A translucent rounded card, 160 dp from the top and inset 30 dp on each side, centered in
    // the parent Box.
    Column(
        modifier = Modifier
            .padding(top = 160.dp)
            .padding(horizontal = 30.dp)
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .background(Color(0x33000000), RoundedCornerShape(12.dp)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.icon_news_network_error),
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.load_failed),
            color = appColors().textColorPrimary,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            fontFamily = AppFontFamily,
            lineHeight = 22.sp,
        )
        VerticalSpacer(height = 4)
        Text(
            text = stringResource(R.string.music_link_failure_tip),
            color = appColors().textColorSecondary,
            fontSize = 16.sp,
            fontFamily = AppFontFamily,
            lineHeight = 19.sp,
        )
        VerticalSpacer(height = 20)
        // The retry button only forwards to onRetry, which the page turns into ClickRetry.
        CommonButton(
            text = getAppString(R.string.music_reconnection),
            modifier = Modifier.height(32.dp),
            fontSize = 14.sp,
            contentPadding = PaddingValues(horizontal = 28.dp, vertical = 7.dp),
            onClick = { onRetry() },
        )
        VerticalSpacer(height = 27)
    }
}

/**
 * onBack runs first, then the duration is measured. A readStartTime of 0 means no start was
 * recorded, so 0 is logged.
 */
internal fun logNewsExit(onBack: () -> Unit, viewModel: NewsDetailViewModel) {
    onBack()
    // Whole seconds by integer division: a start 95,400 ms earlier gives 95.
    val duration =
        if (viewModel.readStartTime != 0L)
            (System.currentTimeMillis() - viewModel.readStartTime) / 1000
        else 0L
    // The duration is sent as a string under the key "time", together with the news_exit action.
    AnalyticsEvents.logEvent("music_news",
        "act" to "news_exit",
        "time" to duration.toString())
}
