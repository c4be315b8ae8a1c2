package testsupport

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.player.AudioPlayerManager
import app.player.PlaybackHelper
import com.raldanor.musicplayer.music.service.MusicClient

/**
 * Robolectric gives each test a new Application while the player's singletons and the work a test's screens
 * started live on in the JVM. A song left current by one test makes a later test's home (MusicHomeViewModel,
 * 3 s after it is created) bind the music service, which Robolectric answers with a null component; and a home
 * created by one test does the same during the next. So at each test's end the activities' views are detached and
 * their view models cleared (their scopes end, as when the process dies), and the player is stopped with nothing
 * left current.
 */
class TestDrain : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<ComponentActivity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is ComponentActivity) activities += activity
    }

    fun drain() {
        // A screen a test left open goes with it: detached, its compositions end with the animations they ran,
        // which would otherwise keep asking the next test's main looper for frames.
        activities.forEach { (it.window.decorView as ViewGroup).removeAllViews() }
        activities.forEach { it.viewModelStore.clear() }
        activities.clear()
        val player = AudioPlayerManager.getInstance()
        player.currentMusic = null
        if (player.isInitialized) player.handler.player.destroy()
        player.pauseWithReason("test end")   // the progress ticks stop; with no song nothing is sent
        player.playState = 0
        MusicClient.instance.playInfoState.value = null
        MusicClient.instance.playingFlow.value = false
        // The stored loop mode outlives the test too (tests set it directly): the flow the screens read follows it.
        PlaybackHelper.modeNotifier.value = PlaybackHelper.getPlayMode()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
