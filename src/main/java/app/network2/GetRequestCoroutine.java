/*
 * Coroutine body for an HTTP GET. It appends the query map to the URL, attaches the header map,
 * runs the request on the shared client, and returns a Pair of a success flag and the body text.
 * Any Throwable thrown while building or running the request is logged under "network", and the
 * result becomes null. invoke creates a fresh copy through h and then runs l on it.
 */
package app.network2;

import app.compose.CommonUtilsKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;

import java.util.Map;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.base.api.NetworkManager$get$2", f = "NetworkManager.kt", l = {}, m = "invokeSuspend")
public final class GetRequestCoroutine extends SuspendLambda implements Function2 {
    public final String $url;
    public final Map<String, String> $headers;
    public final Map<String, String> $queryParams;
    // Argument order matters: the second map is the query parameters and the third is the headers.
    public GetRequestCoroutine(String str, Map<String, String> map, Map<String, String> map2, kotlin.coroutines.Continuation<? super GetRequestCoroutine> continuation) {
        super(2, continuation);
        this.$url = str;
        this.$queryParams = map;
        this.$headers = map2;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        String str = this.$url;
        Map<String, String> map = this.$queryParams;
        Map<String, String> map2 = this.$headers;
        // This copies the three captured values into a new instance bound to the given
        // continuation, so each invocation runs on its own object.
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new GetRequestCoroutine(str, map, map2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GetRequestCoroutine) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(Unit.a);
    }

    // 发起 GET 请求，返回 (是否成功, 响应体) ；出错时记录日志并返回 null
    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        Object createFailure;
        // Throwable is caught, not just Exception, so errors are also turned into a failure
        // result.
        try {
            Request.Builder builder = new Request.Builder();
            builder.j(ApiClients.appendQuery(this.$url, this.$queryParams));
            Map<String, String> headers = this.$headers;
            builder.f(ApiClients.buildHeaders(headers));
            builder.d();
            Request request = builder.b();
            // execute() blocks the calling thread until the response arrives.
            Response execute = ApiClients.getHttpClient().a(request).execute();
            // The body may be null; in that case the second element of the Pair is null.
            ResponseBody body = execute.g;
            // string() reads the whole response body into memory as text.
            createFailure = new Pair<>(Boolean.valueOf(execute.k()), body != null ? body.string() : null);
        } catch (Throwable th) {
            createFailure = ResultKt.a(th);
        }
        Throwable exception = Result.a(createFailure);
        if (exception != null) {
            CommonUtilsKt.logInfoIfEnabled(exception.getMessage(), "network");
        }
        // A failure result is turned into null, so callers receive either the Pair or null.
        return !(createFailure instanceof Result.Failure) ? createFailure : null;
    }
}
