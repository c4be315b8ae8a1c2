/*
 * Coroutine body for the hide-by-duration page: it loads duration data into a Compose list and
 * states, then logs a "hide_scan" analytics event. create copies the captured list, scope, states
 * and key into each new instance. It never suspends, so one invokeSuspend call does all the work.
 */
package app.hide;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import androidx.compose.runtime.MutableState;

import app.core.SdkConfig;
import app.music.ui.UIAudioInfo;
import app.util.AnalyticsEvents;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(
   c = "com.raldanor.musicplayer.ui.mine.hide.HideSongByDurationPageKt$HideSongByDurationPage$1",
   f = "HideSongByDurationPage.kt",
   l = {},
   m = "invokeSuspend"
)
public final class HideSongByDurationJob extends SuspendLambda implements Function2 {
   public final SnapshotStateList<UIAudioInfo> $items;
   public final CoroutineScope $scope;
   public final MutableState<Boolean> $boolState$delegate;
   public final String $key;
   public final MutableState<Long> $longState$delegate;

   public HideSongByDurationJob(SnapshotStateList<UIAudioInfo> $items, CoroutineScope $scope, MutableState<Boolean> $boolState$delegate, String $key, MutableState<Long> $longState$delegate, Continuation<? super HideSongByDurationJob> $completion) {
      // Arity 2 matches the scope and completion passed to invoke.
      super(2, $completion);
      this.$items = $items;
      this.$scope = $scope;
      this.$boolState$delegate = $boolState$delegate;
      this.$key = $key;
      this.$longState$delegate = $longState$delegate;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
      return (Continuation)(new HideSongByDurationJob(this.$items, this.$scope, this.$boolState$delegate, this.$key, this.$longState$delegate, (Continuation) $completion));
   }

   @Override
   public final Object invoke(Object scope, Object $completion) {
      // Each invoke runs a fresh copy built by create, resumed with Unit.
      return ((HideSongByDurationJob)(Object) this.create((CoroutineScope) scope, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      // Loading happens before logging, so if loadDurationData throws, no event is sent.
      HideSongByDurationPageKt.loadDurationData(this.$items, this.$scope, this.$boolState$delegate, this.$key, this.$longState$delegate, false);
      // The event uses act "hide_by_duration", which sets it apart from the "hide_setting" event
      // sent by HideSettingsTrackJob; type comes from SdkConfig.sdkVersion.
      AnalyticsEvents.logEvent2("hide_scan", new Pair[]{new Pair<>("act", "hide_by_duration"), new Pair<>("type", SdkConfig.sdkVersion)});
      return Unit.INSTANCE;
   }
}
