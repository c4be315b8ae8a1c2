/*
 * Coroutine body that records a "search_lyrics_click" analytics event for the track the player
 * currently reports. It looks up the AudioInfo for the player status audio id. When an entry is
 * found it sends title, song name, artist, album and md5, each passed through orNoneIfBlank. When
 * the id matches no entry, nothing is logged.
 */
package app.music.ui;

import datamanager.AudioDataManager;
import app.intent2.MusicUtilsKt;
import app.musicplay.MusicPlayViewModel;
import app.util.AnalyticsEvents;
import com.raldanor.ta.database.entity.audio.AudioInfo;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.WinampLyricPageKt$WinampLyricPage$5$1$2$1$1", f = "WinampLyricPage.kt", l = {}, m = "invokeSuspend")
public final class SearchLyricsClickJob extends SuspendLambda implements Function2 {
    // Of this view model, only the player status audio id is read, at the moment the job runs.
    public final MusicPlayViewModel playerState;

    public SearchLyricsClickJob(MusicPlayViewModel musicPlayViewModel, Continuation<? super SearchLyricsClickJob> continuation) {
        super(2, continuation);
        this.playerState = musicPlayViewModel;
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SearchLyricsClickJob(this.playerState, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((SearchLyricsClickJob) (Object) h((CoroutineScope) obj, (Continuation<?>) obj2)).l(Unit.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSuspended;
        coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // The id is read when l runs, so if the track changes between the job's launch and this
        // run, the newer track is logged.
        AudioInfo findAudioInfoById = AudioDataManager.INSTANCE.findAudioInfoById(this.playerState.getPlayerStatus().audioId);
        // A null lookup skips the event; no partial event is sent.
        if (findAudioInfoById != null) {
            AnalyticsEvents instance = AnalyticsEvents.instance;
            // Each value goes through orNoneIfBlank before logging; title comes from getTitle(),
            // while the other four are read straight from fields.
            String orNoneIfBlank = MusicUtilsKt.orNoneIfBlank(findAudioInfoById.getTitle());
            String orNoneIfBlank2 = MusicUtilsKt.orNoneIfBlank(findAudioInfoById.songName);
            String orNoneIfBlank3 = MusicUtilsKt.orNoneIfBlank(findAudioInfoById.artist);
            String orNoneIfBlank4 = MusicUtilsKt.orNoneIfBlank(findAudioInfoById.album);
            String orNoneIfBlank5 = MusicUtilsKt.orNoneIfBlank(findAudioInfoById.md5);
            // md5 goes in a later slot than the four text values, after three nulls.
            AnalyticsEvents.logDetailedEvent(instance, "search_lyrics_click", orNoneIfBlank, orNoneIfBlank2, orNoneIfBlank3, orNoneIfBlank4, null, null, null, orNoneIfBlank5, null, null, null, null, null, null, null, null, null, 261856);
        }
        return Unit.a;
    }
}
