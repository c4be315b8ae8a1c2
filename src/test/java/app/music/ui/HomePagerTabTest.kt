package app.music.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import app.home.HomeViewModel
import app.intent2.HomePagerRouter
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.raldanor.base.widget.StoragePermissionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home pager opens on the all-songs tab and publishes the settled tab's id in
 * HomePagerRouter.listIndexState, which each tab page's view model waits for before it loads.
 */
@OptIn(ExperimentalPermissionsApi::class)
@RunWith(RobolectricTestRunner::class)
class HomePagerTabTest {

    @Test
    fun settledTabIsPublishedToTheTabPages() {
        HomePagerRouter.listIndexState.value = -1
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val permission = StoragePermissionState("android.permission.READ_MEDIA_AUDIO", activity)
        activity.setContent { Column { MusicHomePage(HomeViewModel(), permission) { false } } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MusicHomeViewModel.TAB_ALL_SONGS, HomePagerRouter.listIndexState.value)
    }
}
