/*
 * Coroutine body that hides one audio entry. It marks the id through
 * AudioDataManager.updateAudioByIds with 1, then refreshes the manager's audio data. It shows a
 * toast worded for a video or a song, drops the id from MusicController, and finally calls the
 * view model's onRoomPlayList callback if one is set. Of audioInfo, only the id is used.
 */
package app.music.ui;

import app.compose.CommonUtilsKt;
import com.raldanor.musicplayer.ui.music.MusicListViewModel;
import datamanager.AudioDataManager;
import app.media2.MediaUtilsKt;
import app.music.MusicController;
import app.util.UtilsKt;
import com.raldanor.musicplayer.R;
import com.raldanor.ta.database.entity.audio.AudioInfo;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.MusicListViewModel$hideMusic$1$1", f = "MusicListViewModel.kt", l = {}, m = "invokeSuspend")
public final class HideMusicJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioInfo audioInfo;
    public final MusicListViewModel viewModel;

    public HideMusicJob(AudioInfo audioInfo, MusicListViewModel musicListViewModel, Continuation<? super HideMusicJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.audioInfo = audioInfo;
        this.viewModel = musicListViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new HideMusicJob(this.audioInfo, this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((HideMusicJob) (Object) create((CoroutineScope) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // MusicBatchHideJob passes a whole id array through this same call.
        AudioDataManager.INSTANCE.updateAudioByIds(1, this.audioInfo.getAudioId());
        AudioDataManager.INSTANCE.refreshAudio();
        // isVideoKey decides from the id alone which of the two toast texts is shown.
        if (MediaUtilsKt.isVideoKey(this.audioInfo.getAudioId())) {
            UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.video_hide_toast), true);
        } else {
            UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.song_hide_toast), true);
        }
        // The controller removal comes after the data update and the toast, so the toast has
        // already shown if this step throws.
        MusicController.INSTANCE.removeAudio(this.audioInfo.getAudioId());
        kotlin.jvm.functions.Function0<Unit> function0 = this.viewModel.onRoomPlayList;
        // The callback is optional; when it is null the job ends after the removal.
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
