/*
 * Coroutine body that hides a batch of songs by id. It marks them through
 * AudioDataManager.updateAudioByIds with 1, removes them from MusicController and asks the batch
 * view model to update its selection. It then shows the song-hide toast and refreshes the audio
 * data last.
 */
package app.music.ui;

import app.compose.CommonUtilsKt;
import datamanager.AudioDataManager;
import app.music.MusicController;
import app.util.UtilsKt;
import com.raldanor.musicplayer.R;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import java.util.Arrays;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.MusicBatchOperationViewModel$musicBatchHide$1", f = "MusicBatchOperationViewModel.kt", l = {}, m = "invokeSuspend")
public final class MusicBatchHideJob extends SuspendLambda implements Function2<Object, Object, Object> {
    // Read on each run but never changed here, since each callee gets its own copy.
    public final String[] songIds;
    public final MusicBatchOperationViewModel viewModel;

    public MusicBatchHideJob(String[] strArr, MusicBatchOperationViewModel musicBatchViewModel, Continuation<? super MusicBatchHideJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.songIds = strArr;
        this.viewModel = musicBatchViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MusicBatchHideJob(this.songIds, this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((MusicBatchHideJob) (Object) create((CoroutineScope) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        // An empty array still runs every step, toast included.
        String[] strArr = this.songIds;
        // Arrays.copyOf gives each callee a separate array of the same length, so neither can
        // alter songIds or the other's input.
        audioDataManager.updateAudioByIds(1, (String[]) Arrays.copyOf(strArr, strArr.length));
        MusicController.INSTANCE.removeAudio((String[]) Arrays.copyOf(strArr, strArr.length));
        // Runs after the ids leave the controller and before the toast and the refresh.
        this.viewModel.updateSelectedIndex();
        // The song wording is used for every id; unlike the single-item hide, there is no video
        // check.
        UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.song_hide_toast), true);
        audioDataManager.refreshAudio();
        return Unit.INSTANCE;
    }
}
