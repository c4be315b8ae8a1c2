/*
 * Coroutine body that logs one "hide_scan" analytics event for the hide settings page, tagged with
 * the SDK config version. It has no captured state and never suspends.
 */
package app.hide;

import app.core.SdkConfig;
import app.util.AnalyticsEvents;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(
   c = "com.raldanor.musicplayer.ui.mine.hide.HideSettingsPageKt$HideSettingsPage$1",
   f = "HideSettingsPage.kt",
   l = {},
   m = "invokeSuspend"
)
public final class HideSettingsTrackJob extends SuspendLambda implements Function2 {
   // Arity 2 matches the scope and completion passed to invoke.
   public HideSettingsTrackJob(Continuation<? super HideSettingsTrackJob> $completion) {
      super(2, (Continuation) $completion);
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
      return (Continuation)(new HideSettingsTrackJob((Continuation) $completion));
   }

   @Override
   public final Object invoke(Object scope, Object $completion) {
      // With no captured fields, building the instance directly gives the same result as going
      // through create.
      return new HideSettingsTrackJob((Continuation) $completion).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      // Event parameters: act is "hide_setting", and type is SdkConfig.sdkVersion, read at the
      // moment the coroutine runs.
      AnalyticsEvents.logEvent2("hide_scan", new Pair[]{new Pair<>("act", "hide_setting"), new Pair<>("type", SdkConfig.sdkVersion)});
      return Unit.INSTANCE;
   }
}
