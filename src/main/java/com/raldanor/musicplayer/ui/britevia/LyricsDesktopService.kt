/*
 * Hosts a floating lyrics overlay through WindowManager as a lifecycle-aware service, and supplies
 * its own saved-state registry and view-model store. onCreate builds the overlay layout params and
 * subscribes ViewVisibilityHandler and WindowLockHandler, each given this service, to
 * LyricsDesktopController's showing and lockState. The windowManager, layoutParams and composeView
 * fields are public, so those handlers can read and set them. onDestroy tears everything down
 * through removeLyricsView.
 */
package com.raldanor.musicplayer.ui.britevia

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import app.compose.dpIntToPx
import app.britevia.LyricsDesktopController
import app.britevia.ViewVisibilityHandler
import app.britevia.WindowLockHandler
import app.dallezo.ViewModelStores

class LyricsDesktopService : LifecycleService(), SavedStateRegistryOwner, ViewModelStoreOwner {
	var windowManager: WindowManager? = null
	var layoutParams: WindowManager.LayoutParams? = null
	var composeView: ComposeView? = null
	var touchX = 0
	var touchY = 0

	private val savedStateController = SavedStateRegistryController.create(this)
	override val savedStateRegistry: SavedStateRegistry
		get() = savedStateController.savedStateRegistry
	override val viewModelStore: ViewModelStore = ViewModelStore()

	override fun onCreate() {
		super.onCreate()
		// Restores with no saved bundle before anything can read savedStateRegistry; the registry
		// must be restored before it is used.
		savedStateController.performRestore(null)
		windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
		val layoutParams =
			WindowManager.LayoutParams().apply {
				// TYPE_APPLICATION_OVERLAY is needed from API 26; older versions fall back to
				// TYPE_PHONE.
				type =
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					} else {
						WindowManager.LayoutParams.TYPE_PHONE
					}
				format = PixelFormat.RGBA_8888
				// Not focusable, so keys and the soft keyboard stay with the app beneath. Not
				// touch-modal, so touches outside the overlay reach the windows behind it.
				flags =
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				// Full width and content height, anchored top-left and pushed down by yOffset
				// pixels.
				width = ViewGroup.LayoutParams.MATCH_PARENT
				height = ViewGroup.LayoutParams.WRAP_CONTENT
				y = yOffset
				gravity = Gravity.START or Gravity.TOP
			}
		this.layoutParams = layoutParams
		// Both observers are bound to this service's lifecycle, so they stop getting updates once
		// it is destroyed.
		LyricsDesktopController.showing
			.observe(this, ViewVisibilityHandler(this))
		LyricsDesktopController.lockState
			.observe(this, WindowLockHandler(this))
	}

	override fun onDestroy() {
		super.onDestroy()
		removeLyricsView()
	}

	// Removes the overlay view and drops the lyrics view models
	fun removeLyricsView() {
		// A failing removeView, for example for a view that is not attached, is swallowed so the
		// rest of the cleanup still runs.
		runCatching { composeView?.let { windowManager?.removeView(it) } }
		composeView = null
		ViewModelStores.remove(DESK_LYRICS_MODEL)
		ViewModelStores.remove(DESK_LYRICS)
		// Clearing the store clears every ViewModel it holds.
		viewModelStore.clear()
	}

	companion object {
		private const val DESK_LYRICS_MODEL = "desk_lyrics_model"
		private const val DESK_LYRICS = "d_lyrics_model"
		/**
		 * 62 dp converted to pixels once, when the companion is initialised.
		 */
		val yOffset = 62.dpIntToPx()
	}
}
