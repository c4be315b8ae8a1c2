/*
 * Coroutine body that saves a playlist's manual song order and its sort settings. It walks the
 * on-screen song list and gives each song's playlist link a descending play order. It then writes
 * the chosen sort field and direction onto the playlist, starts a background save and records an
 * analytics event. It does not wait for the save, so it returns as soon as the job is launched.
 */
package app.playlist;

import app.util.AppScopes;
import datamanager.AudioDataManager;
import app.datamanager.BaseDataManager;
import app.datamanager.PlaylistSortUpdater;
import app.util.AnalyticsEvents;
import com.raldanor.ta.database.entity.Playlist;
import com.raldanor.ta.database.entity.PlaylistCrossRef;
import com.raldanor.ta.database.entity.audio.AudioInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;
import media.SortField;

import java.util.ArrayList;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.playlist.PlaylistSortPageKt$PlaylistSortPage$4$1$1$1$1", f = "PlaylistSortPage.kt", l = {}, m = "invokeSuspend")
public final class SavePlaylistSortJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final androidx.compose.runtime.snapshots.SnapshotStateList<AudioInfo> songs;
    public final Playlist playlist;
    public final androidx.compose.runtime.MutableState<SortField> sortType;
    public final androidx.compose.runtime.MutableState<Boolean> desc;
    public final String pageName;

    public SavePlaylistSortJob(androidx.compose.runtime.snapshots.SnapshotStateList<AudioInfo> songs, Playlist playlist, androidx.compose.runtime.MutableState<SortField> sortType,
            androidx.compose.runtime.MutableState<Boolean> desc, String pageName, Continuation<? super SavePlaylistSortJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.songs = songs;
        this.playlist = playlist;
        this.sortType = sortType;
        this.desc = desc;
        this.pageName = pageName;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SavePlaylistSortJob(this.songs, this.playlist, this.sortType, this.desc, this.pageName, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SavePlaylistSortJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The list holds only songs that have a playlist link, so songs without one are left out
        // of the save.
        ArrayList<PlaylistCrossRef> arrayList = new ArrayList<>();
        int size = songs.size();
        // The first song gets the highest play order.
        for (int i = 0; i < size; i++) {
            // A song with no link still uses up its position: for three songs where the middle one
            // lacks a link, the saved orders are 3 and 1.
            PlaylistCrossRef playlistCrossRef = songs.get(i).getPlaylistCrossRef();
            if (playlistCrossRef != null) {
                playlistCrossRef.setPlayOrder(size - i);
                arrayList.add(playlistCrossRef);
            }
        }
        // The playlist object is changed in place, and that same object goes to the updater.
        Playlist playlist = this.playlist;
        // The sort field is stored by its ordinal, so changing the order of the SortField
        // constants changes what saved playlists mean.
        playlist.setSortType(sortType.getValue().ordinal());
        playlist.setDesc(desc.getValue().booleanValue());
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        // Saves the new order and sort settings in the background.
        PlaylistSortUpdater updater = new PlaylistSortUpdater((BaseDataManager) audioDataManager, arrayList, playlist);
        // The save is launched in the app-wide scope on the IO dispatcher rather than as a child
        // of this coroutine, so cancelling this coroutine does not cancel the save.
        kotlinx.coroutines.BuildersKt.launch(AppScopes.INSTANCE.get(), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> updater.invoke(continuation));
        // The event is logged right after the launch, which can be before the save has finished.
        AnalyticsEvents.track("list_sort_save", new kotlin.Pair<>("value", PlaylistAnalyticsKt.playlistLogSource(pageName)));
        return Unit.INSTANCE;
    }
}
