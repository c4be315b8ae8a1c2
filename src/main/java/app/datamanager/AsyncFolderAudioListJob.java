/*
 * Refreshes one MultiAudioFolder as a coroutine body and reports progress through that folder's
 * entry in the shared AudioDataManager.folderStatusMap. The body first passes REFRESHING to that
 * entry. It then refreshes the folder's live data, issues one repository request per name in the
 * folder, and refreshes again. Finally it passes DONE. The entry is looked up and, if missing,
 * created both at the start and at the end, so each status is sent to an entry that exists.
 */
package app.datamanager;

import app.audio.model.MultiAudioFolder;
import media.RefreshState;
import requests.RequestsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$asyncFolderAudioList$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class AsyncFolderAudioListJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    // Folder captured at launch. It serves as the map key and as the source of the names to
    // request.
    public final MultiAudioFolder $folder;

    public AsyncFolderAudioListJob(MultiAudioFolder multiAudioFolder, kotlin.coroutines.Continuation<? super AsyncFolderAudioListJob> continuation) {
        super(2, continuation);
        this.$folder = multiAudioFolder;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new AsyncFolderAudioListJob(this.$folder, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy through h, bound to the given completion, and runs the body on that
        // copy. The captured folder is reused while per-run state is not shared.
        return ((AsyncFolderAudioListJob) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.Lazy lazy;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        lazy = AudioDataManager.folderStatusMap;
        Map map = (Map) lazy.getValue();
        MultiAudioFolder multiAudioFolder = this.$folder;
        Object liveData = map.get(multiAudioFolder);
        // Get-or-create: a folder seen for the first time gets a new ManagedPlaylistLiveData,
        // stored under it before REFRESHING is sent.
        if (liveData == null) {
            liveData = new ManagedPlaylistLiveData(multiAudioFolder);
            map.put(multiAudioFolder, liveData);
        }
        ((androidx.lifecycle.MutableLiveData) liveData).l(RefreshState.REFRESHING);
        // Refreshes once before any request is issued and once more after the loop.
        AudioDataManager.refreshFolderLiveData(audioDataManager, this.$folder);
        // Issues one createRequest per name, in list order, each with false as its last argument.
        // An empty names list goes straight to the second refresh and DONE.
        Iterator iterator = ((ArrayList<String>) this.$folder.names).iterator();
        while (iterator.hasNext()) {
            RequestsKt.createRequest(AudioDataManager.audioRepository, (String) iterator.next(), false);
        }
        AudioDataManager.refreshFolderLiveData(AudioDataManager.INSTANCE, this.$folder);
        // The map is read again rather than reusing the first entry. If the folder's entry was
        // removed meanwhile, a new one is created to carry DONE.
        Map map2 = (Map) AudioDataManager.folderStatusMap.getValue();
        Object doneLiveData = map2.get(this.$folder);
        if (doneLiveData == null) {
            doneLiveData = new ManagedPlaylistLiveData(this.$folder);
            map2.put(this.$folder, doneLiveData);
        }
        ((androidx.lifecycle.MutableLiveData) doneLiveData).l(RefreshState.DONE);
        return kotlin.Unit.a;
    }
}
