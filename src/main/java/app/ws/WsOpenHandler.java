/*
 * Coroutine body run when a web socket opens. It sets the client's state to 1 and, if a listener
 * is set, passes the client, its connected flag and the time since reconnectStartTime to the
 * listener's onMessageReceived. It then resets the reconnect bookkeeping and logs. The client is
 * the only captured value; create rebinds it to a new continuation, and invoke runs it without
 * suspending.
 */
package app.ws;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.utils.ws.OkHttpWsImpl$OkHttpWebSocketListener$onOpen$1", f = "OkHttpWsImpl.kt", l = {}, m = "invokeSuspend")
public final class WsOpenHandler extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final WebSocketClient $listener;

    public WsOpenHandler(WebSocketClient webSocketClient, Continuation<? super WsOpenHandler> continuation) {
        super(2, (Continuation) continuation);
        this.$listener = webSocketClient;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new WsOpenHandler(this.$listener, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((WsOpenHandler) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.$listener.state.setValue(new Integer(1));
        WebSocketClient webSocketClient = this.$listener;
        WsListener codec = webSocketClient.getListener();
        if (codec != null) {
            codec.onMessageReceived(webSocketClient, webSocketClient.connected, System.currentTimeMillis() - webSocketClient.reconnectStartTime);
        }
        // The clock is read a second time, so the logged time can exceed the one given to the
        // listener. When reconnectStartTime is 0, both values equal the full current epoch time.
        long reconnectConsumeTime = System.currentTimeMillis() - webSocketClient.reconnectStartTime;
        // These resets come after the listener call, so the listener sees the elapsed time before
        // the counters are zeroed.
        webSocketClient.reconnectStartTime = 0L;
        webSocketClient.reconnectCount = 0;
        webSocketClient.log("onOpen  isReconnect:  " + webSocketClient.connected + "  reConnectConsumeTime:" + reconnectConsumeTime);
        return Unit.INSTANCE;
    }
}
