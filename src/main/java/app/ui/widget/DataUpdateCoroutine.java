/*
 * Suspending task that counts stored audio entries of one kind under the current scan settings and
 * returns the count as a boxed Integer. It reads the scan time and the scan-all flag from
 * preferences on every run, so the result follows the latest settings. The body never suspends.
 */
package app.ui.widget;

import app.ignorepath.AppPreferences;
import app.ignorepath.IgnorePathConstants;
import app.media6.MediaDelegate;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.MusicListNativeViewKt$NotifyMusicListAdapter$1$updateData$2", f = "MusicListNativeView.kt", l = {}, m = "invokeSuspend")
public final class DataUpdateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Integer>, Object> {

    public DataUpdateCoroutine(Continuation<? super DataUpdateCoroutine> continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Returns a fresh instance bound to the given continuation. No captured values need
        // copying.
        return (Continuation<Unit>) (Continuation) new DataUpdateCoroutine((Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Integer> continuation) {
        return ((DataUpdateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MediaDelegate.AudioInfoDaoDelegate audioInfoDaoDelegate = MediaDelegate.audioInfoDelegate;
        // Preferences are read each time rather than cached, so a changed scan setting affects the
        // very next count.
        long scanTime = AppPreferences.getScanTime();
        boolean isScanAll = AppPreferences.isScanAll();
        int code = IgnorePathConstants.kindFour.getCode();
        // countByKind takes the kind code, the scan-all flag and the scan time in this order.
        // Swapping the two trailing arguments would not compile, but their meaning must still
        // match the callee.
        return new Integer(audioInfoDaoDelegate.countByKind(code, isScanAll, scanTime));
    }
}
