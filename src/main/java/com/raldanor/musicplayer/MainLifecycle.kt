/*
 * Ties start-up and resume work to a lifecycle: onCreate records a version change with its time
 * and starts stats tracking on the IO dispatcher, and onResume, two seconds later, may start the
 * rating flow a single time.
 */
package com.raldanor.musicplayer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.context.AppContext as AppContextHolder

import rating.StatsTracker
import rating.UserRating
import rating.rateOnce
import rating.syncRating

import appinfo.AppInfo

import prefs.Prefs

class MainLifecycle : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val version = AppInfo.versionName(AppContextHolder.context)
        // Stored values change only when the version differs, so updateTime marks the first create
        // after a version change.
        if (version != Prefs.versionName) {
            Prefs.versionName = version
            Prefs.updateTime = System.currentTimeMillis()
        }
        StatsTracker.job = MainScope().launch(Dispatchers.IO) {
            StatsTracker.trackStats()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        MainScope().launch {
            delay(2000)
            UserRating.logger().d("UserRatingScoreLogic")
            // Runs at most once while the flag stays set.
            if (Prefs.ratingState() != 3 && UserRating.logger().enabled.value == true && !UserRating.flag) {
                // Set before preparing and launching so any later resume skips this block;
                // rateOnce and syncRating then run concurrently in GlobalScope, which is not
                // cancelled with this lifecycle.
                UserRating.flag = true

                UserRating.prepare()
                GlobalScope.launch { rateOnce() }
                GlobalScope.launch {
                    syncRating()
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
