package app.music.ui;

import app.compose.CommonUtilsKt;
import app.datamanager.AudioDataManager;
import app.music.MusicController;
import app.util.UtilsKt;
import com.raldanor.musicplayer.R;
import gs.x_2;
import ir.a0_2;
import ir.o_2;
import java.util.Arrays;
import coroutines.d_2;
import nr.a_2;
import coroutines.internal.e_2;
import coroutines.internal.i_2;
import functions.p_2;

/**
 * Hides every id in songIds in one run, without suspending. An empty array still runs every step
 * and still shows the toast.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.MusicBatchOperationViewModel$musicBatchHide$1", f = "MusicBatchOperationViewModel.kt", l = {}, m = "invokeSuspend")
public final class MusicBatchHideJob extends i_2 implements p_2 {
    public final String[] songIds;
    public final MusicBatchViewModel viewModel;

    public MusicBatchHideJob(String[] strArr, MusicBatchViewModel musicBatchViewModel, d_2<? super MusicBatchHideJob> continuation) {
        super(continuation, 2);
        this.songIds = strArr;
        this.viewModel = musicBatchViewModel;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new MusicBatchHideJob(this.songIds, this.viewModel, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((MusicBatchHideJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        String[] strArr = this.songIds;
        // Each callee gets its own copy made by Arrays.copyOf, so a change made by one call
        // reaches neither the other call nor songIds.
        audioDataManager.updateAudioByIds(1, (String[]) Arrays.copyOf(strArr, strArr.length));
        MusicController.INSTANCE.removeAudio((String[]) Arrays.copyOf(strArr, strArr.length));
        this.viewModel.updateSelectedIndex();
        UtilsKt.toast(CommonUtilsKt.getLocalizedString(R.string.song_hide_toast), true);
        // refreshAudio runs last, after the controller and selection have been updated.
        audioDataManager.refreshAudio();
        return a0_2.a;
    }
}
