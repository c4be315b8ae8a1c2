package testsupport

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import java.io.File
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment

/**
 * A second phone in the test's JVM, for the jobs that take two (listen together). The app's own classes
 * (target/classes) are loaded once more, by this loader, so that the phone's singletons (its device id, socket,
 * session, player) are its own over the same Android framework, and its own start runs: MusicApplication.onCreate on
 * a context whose preferences, databases and files lie in a folder of their own. The classes of the tests whose names
 * begin with [driver] are loaded here too: the test drives the phone through them, by an interface of its own.
 * [aid] is the phone's Android id, which the app's activation (left out) stores and its device id (naid) is made of.
 */
class SecondPhone(private val driver: String, aid: String) : ClassLoader(SecondPhone::class.java.classLoader) {
    private val appClasses = File("target/classes")
    private val testClasses = File("target/test-classes")
    /** The class Kotlin's Compose compiler puts the driver's composable lambdas in. */
    private val composed = driver.substringBeforeLast('.') + ".ComposableSingletons$" + driver.substringAfterLast('.')
    private val storage = PhoneStorage(RuntimeEnvironment.getApplication(), aid)

    init {
        storage.getSharedPreferences("mmkv_activation", 0).edit().putString("aid", aid).commit()
        val app = loadClass("com.raldanor.musicplayer.MusicApplication").getDeclaredConstructor().newInstance() as Application
        storage.app = app
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(app, storage)
        app.onCreate()
        (app.javaClass.getMethod("getStartup").invoke(null) as Future<*>?)?.get(60, TimeUnit.SECONDS)
    }

    /** The phone's instance of the driver class [name] (a class of the tests beginning with [driver]), as [T]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> open(name: String = driver): T = loadClass(name).getDeclaredConstructor().newInstance() as T

    override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
        findLoadedClass(name) ?: own(name)?.let { defineClass(name, it, 0, it.size) } ?: super.loadClass(name, resolve)
    }

    /** The bytes of a class this phone loads itself: the app's, and the driver's; the framework and the server are shared. */
    private fun own(name: String): ByteArray? {
        if (listOf("android.", "androidx.", "com.android.", "server.").any { name.startsWith(it) }) return null
        val file = name.replace('.', '/') + ".class"
        val from = if (name.startsWith(driver) || name.startsWith(composed)) testClasses else appClasses
        return File(from, file).takeIf { it.isFile }?.readBytes()
    }

    /** The phone's storage: the app's own context, with preferences, databases and files of the phone's own. */
    private class PhoneStorage(base: Context, name: String) : ContextWrapper(base) {
        var app: Context? = null
        private val root = File(base.dataDir, "phone_$name").apply { mkdirs() }
        private val prefix = "phone_${name}_"

        private fun dir(name: String) = File(root, name).apply { mkdirs() }

        override fun getApplicationContext(): Context = app ?: this
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences = super.getSharedPreferences(prefix + name, mode)
        override fun getDatabasePath(name: String): File = File(dir("databases"), name)
        override fun getDataDir(): File = root
        override fun getFilesDir(): File = dir("files")
        override fun getCacheDir(): File = dir("cache")
        override fun getCodeCacheDir(): File = dir("code_cache")
        override fun getNoBackupFilesDir(): File = dir("no_backup")
        override fun getExternalCacheDir(): File = dir("external_cache")
        override fun getExternalFilesDir(type: String?): File = dir("external_files/${type.orEmpty()}")
        override fun getDir(name: String, mode: Int): File = dir("app_$name")
    }
}
