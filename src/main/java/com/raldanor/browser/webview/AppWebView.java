/*
 * A WebView that is also a LifecycleOwner and a JsCallback, configured once in its constructor.
 * Platform chrome and page-load callbacks go to _chromeEventDispatcher and _webEventDispatcher,
 * whose event lists hold adapters built around _internalUICallback. That callback forwards to the
 * optional external webViewUICallback and adds preview capture and page parsing. lastParseUrl is
 * shared between onPageStarted and tryParse so each load is parsed at most once per URL. The
 * lifecycle moves to ON_CREATE in the constructor, ON_RESUME and ON_PAUSE with onResume and
 * onPause, and ON_DESTROY in onDestroy, after which the view is not reusable.
 */
package com.raldanor.browser.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cj.JsCallback;
import cj.ShareAppInfo;

import com.raldanor.script.jsinterface.BaseJsObject;

import dc.CoroutineLauncher;
import app.logging.Logger;

import dn.StringReplace;
import kotlin.text.StringsKt;

import fn.DefaultDispatcher;

import gc.JsResultAction;
import gc.PageParseAction;
import gc.ParseInfo;
import gc.WebParser;

import hc.ThemeAction;

import kotlin.ResultKt;
import in.ValueFlow;
import in.ValueFlowImpl;

import mc.ChromeEventDispatcher;
import mc.DefaultWebClient;
import mc.RecommendAction;
import mc.WebClientAdapter;
import mc.WebEventDispatcher;
import mc.WebUICallback;

import mo.StatisticsReporter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.AnalyticsEvents;

@SuppressLint({"SetJavaScriptEnabled"})
@StabilityInferred(parameters = 0)
public final class AppWebView extends WebView implements LifecycleOwner, JsCallback {
    public static final int $stable = 8;
    // Lifecycle state of this view, driven by its own constructor, onResume, onPause and onDestroy
    // rather than by the host.
    private final LifecycleRegistry _lifecycleRegistry;
    private final ChromeEventDispatcher _chromeEventDispatcher;
    // Fixed callback handed to the dispatcher adapters; it relays to webViewUICallback, which can
    // be swapped or cleared without re-registering anything.
    private final WebUICallback _internalUICallback;
    private final WebEventDispatcher _webEventDispatcher;
    // Object exposed to page scripts as appInterface; it is reset before each new parse and on
    // destroy.
    private ShareAppInfo jsObject;
    // Last URL handed to page parsing; it is cleared to "" on every page start so a reload of the
    // same URL parses again.
    public String lastParseUrl;
    // External listener; every relay checks it for null, so events are dropped while it is unset.
    private WebUICallback webViewUICallback;

    public AppWebView(Context context) {
        this(context, (AttributeSet) null, 2, (DefaultConstructorMarker) null);
    }

    public AppWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The context must itself be a LifecycleOwner; any other context fails this cast and the
        // constructor throws.
        this._lifecycleRegistry = new LifecycleRegistry((LifecycleOwner) context);
        this._chromeEventDispatcher = new ChromeEventDispatcher();
        this._webEventDispatcher = new WebEventDispatcher();
        this._internalUICallback = new WebUICallback() {
            // URL of the most recent page start, used when progress reaches 100 to choose the page
            // to parse.
            public String lastUrl = "";

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Clearing lastParseUrl here lets tryParse run again even when the new load has
                // the same URL as the last parse.
                AppWebView.this.lastParseUrl = "";
                this.lastUrl = url;
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onPageStarted(webView, url, bitmap);
                }
                WebParser.INSTANCE.parseStart(webView, url);
            }

            @Override
            public void onPagePreview(String url, boolean complete) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onPagePreview(url, complete);
                }
                // Runs after the external relay, so the listener learns of the preview request
                // first and receives the bitmap later through onPreviewGenerated.
                AppWebView.this.generatePreview(url, complete);
            }

            // Left empty because generatePreview delivers bitmaps straight to webViewUICallback,
            // not through this callback.
            @Override
            public void onPreviewGenerated(String url, boolean complete, Bitmap bitmap) {
                Intrinsics.checkNotNullParameter(url, "url");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    return webViewUICallback.shouldOverrideUrlLoading(webView, url);
                }
                // With no external listener, false lets the WebView load the URL itself.
                return false;
            }

            @Override
            public void onReceivedIcon(Bitmap bitmap) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onReceivedIcon(bitmap);
                }
            }

            @Override
            public void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onShowCustomView(view, orientation, customViewCallback);
                }
            }

            @Override
            public void onHideCustomView() {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onHideCustomView();
                }
            }

            @Override
            public void onUpdateVisitedHistory(WebView webView, String url) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onUpdateVisitedHistory(webView, url);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onReceivedTitle(title);
                }
            }

            @Override
            public void onLoadComplete() {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onLoadComplete();
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onProgressChanged(progress);
                }
                // Progress can reach 100 several times for one load; the lastParseUrl check in
                // tryParse keeps that to one parse per URL.
                if (progress >= 100) {
                    AppWebView appWebView = AppWebView.this;
                    appWebView.tryParse(appWebView, this.lastUrl);
                }
            }

            @Override
            public boolean onCreateWindow(Message resultMsg) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    return webViewUICallback.onCreateWindow(resultMsg);
                }
                // With no listener, the request for a new window is refused.
                return false;
            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                WebUICallback webViewUICallback = AppWebView.this.getWebViewUICallback();
                if (webViewUICallback != null) {
                    webViewUICallback.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        };
        // This static switch turns off web contents debugging for every WebView in the process,
        // not only this one.
        WebView.setWebContentsDebuggingEnabled(false);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);
        setScrollContainer(true);
        if (Build.VERSION.SDK_INT >= 26) {
            setImportantForAutofill(1);
        }
        setSaveEnabled(true);
        // Opens the favicon database in the app's private icons directory, which getDir creates if
        // absent.
        WebIconDatabase.getInstance().open(context.getDir("icons", 0).getPath());
        getSettings().setMixedContentMode(0);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setBlockNetworkImage(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setTextZoom(100);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(this._chromeEventDispatcher);
        setWebViewClient(this._webEventDispatcher);
        // Registered for page scripts under the name appInterface; the same object is kept in
        // jsObject so it can be reset later.
        ShareAppInfo shareAppInfo = new ShareAppInfo(this);
        addJavascriptInterface(shareAppInfo, "appInterface");
        this.jsObject = shareAppInfo;
        RecommendAction recommendAction = new RecommendAction(this._internalUICallback);
        // These contains checks rely on each class's equals; with identity equality they always
        // pass for the freshly built objects.
        if (!this._chromeEventDispatcher.events.contains(recommendAction)) {
            this._chromeEventDispatcher.events.add(recommendAction);
        }
        WebClientAdapter webClientAdapter = new WebClientAdapter(this._internalUICallback);
        if (!this._webEventDispatcher.events.contains(webClientAdapter)) {
            this._webEventDispatcher.events.add(webClientAdapter);
        }
        DefaultWebClient defaultWebClient = new DefaultWebClient();
        if (!this._webEventDispatcher.events.contains(defaultWebClient)) {
            this._webEventDispatcher.events.add(defaultWebClient);
        }
        // Downloads take the same route as other events: into the internal callback and on to
        // webViewUICallback if set.
        setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                AppWebView.this._internalUICallback.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        // ON_CREATE is raised last, after settings and listeners are in place.
        this._lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        this.lastParseUrl = "";
    }

    public AppWebView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    // Draws the current page into a view-sized RGB_565 bitmap on a white background and hands it
    // to webViewUICallback. Nothing happens while the view has zero width or height or no handler.
    // Errors are logged, not thrown.
    public final void generatePreview(String url, boolean complete) {
        try {
            if (getWidth() != 0 && getHeight() != 0 && getHandler() != null) {
                Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
                Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(width, height, Bitmap.Config.RGB_565)");
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawColor(-1);
                // about:blank is captured from the whole window decor instead of from this view
                // alone.
                if (Intrinsics.areEqual(url, "about:blank")) {
                    Window window = null;
                    Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
                    if (activity != null) {
                        window = activity.getWindow();
                    }
                    // Without an Activity window, no preview is produced and no callback fires.
                    if (window == null) {
                        return;
                    }
                    WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(window.getDecorView());
                    Insets insets;
                    // Shifts the canvas up by the status-bar inset so the capture starts below it;
                    // with a top inset of 72, decor row 72 lands on bitmap row 0. Missing insets
                    // give a shift of 0.
                    canvas.translate(0.0f, ((float) ((rootWindowInsets == null || (insets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars())) == null) ? 0 : insets.top)) * -1.0f);
                    if (Build.VERSION.SDK_INT >= 26) {
                        Bitmap createBitmap2 = Bitmap.createBitmap(window.getDecorView().getWidth(), window.getDecorView().getHeight(), Bitmap.Config.RGB_565);
                        Intrinsics.checkNotNullExpressionValue(createBitmap2, "createBitmap(\n          …565\n                    )");
                        // PixelCopy fills createBitmap2 asynchronously on this view's handler.
                        // Only on SUCCESS is it drawn into the preview bitmap and reported, so a
                        // failed copy reports nothing.
                        PixelCopy.request(window, createBitmap2, copyResult -> {
                            if (copyResult == PixelCopy.SUCCESS) {
                                canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, null);
                                WebUICallback copyCallback = this.webViewUICallback;
                                if (copyCallback != null) {
                                    copyCallback.onPreviewGenerated(url, complete, createBitmap);
                                }
                            }
                        }, getHandler());
                        // Returning here keeps the synchronous callback below from firing with a
                        // bitmap that is still blank.
                        return;
                    } else {
                        window.getDecorView().draw(canvas);
                    }
                } else {
                    // Offsetting by the scroll position puts the visible viewport at the bitmap
                    // origin. With scrollY 1200 and height 800, content rows 1200 to 1999 land in
                    // bitmap rows 0 to 799.
                    canvas.translate(-((float) getScrollX()), -((float) getScrollY()));
                    draw(canvas);
                }
                WebUICallback webUICallback = this.webViewUICallback;
                if (webUICallback != null) {
                    webUICallback.onPreviewGenerated(url, complete, createBitmap);
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including bitmap allocation, is logged and swallowed, so callers never
            // see an exception from here.
            ResultKt.logError(throwable);
        }
    }

    // Adds a chrome listener once; a listener already in the list by equals is not added again.
    public void addBrowserChromeEvent(WebChromeClient event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ChromeEventDispatcher chromeEventDispatcher = this._chromeEventDispatcher;
        if (!chromeEventDispatcher.events.contains(event)) {
            chromeEventDispatcher.events.add(event);
        }
    }

    // Delegates to the dispatcher's register method, unlike the chrome path, which checks for
    // duplicates here.
    public void addBrowserWebEvent(WebViewClient event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this._webEventDispatcher.register(event);
    }

    @Override
    public void callJs(String js) {
        Intrinsics.checkNotNullParameter(js, "js");
        // Strings starting with javascript: run through evaluateJavascript with no result
        // callback; anything else is treated as a URL and loaded.
        if (StringReplace.startsWith(js, "javascript:", false, 2)) {
            evaluateJavascript(js, null);
        } else {
            loadUrl(js);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return this._lifecycleRegistry;
    }

    public final WebUICallback getWebViewUICallback() {
        return this.webViewUICallback;
    }

    // Detaches the view from its parent, stops loading, pauses, clears child views and destroys
    // the WebView, then raises ON_DESTROY and resets jsObject. The view cannot be used again
    // afterwards.
    public final void onDestroy() {
        ViewGroup viewGroup;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        stopLoading();
        // This calls the override below, so its steps (preview attempt, stream-stop script,
        // ON_PAUSE) run before destroy.
        onPause();
        removeAllViews();
        destroy();
        this._lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        BaseJsObject baseJsObject = this.jsObject;
        if (baseJsObject != null) {
            baseJsObject.reset();
        }
    }

    // Logs the parse source and the flag, then sets WebParser.parseState to 2 when supported and
    // to 0 otherwise.
    @Override
    public void onIsSupport(boolean supported) {
        WebParser webParser = WebParser.INSTANCE;
        Logger logger = Logger.INSTANCE;
        StringBuilder builder = android.support.v4.media.d_2.a("js: ");
        ParseInfo parseInfo = WebParser.parseInfo;
        String from = null;
        if (parseInfo != null) {
            from = parseInfo.from();
        }
        builder.append(from);
        builder.append(' ');
        builder.append(supported);
        logger.log(builder.toString());
        ValueFlow<Integer> parseState = WebParser.parseState;
        Integer state = supported ? 2 : 0;
        ((ValueFlowImpl) parseState).setValue(state);
    }

    // Besides pausing the WebView, captures an incomplete preview of the current URL, stops
    // window.localStream if the page set one, and marks the lifecycle paused.
    @Override
    public void onPause() {
        super.onPause();
        String url = getUrl();
        // getUrl is null before any page has loaded, in which case no preview is attempted.
        if (url != null) {
            generatePreview(url, false);
        }
        evaluateJavascript("if(window.localStream){window.localStream.stop();}", null);
        this._lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    // Logs the message and result, then hands both to a JsResultAction launched through
    // CoroutineLauncher on DefaultDispatcher.dispatcher.
    @Override
    public void onResult(String result, String msg) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(msg, "msg");
        WebParser webParser = WebParser.INSTANCE;
        Logger.INSTANCE.log("js: " + msg + ' ' + result);
        CoroutineLauncher.launch(CoroutineLauncher.INSTANCE, DefaultDispatcher.dispatcher, 0, new JsResultAction(result, msg, null), 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        this._lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void removeBrowserChromeEvent(WebChromeClient event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this._chromeEventDispatcher.events.remove(event);
    }

    public void removeBrowserWebEvent(WebViewClient event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this._webEventDispatcher.events.remove(event);
    }

    // Any Throwable from the platform call is discarded, leaving the previous mode in place.
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable ignored) {
        }
    }

    public final void setWebViewUICallback(WebUICallback webUICallback) {
        this.webViewUICallback = webUICallback;
    }

    // Starts a page parse for url unless it equals lastParseUrl or contains both
    // ThemeAction.urlKeyword and "#!/"; skipped URLs leave lastParseUrl unchanged. For
    // WebParser.directionalUrl, it first reports directional_web_page_show and calls updateUrl
    // with an empty string. The JS object is reset before PageParseAction is launched on
    // DefaultDispatcher.dispatcher.
    public final void tryParse(WebView webView, String url) {
        if (!Intrinsics.areEqual(url, this.lastParseUrl)) {
            ThemeAction themeAction = ThemeAction.INSTANCE;
            if (!StringsKt.contains(url, ThemeAction.urlKeyword, false, 2) || !StringsKt.contains(url, "#!/", false, 2)) {
                // Recording the URL before launching means a second progress-100 event for the
                // same page returns early at the first check.
                this.lastParseUrl = url;
                WebParser webParser = WebParser.INSTANCE;
                if (Intrinsics.areEqual(url, WebParser.directionalUrl)) {
                    AnalyticsEvents.report(AnalyticsEvents.INSTANCE, "directional_web_page_show", (String) null, (String) null, (String) null, StatisticsReporter.pageUrl(url), (String) null, (String) null, (String) null, url, (String) null, (String) null, (String) null, 3822);
                    webParser.updateUrl("");
                }
                BaseJsObject baseJsObject = this.jsObject;
                if (baseJsObject != null) {
                    baseJsObject.reset();
                }
                Intrinsics.checkNotNullParameter(webView, "webView");
                Intrinsics.checkNotNullParameter(url, "url");
                CoroutineLauncher.launch(CoroutineLauncher.INSTANCE, DefaultDispatcher.dispatcher, 0, new PageParseAction(url, webView, null), 2);
            }
        }
    }
}
