package download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.raldanor.musicplayer.MainActivity

/**
 * Activity生命周期观察者
 * 在Activity销毁时清理下载完成回调和任务监听
 */
class CacheLifecycleObserver(
    private val owner: MainActivity
): LifecycleEventObserver {

    private val download = Download
    
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // On destroy, drop the completion callback and the observer map so nothing keeps firing
        // into the finished activity, unless a newer activity has installed its own.
        if (event == Lifecycle.Event.ON_DESTROY && download.completeObserver === this) {
            Download.onComplete = null
            Download.taskObservers.clear()
            // Also detaches this observer from the activity's lifecycle and clears the stored
            // reference.
            download.completeObserver?.let { owner.lifecycle.removeObserver(it) }
            download.completeObserver = null
        }
    }
}
