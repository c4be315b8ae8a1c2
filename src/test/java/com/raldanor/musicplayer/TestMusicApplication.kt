package com.raldanor.musicplayer

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowInstrumentation
import server.AppServer
import testsupport.TestDrain

/**
 * Robolectric creates this in place of MusicApplication for every test (Test + the manifest's application class):
 * the app's own start runs, and the test begins once the start's routine has finished, as a user's first tap
 * comes after it. Before the start, the replacement of the app's own backend runs (stubs/server) and app.api.base
 * points the app at it. At the test's end (Robolectric's onTerminate) what it left running is drained (TestDrain).
 * The host binds the app's own services as Android does (Robolectric's real bound services): a bind creates the
 * service (onCreate, then onBind) and hands its binder and ComponentName to the app's ServiceConnection; the last
 * unbind destroys it, and an unbind calls no onServiceDisconnected (Android calls it only when a bound service's
 * process dies); a start of one of them is delivered as there too (ShadowStartedServices). The media player
 * decodes any source it is given, as a phone's does (decodeAnySource). The device's clock reads today's date, as a
 * phone's does: Robolectric's starts in 1970, where the framework's DateUtils.isToday counts a never-set reward time
 * (0) as today and so passed the app's daily reward gates. Its memory is a common phone's, 6 GB, before the app's start
 * reads it (once, SystemUtils.getMemoryGb): Robolectric's ActivityManager reports 0, which no phone does.
 */
open class TestMusicApplication : MusicApplication() {
    private val drain = TestDrain()

    /** The phone's memory, a common phone's (a test of a small phone's gates gives its own). */
    protected open val memoryBytes = 6L shl 30

    override fun onCreate() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        shadowOf(getSystemService(ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = memoryBytes })
        System.setProperty("robolectric.bindRealServices", "true")
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false)
        AppServer.start()
        decodeAnySource()
        registerActivityLifecycleCallbacks(drain)
        createManifestProviders()
        super.onCreate()
        startup?.get(60, TimeUnit.SECONDS)
    }

    /**
     * The host's part at process start: Android creates every content provider of the manifest before the
     * Application's onCreate (the Facebook SDK's FacebookInitProvider starts the SDK so); Robolectric would create
     * each only on its first use.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun createManifestProviders() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    override fun onTerminate() {
        drain.drain()
        super.onTerminate()
    }
}

/**
 * The host's part for started services, beside the real bound services: Robolectric only records a start. A start
 * (startService, startForegroundService) of one of the app's own services is delivered as Android delivers it, on the
 * main thread: the service is created (onCreate) when it isn't running, else the running one (bound or started) is
 * taken, then onStartCommand gets the intent. The started service is kept in Robolectric's record of the real bound
 * services, so that a bind reaches the same instance; a stop of a started service that nothing binds destroys it
 * (a bound one goes at its last unbind, as there). Named in robolectric.properties (shadows=).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ShadowStartedServices : ShadowContextImpl() {

    @Implementation
    override fun startService(service: Intent): ComponentName? {
        val name = super.startService(service)
        ownService(service)?.let { component ->
            val record = synchronized(bound) {
                records[component] ?: recordOf.newInstance(component).also {
                    records[component] = it
                    main.post { call(it, "create") }
                }
            }
            val startId = synchronized(startIds) { (startIds[record] ?: 0).plus(1).also { startIds[record] = it } }
            val intent = Intent(service)
            main.post { (field(record, "service") as Service).onStartCommand(intent, 0, startId) }
        }
        return name
    }

    @Implementation
    override fun stopService(name: Intent): Boolean {
        val stopped = super.stopService(name)
        ownService(name)?.let { component ->
            synchronized(bound) {
                val record = records[component]
                if (record != null && (field(record, "connections") as Set<*>).isEmpty()) {
                    records.remove(component)
                    main.post { call(record, "unbindAndDestroy") }
                }
            }
        }
        return stopped
    }

    private fun ownService(intent: Intent): ComponentName? {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo ?: return null
        return if (info.packageName == app.packageName) ComponentName(info.packageName, info.name) else null
    }

    private val main get() = Handler(Looper.getMainLooper())

    /** Robolectric's real bound services (ShadowInstrumentation.realBoundServices), its lock and records by name. */
    private val bound: Any
        get() = ShadowInstrumentation::class.java.getDeclaredField("realBoundServices").apply { isAccessible = true }
            .get(Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation()))

    @Suppress("UNCHECKED_CAST")
    private val records: MutableMap<ComponentName, Any>
        get() = field(bound, "records") as MutableMap<ComponentName, Any>

    private fun field(of: Any, name: String): Any? = of.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(of)

    private fun call(of: Any, name: String) {
        of.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(of)
    }

    companion object {
        private val recordOf = Class.forName("org.robolectric.shadows.RealBoundServices\$ServiceRecord")
            .getDeclaredConstructor(ComponentName::class.java).apply { isAccessible = true }

        /** The last start id handed to each running service, as Android counts them (from 1). */
        private val startIds = WeakHashMap<Any, Int>()
    }
}
