package playlist.transfer

import android.Manifest
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Looper
import app.context.AppContext
import app.dallezo.AppPrefs
import app.intent2.HomePagerRouter
import app.music.ui.MusicHomeViewModel
import app.playlist.PlaylistViewModel
import app.util.SettingsStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Playlists tab's import banner (import playlists from other apps): showing the tab on a
 * device with a transfer source app (Playit, with its playlist provider) turns the banner on,
 * for the first three days after the app's install.
 */
@RunWith(RobolectricTestRunner::class)
class ImportBannerTest {

    /** Hold the tab's view models, so that their work ends with the test. */
    private val stores = mutableListOf<ViewModelStore>()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.sContext = context
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.playit.videoplayer"
            providers = arrayOf(ProviderInfo().apply {
                packageName = "com.playit.videoplayer"
                name = "PlaylistProvider"
                authority = "com.playit.videoplayer.playlist.provider"
            })
        })
    }

    @After
    fun tearDown() = stores.forEach { it.clear() }

    /** Shows the Playlists tab and returns the banner's flag once the tab's first load has set it (or after a minute). */
    private fun bannerAfterShowingTheTab(): Boolean {
        PlaylistTransferHelper.entranceFlag.value = false
        // A fresh install's setting (AppPrefs keeps it in a process-wide cache that other tests may have turned off).
        AppPrefs.showPlaylistTransferTopEntrance = true
        ViewModelProvider(ViewModelStore().also { stores += it }, ViewModelProvider.NewInstanceFactory())[PlaylistViewModel::class.java]
        HomePagerRouter.listIndexState.value = MusicHomeViewModel.TAB_PLAYLIST
        val end = System.currentTimeMillis() + 60_000
        while (!PlaylistTransferHelper.entranceFlag.value && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return PlaylistTransferHelper.entranceFlag.value
    }

    @Test
    fun theBannerShowsInTheFirstDaysAndNotAfterThree() {
        // The app's start records the install time of this version (AppStartupTask).
        SettingsStore.versionInstallTime = System.currentTimeMillis()
        assertEquals(true, bannerAfterShowingTheTab())

        SettingsStore.versionInstallTime = System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L
        assertEquals(false, bannerAfterShowingTheTab())
    }
}
