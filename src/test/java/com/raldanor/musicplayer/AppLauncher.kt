package com.raldanor.musicplayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration
import testsupport.composeRoots

/**
 * The start command (README): launches MainActivity under Robolectric through its real onCreate, the Application
 * first, lets the first screen settle, saves a PNG of it as target/screen.png and prints the route and the texts on
 * screen (audio access granted). `-Droute=R` opens route R the way the app opens a page, through MainActivity.PageIntentFactory's intent.
 * Run by `bash build/start.sh [route]`; not a test of its own (surefire runs it only when asked by name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppLauncher {

    @Test
    fun start() {
        val main = runCatching { Class.forName("com.raldanor.musicplayer.MainActivity") }.getOrNull()
        if (main == null) {
            println("MainActivity does not compile yet (it is in build/left-out.txt): there is no app to start.")
            return
        }
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() }
        val context = RuntimeEnvironment.getApplication()
        // Frames come only as the clock moves on (the home page's endless animations would else keep setup() busy),
        // and audio access is granted, as a user does at the permission guide, so the start goes on to the home pager.
        ShadowChoreographer.setPaused(true)
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = if (route == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, main)
        } else {
            val factory = Class.forName("com.raldanor.musicplayer.MainActivity\$PageIntentFactory")
            val instance = factory.getField("INSTANCE").get(null)
            factory.getMethod("createIntent", Context::class.java, String::class.java, Bundle::class.java)
                .invoke(instance, context, route, null) as Intent
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(main as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // past the splash, which gives way after 8 s at most

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("route: " + (currentRoute() ?: "(none)"))
        println("texts on screen:")
        composeRoots(root).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }.forEach { println("  $it") }
        println("screen saved as $png")
    }

    /** The route of the current destination of the app's NavController (NavigationHelper holds it). */
    private fun currentRoute(): String? = runCatching {
        val helper = Class.forName("app.compose.NavigationHelper")
        val instance = helper.getField("INSTANCE").get(null)
        val ref = helper.getMethod("getNavController").invoke(instance) as java.lang.ref.Reference<*>
        val controller = ref.get() as androidx.navigation.NavController
        controller.currentDestination?.route
    }.getOrNull()

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
