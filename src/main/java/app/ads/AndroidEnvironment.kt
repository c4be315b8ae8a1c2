/*
 * Holds the Android application and context and supplies the shared services, each built lazily on
 * first read. Most factories receive this instance so they can read the context or other
 * properties; AndroidLambda, SessionManagerLambda and ConfigLambda are passed without it. Kotlin's
 * lazy defaults to synchronized mode, so each service is created once even if several threads read
 * it first at the same time.
 */
package app.ads

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.view.WindowManager

internal class AndroidEnvironment(override val application: Application, override val context: Context) :
    AppComponents {
    override val sharedPreferences: SharedPreferences by lazy(SharedPreferencesLambda(this))
    override val trackingSharedPreferences: SharedPreferences by lazy(TrackingSharedPreferencesLambda(this))
    override val android: AndroidInfo by lazy(AndroidLambda)
    override val sessionManager: SessionManager by lazy(SessionManagerLambda)
    override val config: SdkConfig by lazy(ConfigLambda)
    override val mediaCache: MediaCache by lazy(MediaCacheLambda(this))
    override val storage: Storage by lazy(StorageLambda(this))
    /**
     * Not part of AppComponents; it is looked up once from the context through
     * WindowManagerLambda.
     */
    val windowManager: WindowManager by lazy(WindowManagerLambda(this))
    val displayMetrics by lazy(DisplayMetricsProvider(this))
    override val eventTracker: EventTracker by lazy(EventTrackerLambda(this))
    override val adRequester: AdRequester by lazy(AdRequesterLambda(this))
    override val contentResolver: ContentResolver by lazy(ContentResolverLambda(this))
}
