package app.intent2

import app.util.ActivityTracker

suspend fun exitAd() {
    kotlinx.coroutines.delay(1000L)
    // Runs after kotlinx.coroutines.delay(1000L) returns. If no paused activity is still referenced, nothing is
    // finished.
    ActivityTracker.pausedActivity?.get()?.finish()
}
