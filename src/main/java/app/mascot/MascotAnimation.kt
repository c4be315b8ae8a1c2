package app.mascot

import ads.source.Sprite
import android.graphics.Bitmap
import android.util.LruCache
import app.compose.dpIntToPx
import app.compose.logInfoIfEnabled
import app.config.MascotConfig
import mascot.MascotManager

/**
 * Base class for mascot animations.
 *
 * Each animation supplies its own:
 * - Sprites list
 * - Model name (folder of its files)
 * and keeps its own frame, cycle and tick counters.
 */

abstract class MascotAnimation {

    // abstract state
    open val sprites: List<Sprite> get() = getFrames()

    /** The effects' own name for their sprite list. */
    abstract fun getFrames(): List<Sprite>
    abstract val modelName: String

    // per-instance animation state
    var frameIndex = 0
    var cycleCount = 0
    @JvmField
    var tickCount = 0

    /** Advances the cycle and tick counters */
    open fun advance() {
        cycleCount++
        tickCount++
    }

    /** offsetY of the current sprite, used as frame delay */
    open fun currentFrameDelay(): Int = sprites[frameIndex].offsetY

    /** Get path for a file in this animation's folder */
    fun buildPath(file: String): String = MascotManager.getDogPath() + "/$modelName/$file"

    /** Reset all counters when the animation restarts */
    open fun restart() {
        // currentFrameDelay reads sprites[frameIndex], so index 0 needs a non-empty sprites list.
        frameIndex = 0
        cycleCount = 0
        tickCount = 0
        logInfoIfEnabled("onAnimRestart: $modelName", "MascotAnimation")
    }

    /** Called when switching from another animation type */
    open fun onSwitched() {
        logInfoIfEnabled("onAnimSwitched: $modelName", "MascotAnimation")
    }


    /**
     * Everything in the companion is shared by all animation instances; sizeDp is computed once,
     * when the class is first loaded.
     */
    companion object {
        @JvmField
        var enabled = false

        /**
         * The quiet flag the pet's taps switch: while set, the pet stays quiet (QuietEffect) and
         * its quiet time carries over restarts and switches until it runs out.
         */
        @JvmField
        var buildPath = false

        /** The effect that draws a state (the pet itself is not needed to build one). */
        @JvmStatic
        fun create(type: PetStateType, pet: Any?): MascotAnimation = when (type) {
            PetStateType.FALLING -> FallingEffect()
            PetStateType.DRAGGING -> DraggingEffect()
            PetStateType.QUIET -> QuietEffect()
            PetStateType.LISTEN_TO_MUSIC -> ListenToMusicEffect()
        }

        /** Configured fixed height converted from dp to px */
        @JvmField
        val sizeDp = MascotConfig().fixHeightValue.dpIntToPx()

        /** Shared 10 MB LruCache, sized by bitmap byte count */
        @JvmField
        val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(1024 * 1024 * 10) {

            // Entries are weighed by byteCount, so the limit of 1024 * 1024 * 10 = 10,485,760 is
            // in bytes, not entries; least recently used bitmaps are evicted past it.
            override fun sizeOf (key: String, bitmap: Bitmap): Int = bitmap.byteCount
        }

        @JvmField
        val sharedMap = LinkedHashMap<Any?, Any?>()
    }
}
