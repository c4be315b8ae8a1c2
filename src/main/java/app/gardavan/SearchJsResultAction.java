package app.gardavan;

import coroutines.Continuation2;

import coroutines.core.CoroutineScope;

import coroutines.internal.DebugMetadata;
import coroutines.internal.SuspendLambda;

import coroutines.intrinsics.CoroutineSingletons;

import functions.Function2;

import stdlib.ResultKt;
import stdlib.Unit;

@DebugMetadata(c = "com.raldanor.script.parse.SearchJsParser$onJsResult$1", f = "SearchJsParser.kt", l = {}, m = "invokeSuspend")
public final class SearchJsResultAction extends SuspendLambda implements Function2 {
    public final SearchJsParser parser;
    public final String keyword;
    public final String result;

    public SearchJsResultAction(SearchJsParser searchJsParser, String keyword, String result, Continuation2<? super SearchJsResultAction> continuation) {
        super(continuation, 2);
        this.parser = searchJsParser;
        this.keyword = keyword;
        this.result = result;
    }

    @Override
    public final Continuation2<Unit> create(Object value, Continuation2<?> continuation) {
        // The value argument is unused. The new instance carries the same parser, keyword and
        // result.
        return (Continuation2<Unit>) (Continuation2) new SearchJsResultAction(this.parser, this.keyword, this.result, (Continuation2) continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((SearchJsResultAction) (Object) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(outcome);
        // The callback is read when this runs, not when the action was created. If it was cleared
        // in between, the result is dropped silently.
        Function2 callback = this.parser.callback;
        if (callback != null) {
            // The keyword travels with the result, so the callback receives both together.
            callback.invoke(this.keyword, this.result);
        }
        return Unit.INSTANCE;
    }
}
