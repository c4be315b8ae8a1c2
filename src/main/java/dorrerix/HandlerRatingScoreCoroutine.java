/*
 * Decides, each time it runs, whether to call PlayerUiState.setAdShowing(true) for the
 * rating-score step stored in AppPrefs. A guard can stop the run early. Past the guard, the step
 * (0, 1 or 2) picks which play-count threshold from UserRatingScoreLogic state applies. When the
 * threshold is met, the flag is set and the current time is saved as the last show time in
 * MusicPreferences.
 */
package dorrerix;

import app.dallezo.AppPrefs;
import app.intent2.PlayerUiState;
import app.music.MusicPreferences;
import app.util.AnalyticsEvents;
import app.util.SettingsStore;
import app.util.NetworkMonitor;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.UserRatingScoreLogic$handlerRatingScoreStep$2", f = "UserRatingScoreLogic.kt", l = {}, m = "invokeSuspend")
public final class HandlerRatingScoreCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public HandlerRatingScoreCoroutine(kotlin.coroutines.Continuation<? super HandlerRatingScoreCoroutine> continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new HandlerRatingScoreCoroutine((kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        return new HandlerRatingScoreCoroutine(continuation).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(value);
        // Returns early when there is no network, at step 3, when the install time is later than
        // now minus installInterval, or when gs.r_2.b on the last show time returns false. Times
        // are compared as doubles. Example: install at 10,000 ms, now 12,000 and interval 5,000
        // give 10,000 > 7,000, so the run stops.
        if (!NetworkMonitor.isNetworkAvailable() || AppPrefs.INSTANCE.getRatingScoreStep2() == 3 || ((double) SettingsStore.INSTANCE.getAppInstallTime()) > ((double) System.currentTimeMillis()) - UserRatingScoreLogic.getState().installInterval.getValue() || !gs.r_2.b(MusicPreferences.instance.getLastShowScoreDialogTime2())) {
            return kotlin.Unit.a;
        }

        // Set on every run that passes the guard, even if no case below fires.
        AnalyticsEvents.audioPlayAction = "audio_play";
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        switch (appPrefs.getRatingScoreStep2()) {
            case 0:
                if (appPrefs.getPlayCompletedCount2() >= UserRatingScoreLogic.getState().minPlayCount.getValue().intValue()) {
                    PlayerUiState.setAdShowing(true);
                    MusicPreferences.instance.setLastShowScoreDialogTime(System.currentTimeMillis());
                }
                break;
            case 1:
                if (appPrefs.getPlayCompletedCount2() >= UserRatingScoreLogic.getState().stepOneMinPlayCount.getValue().intValue()) {
                    PlayerUiState.setAdShowing(true);
                    MusicPreferences.instance.setLastShowScoreDialogTime(System.currentTimeMillis());
                }
                break;
            case 2:
                // Step 2 needs both conditions: more than reshowInterval elapsed since
                // ratingScoreDialogShowTime, and at least minPlayCount completed plays.
                if (((double) (System.currentTimeMillis() - ((Number) AppPrefs.ratingScoreDialogShowTime.getValue(appPrefs, AppPrefs.properties[15])).longValue())) > UserRatingScoreLogic.getState().reshowInterval.getValue() && appPrefs.getPlayCompletedCount2() >= UserRatingScoreLogic.getState().minPlayCount.getValue().intValue()) {
                    PlayerUiState.setAdShowing(true);
                    MusicPreferences.instance.setLastShowScoreDialogTime(System.currentTimeMillis());
                }
                break;
            // Any other step value does nothing. Step 3 never reaches this switch because the
            // guard returns first.
            default:
                break;
        }
        return kotlin.Unit.a;
    }
}
