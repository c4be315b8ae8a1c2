/*
 * Sends a one-time retention_1day analytics event when the app has been installed for exactly one
 * day, and first sets up crash reporting if that has not yet been done. The task runs as a
 * coroutine with no arguments. create and invoke each build a fresh instance, and invokeSuspend
 * does all the work without suspending. The persisted AppPrefs flag and the static
 * CrashComponents.configured flag are the state it shares.
 */
package app.intent2;

import app.compose.CommonUtilsKt;
import app.config5.AppInfo;
import app.crash.CrashCollector;
import app.crash.CrashComponents;
import app.crash.CrashReporter;
import app.dallezo.AppPrefs;
import logging.LogUtil;
import app.util.AnalyticsEvents;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.MainActivity$reportFirebaseRetention1Day$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class FirebaseRetention1DayTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public FirebaseRetention1DayTask(Continuation<? super FirebaseRetention1DayTask> continuation2) {
        super(2, (Continuation) continuation2);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation) new FirebaseRetention1DayTask((Continuation) continuation2);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation2) {
        return new FirebaseRetention1DayTask((Continuation) continuation2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        // Report only once, on the day after the first install.
        if (CommonUtilsKt.daysSince(AppInfo.INSTANCE.getFirstInstallTime()) == 1) {
            AppPrefs appPrefs = AppPrefs.INSTANCE;
            if (!appPrefs.getHasReportFirebaseRetention1Day()) {
                // The flag is written before the event is logged. A second run on the same day
                // therefore skips the report, and a log call that fails is not retried.
                appPrefs.setHasReportFirebaseRetention1Day(true);
                if (!CrashComponents.configured) {
                    // The flag is set before init, so later passes through here skip crash setup.
                    // A null collector or reporter is simply skipped.
                    CrashComponents.configured = true;
                    CrashCollector collector = CrashComponents.collector;
                    if (collector != null) {
                        collector.init();
                    }
                    CrashReporter reporter = CrashComponents.reporter;
                    if (reporter != null) {
                        reporter.init();
                    }
                    LogUtil.d("CrashUtils", "init CrashUtils");
                }
                AnalyticsEvents.logEvent("retention_1day");
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
