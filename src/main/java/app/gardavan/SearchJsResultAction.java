/*
 * Coroutine body that hands a search keyword and its JavaScript result to the parser's callback.
 * The parser, keyword and result are captured at construction. create copies them into a fresh
 * instance, and invoke runs that instance at once, because the body never suspends.
 */
package app.gardavan;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.raldanor.script.parse.SearchJsParser$onJsResult$1", f = "SearchJsParser.kt", l = {}, m = "invokeSuspend")
public final class SearchJsResultAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchJsParser parser;
    public final String keyword;
    public final String result;

    public SearchJsResultAction(SearchJsParser searchJsParser, String keyword, String result, Continuation<? super SearchJsResultAction> continuation) {
        super(2, (Continuation<Object>) (Continuation) continuation);
        this.parser = searchJsParser;
        this.keyword = keyword;
        this.result = result;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SearchJsResultAction(this.parser, this.keyword, this.result, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((SearchJsResultAction) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        // A failed resumption rethrows here, and the callback is not called.
        ResultKt.throwOnFailure(outcome);
        // The callback is read when the body runs, not when the action is built, so it sees a
        // callback set or cleared in between; when it is null the result is dropped.
        Function2 callback = this.parser.getCallback();
        if (callback != null) {
            callback.invoke(this.keyword, this.result);
        }
        return Unit.INSTANCE;
    }
}
