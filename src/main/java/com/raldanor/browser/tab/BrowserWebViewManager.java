/*
 * Keeps one shared, size-bounded cache of AppWebView instances keyed by Long, destroying a WebView
 * when it is pushed out of the cache.
 */
package com.raldanor.browser.tab;

import androidx.collection.LruCache;
import androidx.compose.runtime.internal.StabilityInferred;

import com.raldanor.browser.webview.AppWebView;

import ik.LogUtils;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class BrowserWebViewManager {
    public static final BrowserWebViewManager INSTANCE = null;
    // Holds up to 8 WebViews; an evicted WebView is destroyed
    public static final LruCache<Long, AppWebView> cache = new LruCache<Long, AppWebView>(8) {
        @Override
        public void entryRemoved(boolean evicted, Long key, AppWebView oldValue, AppWebView newValue) {
            Intrinsics.checkNotNullParameter(oldValue, "oldValue");
            // Only evictions destroy the view; remove() or a put that replaces a key leaves the
            // old view alive for the caller. Eviction calls destroy() directly, not onDestroy(),
            // so parent removal and ON_DESTROY don't happen here.
            if (evicted) {
                oldValue.destroy();
                LogUtils.log("BrowserWebViewCache", "Evicted " + key + " from WebView Cache");
            }
        }
    };
}
