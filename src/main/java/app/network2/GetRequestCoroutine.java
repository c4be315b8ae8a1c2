package app.network2;

import app.compose.CommonUtilsKt;

import app.network.c0_2;
import app.network.h0_2;
import app.network.i0_2;

import ir.a0_2;
import ir.l_2;
import ir.n_2;
import ir.o_2;

import java.util.Map;

import coroutines.internal.i_2;

import functions.p_2;

@or.e_2(c = "com.raldanor.base.api.NetworkManager$get$2", f = "NetworkManager.kt", l = {}, m = "invokeSuspend")
public final class GetRequestCoroutine extends i_2 implements p_2 {
    public final String $url;
    public final Map<String, String> $headers;
    public final Map<String, String> $queryParams;
    // map is stored as the query and map2 as the headers, which is the reverse of the field
    // declaration order.
    public GetRequestCoroutine(String str, Map<String, String> map, Map<String, String> map2, mr.d_2<? super GetRequestCoroutine> continuation) {
        super(continuation, 2);
        this.$url = str;
        this.$queryParams = map;
        this.$headers = map2;
    }

    @Override
    public final mr.d_2<a0_2> h(Object obj, mr.d_2<?> continuation) {
        String str = this.$url;
        Map<String, String> map = this.$queryParams;
        Map<String, String> map2 = this.$headers;
        // Builds a new instance from the same url, query and headers, so every invocation runs a
        // separate request.
        return (mr.d_2<a0_2>) (mr.d_2) new GetRequestCoroutine(str, map, map2, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GetRequestCoroutine) (Object) h(coroutineScope, (mr.d_2) continuation)).l(a0_2.a);
    }

    // 发起 GET 请求，返回 (是否成功, 响应体) ；出错时记录日志并返回 null
    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        Object createFailure;
        try {
            c0_2.a_2 builder = new c0_2.a_2();
            builder.j(ApiClients.appendQuery(this.$url, this.$queryParams));
            Map<String, String> headers = this.$headers;
            builder.f(ApiClients.buildHeaders(headers));
            builder.d();
            c0_2 request = builder.b();
            h0_2 execute = ApiClients.getHttpClient().a(request).execute();
            i0_2 body = execute.g;
            // Pairs the success flag with the body text, e.g. (false, null) for a failed response
            // with no body.
            createFailure = new l_2<>(Boolean.valueOf(execute.k()), body != null ? body.string() : null);
        } catch (Throwable th) {
            // Throwable is caught rather than Exception, so errors during building or execution
            // also end up as a failure result.
            createFailure = o_2.a(th);
        }
        Throwable exception = n_2.a(createFailure);
        if (exception != null) {
            CommonUtilsKt.logInfoIfEnabled(exception.getMessage(), "network");
        }
        // On any failure the logged message is all that remains, and the caller receives null
        // instead of a pair.
        return !(createFailure instanceof n_2.a_2) ? createFailure : null;
    }
}
