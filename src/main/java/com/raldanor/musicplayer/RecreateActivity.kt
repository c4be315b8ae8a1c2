/*
 * Restarts the app through a short-lived launch screen. IconLauncher picks an activity class from
 * the stored icon name, starts it in a new task with CLEAR_TOP and then kills the current process.
 * The started activity shows the launch background, starts the intent from createLauncherIntent
 * with no transition animation and finishes itself. Because onCreate is final, subclasses keep
 * this start-up path unchanged.
 */
package com.raldanor.musicplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.raldanor.musicplayer.activity.DefaultIconRecreateActivity
import com.raldanor.musicplayer.activity.MusicEvictEsIconRecreateActivity
import com.raldanor.musicplayer.activity.MxIconRecreateActivity
import app.intent2.isSpanishLocale
import personalise.createLauncherIntent
import personalise.getLaunchBackgroundRes
import app.dallezo.AppPrefs

open class RecreateActivity: AppCompatActivity() {
    companion object {
        const val noAnimation = 0
    }
    
    object IconLauncher {
        fun restartWithIcon(context: Context) {
            runCatching {
                // Unknown names, and "icon_music" outside a Spanish locale, fall back to
                // RecreateActivity itself.
                val cls: Class<out Activity> = when (AppPrefs.selectAppIconName2) {
                    "icon_default" -> DefaultIconRecreateActivity::class.java
                    "icon_mx" -> MxIconRecreateActivity::class.java
                    else -> {
                        if (isSpanishLocale() && AppPrefs.selectAppIconName2 == "icon_music") {
                            MusicEvictEsIconRecreateActivity::class.java
                        } else {
                            RecreateActivity::class.java
                        }
                    }
                }
                
                val intent = Intent(context, cls)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
                // The process is killed right after startActivity. The block runs inside
                // runCatching, so an exception is dropped silently, and if it is thrown before
                // this line the process stays alive.
                Process.killProcess(Process.myPid())
            }
        }
    }
    
    @SuppressLint("MissingInflatedId")
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runCatching {
            ImmersionBar.with(this).init()
        }
        setContentView(R.layout.activity_recreate)
        findViewById<FrameLayout>(R.id.fr)?.background = ContextCompat.getDrawable(this, getLaunchBackgroundRes(true))
        val intent = createLauncherIntent()
        startActivity(intent)
        // Passing 0 for both animations suppresses the transition before finish.
        overridePendingTransition(noAnimation, noAnimation)
        finish()
    }
}
