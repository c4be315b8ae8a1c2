package app.home

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.provider.MediaStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import app.datamanager.VideoDataManager
import app.intent2.HomePagerRouter
import app.music.ui.MusicHomeViewModel
import app.music.ui.SealedViewEvent
import app.music.ui.TAB_VIDEO
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File

/**
 * The Videos tab: once the home pager settles on it, its view model reads the media store's videos into the
 * library and lists them; a video removed from the list is hidden in the library, so it stays out when the
 * list is read again. The list also holds the feed's ad rows (isAd, no path) that a phone with the memory for
 * them gets merged in; the checks are about the videos.
 */
@RunWith(RobolectricTestRunner::class)
class VideoListViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** The media store, holding the given video files. */
    class VideoStoreProvider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE))
            if (uri.pathSegments.contains("video")) paths.forEachIndexed { i, path ->
                cursor.addRow(arrayOf<Any?>(path, 7 + i, "640x360", 640, 360, 61_000L, 1_700_000_000L + i, "video/mp4"))
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            var paths = listOf<String>()
        }
    }

    /** Puts the videos in the media store and runs [block] with the Videos tab's view model, the tab on screen. */
    private fun withVideosTab(vararg names: String, block: (VideoListViewModel, List<String>) -> Unit) {
        AppContext.sContext = RuntimeEnvironment.getApplication()
        val dir = folder.newFolder("Movies")
        val paths = names.map { File(dir, it).apply { writeBytes(ByteArray(4096)) }.path }
        VideoStoreProvider.paths = paths
        Robolectric.setupContentProvider(VideoStoreProvider::class.java, MediaStore.AUTHORITY)
        val storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("primary", folder.root, "Internal", Process.myUserHandle(), "mounted")
            .setIsPrimary(true).build())
        val store = ViewModelStore()
        try {
            val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[VideoListViewModel::class.java]
            HomePagerRouter.listIndexState.value = MusicHomeViewModel.TAB_VIDEO
            block(viewModel, paths)
        } finally {
            store.clear()
            HomePagerRouter.listIndexState.value = -1
        }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The paths of the videos that the tab lists, the ad rows aside. */
    private val VideoListViewModel.videoPaths get() = adList.filterNot { it.isAd }.map { it.path }

    @Test
    fun theVideosTabListsTheMediaStoresVideosAndARemovedOneStaysOut() = withVideosTab("Kept.mp4", "Removed.mp4") { viewModel, paths ->
        val (kept, removed) = paths
        await { viewModel.videoPaths.sorted() == paths }
        assertEquals(paths, viewModel.videoPaths.sorted())

        viewModel.dispatch(MediaAction.ShowMoreDialog(true, viewModel.adList.first { it.path == removed }))
        viewModel.dispatch(MediaAction.RemoveCurrent)
        assertEquals(listOf(kept), viewModel.videoPaths)

        // The library is read again once the video is hidden; then the tab's refresh lists it without it.
        await { VideoDataManager.videoFlow().value?.map { it.path } == listOf(kept) }
        viewModel.adList.clear()
        viewModel.onSettingAction(SealedViewEvent.DoneEvent)
        await { viewModel.adList.isNotEmpty() }
        assertEquals(listOf(kept), viewModel.videoPaths)
    }
}
