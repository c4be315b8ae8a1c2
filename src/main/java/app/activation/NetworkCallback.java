/*
 * Bridges a NetworkAgent request result into a suspended coroutine. Whichever callback fires logs
 * the url and params or the response fields, then resumes the stored continuation with a Response.
 * Failures are not thrown; they arrive as NetUtils.ErrorResponse values, so the resumed code must
 * inspect the response it gets.
 */
package app.activation;

import com.obdeza.component.NetworkAgent.Listener;
import com.obdeza.component.NetworkAgent.Request;
import com.obdeza.component.NetworkAgent.Response;

import kotlin.coroutines.Continuation;

import java.util.LinkedHashMap;
import java.util.Map;

// 定义 Callback 类来实现 Listener 接口
public final class NetworkCallback implements Listener {
    public final Continuation<Response> continuation;
    public final String url;
    public final Map<String, String> requestParams;

    public NetworkCallback(String url, LinkedHashMap map, Continuation continuation) {
        this.continuation = continuation;
        this.url = url;
        this.requestParams = map;
    }

    @Override
    public final void onFailure(String errorMsg, Request request) {
        NetUtils.log("onFailure: url:" + this.url + ", p:" + this.requestParams + ", " + errorMsg + ", req:" + request);
        // A null message becomes "error", so the error response still carries some text.
        if (errorMsg == null) {
            errorMsg = "error";
        }
        NetUtils.ErrorResponse error = new NetUtils.ErrorResponse(errorMsg);
        this.continuation.resumeWith(error);
    }

    @Override
    public final void onSuccess(Request request, Response response) {
        StringBuilder sb = new StringBuilder("onSuccess: data:");
        sb.append(response != null ? response.getData() : null);
        sb.append(" msg:");
        sb.append(response != null ? response.getMsg() : null);
        sb.append(" status:");
        sb.append(response != null ? response.getStatus() : null);
        NetUtils.log(sb.toString());
        // A null response still resumes the caller, with an ErrorResponse, so the coroutine does
        // not stay suspended on this path.
        if (response == null) {
            response = new NetUtils.ErrorResponse("empty resp error");
        }
        this.continuation.resumeWith(response);
    }
}
