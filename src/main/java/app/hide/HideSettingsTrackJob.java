package app.hide;

import app.core.SdkConfig;
import app.util.AnalyticsEvents;

import coroutines.Continuation2;
import coroutines.internal.DebugMetadata;
import coroutines.internal.SuspendLambda;
import coroutines.intrinsics.CoroutineSingletons;

import functions.Function2;

import base.Pair2;
import base.ResultKt;
import base.Unit;

/**
 * Coroutine body that logs one "hide_scan" event, with act "hide_setting" and the SDK version as
 * type. It has no suspension point.
 */
@DebugMetadata(
   c = "com.raldanor.musicplayer.ui.mine.hide.HideSettingsPageKt$HideSettingsPage$1",
   f = "HideSettingsPage.kt",
   l = {},
   m = "invokeSuspend"
)
public final class HideSettingsTrackJob extends SuspendLambda implements Function2 {
   public HideSettingsTrackJob(Continuation2<? super HideSettingsTrackJob> $completion) {
      super($completion, 2);
   }

   @Override
   public final Continuation2<Unit> create(Object value, Continuation2<?> $completion) {
      return (Continuation2)(new HideSettingsTrackJob((Continuation2) $completion));
   }

   @Override
   public final Object invoke(Object scope, Object $completion) {
      // Each call builds a new instance, so every run starts from a fresh state machine.
      return new HideSettingsTrackJob((Continuation2) $completion).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure carried in $result is rethrown before the event is logged.
      ResultKt.throwOnFailure($result);
      AnalyticsEvents.logEvent2("hide_scan", new Pair2[]{new Pair2<>("act", "hide_setting"), new Pair2<>("type", SdkConfig.sdkVersion)});
      return Unit.INSTANCE;
   }
}
