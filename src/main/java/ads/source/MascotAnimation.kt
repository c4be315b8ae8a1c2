/*
 * Moves and draws a mascot sprite inside MascotManager.mascotBounds, driven by the gesture and
 * drawing callbacks of AdSource. Touch callbacks only change the flags falling, dragging,
 * flinging, touching and dragPending, and move the position. onUp turns those flags, plus native
 * music playback and the shared MascotEffect.buildPath flag, into one effect state and steps its
 * frame. onDraw loads the current frame's bitmap through a shared cache, applies per-frame
 * movement and clamps to the bounds. An upward fling hands motion to a Scroller, which onDown
 * steps until it finishes or the sprite reaches the bottom.
 */
package ads.source

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.widget.Scroller
import app.compose.logWarning
import app.mascot.DraggingEffect
import app.mascot.FallingEffect
import app.mascot.ListenToMusicEffect
import app.mascot.MascotAnimation as MascotEffect
import app.mascot.PetStateType
import app.mascot.QuietEffect
import app.player.AudioPlayerManager
import app.util.AnalyticsEvents as Analytics
import kotlinx.coroutines.flow.MutableStateFlow
import mascot.MascotManager

class MascotAnimation(activity: Activity) : AdSource {
    private val context: Context = activity

    private var posX = 0f
    private var posY = 0f
    /**
     * Stays 0 until onDraw decodes the first bitmap, so until then isTouching sees an empty box
     * and the clamps allow the full bounds.
     */
    var spriteWidth = 0f
        private set
    private var spriteHeight = 0f

    private var falling = false
    private var dragging = false
    private var flinging = false
    private var touching = false
    /**
     * Set while onFling drags the sprite and cleared by onScroll and onDoubleFling; while it is
     * set, onDoubleFling also accepts a release whose start point e1 lies on the sprite.
     */
    private var dragPending = false

    private var state: MascotEffect = MascotEffect.create(PetStateType.FALLING, this)
    /**
     * Fling velocities are cut to 30% before reaching the Scroller, e.g. -2000 px/s becomes -600.
     */
    private val flingScale = 0.3f

    private val edgeLeft = 1
    private val edgeTop = 2
    private val edgeRight = 3
    private val edgeBottom = 4

    val visibleState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    private val bounds: RectF = MascotManager.mascotBounds
    private val scroller = Scroller(activity)
    private val paint = Paint().apply { isAntiAlias = true }
    /**
     * The top edge is clamped only after the first landing in FallingEffect clears this, so before
     * that onDraw may let posY go above bounds.top.
     */
    private var canHitTop = true

    override fun onDown() {
        state.advance()

        if (flinging) {
            if (scroller.computeScrollOffset()) {
                if (posY >= bounds.bottom - spriteHeight) {
                    scroller.forceFinished(true)
                    onEdgeReached(edgeBottom)
                } else {
                    // moveBy subtracts its deltas, so passing pos minus curr puts the sprite on
                    // the Scroller's point: posX 100 and currX 140 give delta -40 and posX 140,
                    // still clamped to bounds.
                    moveBy(posX - scroller.currX, posY - scroller.currY)
                }
            } else {
                flinging = false
                // A fling that ends on the bottom edge goes back to falling, so onUp picks
                // FallingEffect and onDraw's bottom clamp lands it through onEdgeReached.
                if (posY >= bounds.bottom - spriteHeight) {
                    falling = true
                }
            }
        }

        visibleState.value = !dragging && !flinging && !falling
    }

    override fun onShowPress() = Unit

    /**
     * Toggles the shared buildPath flag that onUp reads. A tap in QuietEffect clears it; any other
     * tap sets it while native audio plays and clears it otherwise, so a tap during
     * ListenToMusicEffect makes onUp switch to QuietEffect.
     */
    override fun onSingleTapConfirmed(motionEvent: MotionEvent) {
        if (state is QuietEffect) {
            if (MascotEffect.buildPath) {
                MascotEffect.buildPath = false
            }
        } else {
            if (AudioPlayerManager.instance.isPlayingNative()) {
                MascotEffect.buildPath = true
            } else {
                if (MascotEffect.buildPath) {
                    MascotEffect.buildPath = false
                }
            }
        }
        Analytics.logEvent(
            "pet_play", "act" to "click"
        )
    }

    override fun onDoubleFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        if ((dragPending && isTouching(e1?.x, e1?.y)) || isTouching(e2.x, e2.y)) {
            dragging = false
            dragPending = false

            // Only upward flings (negative velocityY) are launched; others just end the drag. The
            // Scroller's limits keep the top-left corner where the whole sprite stays inside
            // bounds.
            if (velocityY < 0) {
                flinging = true
                scroller.fling(
                    posX.toInt(),
                    posY.toInt(),
                    (velocityX * flingScale).toInt(),
                    (velocityY * flingScale).toInt(),
                    bounds.left.toInt(),
                    (bounds.right - spriteWidth).toInt(),
                    bounds.top.toInt(),
                    (bounds.bottom - spriteHeight).toInt(),
                )
            }

            return true
        }

        return false
    }

    override fun onScroll(x: Float, y: Float): Boolean {
        if (falling || flinging) return false

        dragPending = false
        touching = true

        return isTouching(x, y)
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        if (!touching) return false

        if (dragging || isTouching(e1?.x, e1?.y) || isTouching(e2.x, e2.y)) {
            dragPending = true
            dragging = true
            flinging = false

            // velocityX and velocityY act as position deltas here: moveBy subtracts them from posX
            // and posY, then clamps.
            moveBy(velocityX, velocityY)
            return true
        }

        return false
    }

    override fun onLongPress() {
        if (dragging) {
            touching = false
            dragging = false
            falling = true
            Analytics.logEvent(
                "pet_play", "act" to "drag"
            )
        }
    }

    override fun onUp() {
        // Picks the effect by priority: falling, then dragging, then flinging (shown as falling),
        // then buildPath (quiet), then native music playback, else quiet. The as? casts reuse the
        // current instance when it already has the right type, so its frame progress survives.
        val newState = if (falling) {
            state as? FallingEffect ?: MascotEffect.create(PetStateType.FALLING, this)
        } else {
            if (dragging) {
                state as? DraggingEffect ?: MascotEffect.create(PetStateType.DRAGGING, this)
            } else {
                if (flinging) {
                    state as? FallingEffect ?: MascotEffect.create(PetStateType.FALLING, this)
                } else {
                    if (MascotEffect.buildPath) {
                        state as? QuietEffect ?: MascotEffect.create(PetStateType.QUIET, this)
                    } else {
                        if (AudioPlayerManager.instance.isPlayingNative()) {
                            state as? ListenToMusicEffect ?: MascotEffect.create(PetStateType.LISTEN_TO_MUSIC, this)
                        } else {
                            state as? QuietEffect ?: MascotEffect.create(PetStateType.QUIET, this)
                        }
                    }
                }
            }
        }

        if (state != newState) {
            state.onSwitched()
            state = newState
            state.restart()
        }

        // Move to the next frame once the current one has been shown long enough
        state.let { it ->
            val sprite = it.sprites[it.frameIndex]
            // A frameGap of -1 holds the frame forever; otherwise the frame advances once
            // cycleCount exceeds the gap and wraps after the last sprite, e.g. with 4 sprites,
            // index 3 goes back to 0.
            if (sprite.frameGap != -1 && it.cycleCount > sprite.frameGap) {
                it.cycleCount = 0
                it.frameIndex++
                if (it.frameIndex >= it.sprites.size) {
                    it.frameIndex = 0
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val imagePath = state.buildPath(state.sprites[state.frameIndex].name)
        val bitmap = MascotEffect.bitmapCache.get(imagePath) ?: run {
            try {
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(imagePath, options)
                options.apply {
                    inSampleSize = 1
                    inJustDecodeBounds = false
                }
                val desiredPx = MascotEffect.sizeDp
                // 按高度缩放
                val origin = BitmapFactory.decodeFile(imagePath, options)
                // Scale comes from the target height: sizeDp 120 and a 240 px tall image give 0.5,
                // so a 200 px wide frame becomes 100 x 120.
                val scale = desiredPx.toFloat() / origin.height
                val matrix = Matrix().apply {
                    postScale(scale, scale)
                }
                val scaled = Bitmap.createBitmap(
                    origin,
                    0,
                    0,
                    origin.width,
                    origin.height,
                    matrix,
                    true
                )
                MascotEffect.bitmapCache.put(imagePath, scaled)
                scaled
            } catch (e: Throwable) {
                e.printStackTrace()
                logWarning("getFrameBitmap exp: ${Unit}", "MascotAnimation")
                null
            }
        }

        if (bitmap != null) {
            // Sprite size is fixed from the first decoded frame: height sizeDp, width by aspect
            // ratio, e.g. 120 * 200 / 240 = 100. Later frames with another ratio don't change it.
            if (spriteWidth <= 0) {
                val desiredPx = MascotEffect.sizeDp
                spriteWidth = desiredPx * bitmap.width.toFloat() / bitmap.height.toFloat()
                spriteHeight = desiredPx.toFloat()
            }

            posX += state.sprites[state.frameIndex].offsetX

            if (posX >= bounds.right - spriteWidth) {
                posX = bounds.right - spriteWidth
                onEdgeReached(edgeRight)
            } else if (posX <= bounds.left) {
                posX = bounds.left
                onEdgeReached(edgeLeft)
            }

            posY += state.currentFrameDelay()
            if (posY >= bounds.bottom - spriteHeight) {
                posY = bounds.bottom - spriteHeight
                onEdgeReached(edgeBottom)
            } else if (!canHitTop && posY <= bounds.top) {
                posY = bounds.top
                onEdgeReached(edgeTop)
            }

            canvas.drawBitmap(bitmap, posX, posY, paint)
        }
    }



    private fun isTouching(x: Float?, y: Float?): Boolean =
        if (x == null || y == null) {
            false
        } else {
            RectF(posX, posY, posX + spriteWidth, posY + spriteHeight).contains(x, y)
        }

    /**
     * Only a bottom hit while FallingEffect is active has an effect: it stops the fall and turns
     * on top-edge clamping for good.
     */
    private fun onEdgeReached(edge: Int) {
        if (edge == edgeBottom && state is FallingEffect) {
            falling = false
            canHitTop = false
        }
    }

    private fun moveBy(deltaX: Float, deltaY: Float) {
        val xMin = bounds.left
        val xMax = bounds.right - spriteWidth
        val x = posX - deltaX
        when {
            x <= xMin -> posX = xMin
            x >= xMax -> posX = xMax
            else -> posX = x
        }

        val yMin = bounds.top
        val yMax = bounds.bottom - spriteHeight
        val y = posY - deltaY
        when {
            y < yMin -> posY = yMin
            y >= yMax -> posY = yMax
            else -> posY = y
        }
    }

}
