package com.iab.omid.library.mmadbridge.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

import webview.WebViewScriptInjector;

/**
 * Thin delegate: both overloads pass their arguments unchanged to WebViewScriptInjector and add no
 * checks, so null and failure handling belong to the injector.
 */
public class i_2 {

    /**
     * 向目标WebView注入JS代码
     *
     * @param target 目标WebView
     * @param script js代码
     */
    public void a(@NonNull WebView target, @NonNull String script) {
        WebViewScriptInjector.injectScript(target, script);
    }

    /**
     * 向目标WebView注入JS代码，并设置回调
     *
     * @param target   目标WebView
     * @param script   js代码
     * @param callback 回调
     */
    public void a(
            @NonNull WebView target,
            @NonNull String script,
            @NonNull Set<String> expectedMessages,
            @NonNull WebViewScriptInjector.ScriptCallback callback
    ) {
        WebViewScriptInjector.injectScriptWithCallback(target, script, expectedMessages, callback);
    }
}
