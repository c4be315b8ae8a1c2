/*
 * Coroutine body that tears down a BackgroundJsParser's background JavaScript setup. A run removes
 * the background WebView and clears the app-checked flag. It then cancels and clears every call
 * held by the bridge object and drops the bridge. Last, it detaches and destroys the parser's own
 * WebView, nulls that reference and logs the end. create copies the parser into a fresh instance
 * for each start, and invoke runs that instance straight through, because the body has no
 * suspension point.
 */
package app.gardavan;

import android.webkit.WebView;

import app.compose.CommonUtilsKt;
import okhttp3.Call;

import com.raldanor.script.jsinterface.BaseJsObject;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

@DebugMetadata(c = "com.raldanor.script.parse.BackgroundJsParser$destroy$1", f = "BackgroundJsParser.kt", l = {}, m = "invokeSuspend")
public final class BackgroundDestroyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackgroundJsParser parser;

    public BackgroundDestroyAction(BackgroundJsParser backgroundJsParser, Continuation<? super BackgroundDestroyAction> continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, (Continuation) continuation);
        this.parser = backgroundJsParser;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new BackgroundDestroyAction(this.parser, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((BackgroundDestroyAction) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the coroutine is resumed with a failure, so no teardown happens in that
        // case.
        ResultKt.throwOnFailure(result);
        BackgroundJsParser backgroundJsParser = this.parser;
        backgroundJsParser.getClass();
        BackgroundJsParser.removeBackgroundWebView();
        backgroundJsParser.setAppChecked(false);
        BaseJsObject baseJsObject = backgroundJsParser.getBridge();
        if (baseJsObject != null) {
            try {
                // Locking the shared list while cancelling and clearing it keeps other code that
                // holds the same lock from adding or removing calls halfway through.
                ArrayList<Call> activeCalls = baseJsObject.activeCalls;
                synchronized (activeCalls) {
                    Iterator<Call> it = activeCalls.iterator();
                    while (it.hasNext()) {
                        it.next().cancel();
                    }
                    activeCalls.clear();
                }
            } catch (Throwable error) {
                // Any exception from cancelling is caught here, so the bridge and WebView teardown
                // below still runs.
                ResultKt.createFailure(error);
            }
        }
        // The bridge is dropped even when cancelling failed.
        backgroundJsParser.setBridge(null);
        WebView webView = backgroundJsParser.webView;
        if (webView != null) {
            // The client and the JavaScript interface are detached first, and loading is stopped
            // and a blank page loaded before destroy(), so the page can't call back into the app
            // while it is being torn down.
            webView.setWebChromeClient(null);
            webView.removeJavascriptInterface("appInterface");
            webView.clearHistory();
            webView.pauseTimers();
            webView.stopLoading();
            webView.onPause();
            webView.loadUrl("about:blank");
            webView.destroy();
        }
        // Nulling the field makes a second run skip the WebView block instead of touching a
        // destroyed view.
        backgroundJsParser.webView = null;
        CommonUtilsKt.logDebug(backgroundJsParser.getLogTag() + " js view destroy end", "browser");
        return Unit.INSTANCE;
    }
}
