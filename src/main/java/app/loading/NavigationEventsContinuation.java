/*
 * Carries the suspended state of the navigator's handleNavigationEvents coroutine, namely the
 * value delivered on resume and the state machine's label. invokeSuspend stores that value and
 * re-enters the function with this object.
 */
package app.loading;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.google.accompanist.web.WebViewNavigator", f = "WebView.kt", l = {454}, m = "handleNavigationEvents$web_release")
public final class NavigationEventsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NewsInsertionAdapter navigator;

    public NavigationEventsContinuation(NewsInsertionAdapter navigator, Continuation<? super NavigationEventsContinuation> completion) {
        super((Continuation) completion);
        this.navigator = navigator;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks a resumption, so handleNavigationEvents reuses this continuation
        // instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return this.navigator.handleNavigationEvents(null, this);
    }
}
