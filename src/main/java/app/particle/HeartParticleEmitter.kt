/*
 * Holds the state for a heart particle effect: sizes derived from the screen, a list of
 * ParticleData slots, a heart bitmap loaded from resources and two 0-to-1 ValueAnimators that
 * share one interpolator. It declares no methods, so other code can use it only through its public
 * members.
 */
package app.particle

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.compose.dpToPx
import app.context.AppContext
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import java.util.Random

class HeartParticleEmitter(
    interpolator: DecelerateInterpolator,
    private val configs: List<ParticleConfig>
) {

    private val screenWidth = ScreenUtils.getRealScreenWidth().toFloat()
    val screenHeight = ScreenUtils.getRealScreenHeight().toFloat()
    private val marginTop = dpToPx(60f)

    private val verticalOffset = screenWidth * 0.25f

    private val maxCount = dpToPx(10f)

    /**
     * One ninth of the real screen height, so 200 px on an 1800 px screen.
     */
    private val stepHeight = screenHeight / 9

    val particles: ArrayList<ParticleData> = arrayListOf()
    private val random = Random()

    /**
     * If the resource is not a BitmapDrawable, the cast throws while the emitter is being built.
     */
    val heartBitmap: Bitmap =
        (ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.icon_heart) as BitmapDrawable).toBitmap()

    // 创建ValueAnimator，用于实现粒子的运动动画
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.interpolator = interpolator
    }
    private val altAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.interpolator = interpolator
    }
    val currentPoint = PointF()

    // 粒子的旋转角度
    var rotation: Float = 0f

}
