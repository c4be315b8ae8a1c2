/*
 * Sends a one-time retention_1day event through the Kochava tracker when the app has been
 * installed for exactly one day. It is guarded by its own AppPrefs flag, separate from the
 * Firebase one. create and invoke build fresh instances, and invokeSuspend runs straight through
 * without suspending.
 */
package app.intent2;

import app.analytics.AnalyticsManager;
import app.compose.CommonUtilsKt;
import app.config5.AppInfo;
import app.dallezo.AppPrefs;
import com.kochava.tracker.events.Event;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.LinkedHashMap;

@DebugMetadata(c = "com.raldanor.musicplayer.MainActivity$reportKoRetention1Day$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class KoRetention1DayTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public KoRetention1DayTask(Continuation<? super KoRetention1DayTask> continuation2) {
        super(2, (Continuation) continuation2);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation) new KoRetention1DayTask((Continuation) continuation2);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation2) {
        return new KoRetention1DayTask((Continuation) continuation2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Report only once, on the day after the first install.
        if (CommonUtilsKt.daysSince(AppInfo.INSTANCE.getFirstInstallTime()) == 1) {
            AppPrefs appPrefs = AppPrefs.INSTANCE;
            if (!appPrefs.getHasReportKoRetention1Day()) {
                // The report is marked as sent before the event is built, so a repeat run skips it
                // even if sending throws.
                appPrefs.setHasReportKoRetention1Day(true);
                // A fresh map of the common analytics parameters, read by key below.
                LinkedHashMap linkedHashMapCollectParams = AnalyticsManager.collectParams();
                // Copies six collected parameters into custom string values. String.valueOf turns
                // a missing key into the text "null" instead of failing.
                Event.buildWithEventName("retention_1day").setCustomStringValue("did", String.valueOf(linkedHashMapCollectParams.get("did"))).setCustomStringValue("verc", String.valueOf(linkedHashMapCollectParams.get("verc"))).setCustomStringValue("ver", String.valueOf(linkedHashMapCollectParams.get("ver"))).setCustomStringValue("cha", String.valueOf(linkedHashMapCollectParams.get("cha"))).setCustomStringValue("sub", String.valueOf(linkedHashMapCollectParams.get("sub"))).setCustomStringValue("cou", String.valueOf(linkedHashMapCollectParams.get("cou"))).send();
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
