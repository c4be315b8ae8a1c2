/*
 * Groups stack-trace and Compose helpers. A private extension trims repeated runs of stack frames
 * and backs ComposeUtils.process. The companion builds bitmaps with a framework color space chosen
 * by SDK level. It also fills masked-out switch color arguments from the Material colors read
 * through the composer, turns a native result code plus the process-wide errMsg into a
 * DetachResult, and caches one WebViewHost per view in a view tag. disposeViewTree walks a view
 * tree and disposes each view's pooled listeners through that tag cache.
 */
package app.util2

import a6.f_2

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import android.util.DisplayMetrics
import android.view.View

import androidx.compose.runtime.Composer

import app.meltenia.DetachResult
import app.media4.FfmpegInfo
import app.ui.widget.SwitchColors

import com.android.billingclient.api.d_2
import com.android.billingclient.api.e_2
import com.raldanor.musicplayer.R
import com.raldanor.ry.encrypt.EncryptIndex

import de.StackTraceProcessor

import j1.a1_2
import j1.b1_2
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Color
import j1.v0_2
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt

import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.ColorSpaces

import androidx.compose.ui.graphics.ColorKt

import y3.n0_2

/**
 * 利用栈特征过滤重复的栈帧
 */
private fun Array<StackTraceElement>.filterStackTrace(): Array<StackTraceElement> {
    // remove is the output buffer and j is its fill count. Kept frames are written in order at
    // remove[j], and only the first j slots are returned, so j never passes i.
    val remove: Array<StackTraceElement?> = Array(size) { null }
    // Maps a frame to the last index at which it began a step. Frames inside a skipped repeat
    // block are not recorded.
    val recordMap = hashMapOf<StackTraceElement, Int>()
    var j = 0
    var maxStackFrameCount = 1

    var i = 0
    out@ while (i < this.size) {
        val stackElement = this[i]
        // 查找是否出现过
        val index = recordMap[stackElement]
        // 如果出现过
        if (index != null) {
            var stackPatternStart = index
            // 出现位置到当前的距离为当前跟踪器的长度
            val stackPatternLength = i - stackPatternStart

            // 检查是否有两个栈元素的结构存在
            var flag = false
            // A repeat counts only if a full second copy of the pattern fits before the end;
            // otherwise, or on any mismatch, frame i is kept as an ordinary frame. For A B A B C,
            // at i = 2 frame A was seen at 0, so the length is 2; frames 2..3 equal frames 0..1,
            // and the second A B is handled as a repeat.
            if (i + stackPatternLength <= this.size) {
                flag = true
                for (n in 0 until stackPatternLength) {
                    // 存在两个栈元素结构则匹配成功
                    if (this[stackPatternStart + n] != this[i + n]) {
                        flag = false
                        break
                    }
                }
            }

            // 检查是否有两个堆栈结构，并在有两个堆栈结构时删除堆栈帧
            if (flag) {
                // 栈帧数量
                var stackFrameCount: Int = i - index
                // 剔除10个以上重复栈帧
                if (maxStackFrameCount < 10) {
                    // 保留重复的栈帧
                    System.arraycopy(
                        this,
                        i,
                        remove,
                        j,
                        stackFrameCount
                    )
                    j += stackFrameCount
                    ++maxStackFrameCount
                }
                // Whether or not the block was copied, i jumps past it, so the next step tests for
                // a further repeat. For 15 identical frames X: X at 0 is kept, the blocks at 1 to
                // 9 are copied while the count climbs to 10, the blocks at 10 to 14 are dropped,
                // and 10 frames remain.
                recordMap[stackElement] = i
                // 继续处理该位置后面的帧，因为可能有连续重复帧
                i += stackFrameCount
                continue@out
            }
        }

        // An ordinary frame is always kept and resets the repeat count, so a later run of repeats
        // may again keep up to 9 copies.
        remove[j] = this[i]
        j++
        // 重置初始帧
        maxStackFrameCount = 1

        recordMap[stackElement] = i
        i++
    }

    // When nothing was dropped, including for an empty array, the receiver itself is returned
    // rather than a copy. The !! cannot fail, because slots 0 until j were all written.
    if (j < this.size) { // 只返回前 j 个元素
        return Array(j) { remove[it]!! }
    }

    return this
}

class ComposeUtils : StackTraceProcessor {

    override fun process(elements: Array<StackTraceElement>): Array<StackTraceElement> =
        elements.filterStackTrace()

    companion object {
        var logSink: FfmpegInfo? = null

        var logTag: String = ""

        var encryptIndex: EncryptIndex? = null

        var debugEnabled: Boolean = false

        // Process-wide text that buildResult puts into every failure message. buildResult reads
        // whatever value was assigned last, and nothing here resets it after use.
        var errMsg: String = ""

        // Wraps a new bitmap of the given size as an AndroidImageBitmap. From API 26 the bitmap
        // comes from f_2.a with a framework ColorSpace matched to colorSpace. Below API 26 it is
        // created without a color space.
        fun createBitmap(
            width: Int,
            height: Int,
            config: Int,
        ): AndroidImageBitmap {
            val colorSpace: Any = ColorSpaces.e
            val bitmapConfig = AndroidImageBitmap_androidKt.b(config)
            val sdkInt = Build.VERSION.SDK_INT
            val bitmap: Bitmap
            if (sdkInt >= 26) {
                val targetConfig = AndroidImageBitmap_androidKt.b(config)
                val frameworkSpace: ColorSpace = when (colorSpace) {
                    ColorSpaces.e -> ColorSpace.get(ColorSpace.Named.SRGB)
                    ColorSpaces.q -> ColorSpace.get(ColorSpace.Named.ACES)
                    ColorSpaces.r -> ColorSpace.get(ColorSpace.Named.ACESCG)
                    ColorSpaces.o -> ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
                    ColorSpaces.j -> ColorSpace.get(ColorSpace.Named.BT2020)
                    ColorSpaces.i -> ColorSpace.get(ColorSpace.Named.BT709)
                    ColorSpaces.t -> ColorSpace.get(ColorSpace.Named.CIE_LAB)
                    ColorSpaces.s -> ColorSpace.get(ColorSpace.Named.CIE_XYZ)
                    ColorSpaces.k -> ColorSpace.get(ColorSpace.Named.DCI_P3)
                    ColorSpaces.l -> ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
                    ColorSpaces.g -> ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
                    ColorSpaces.h -> ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
                    ColorSpaces.f -> ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
                    ColorSpaces.m -> ColorSpace.get(ColorSpace.Named.NTSC_1953)
                    ColorSpaces.p -> ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
                    ColorSpaces.n -> ColorSpace.get(ColorSpace.Named.SMPTE_C)
                    else -> {
                        var hdrSpace: ColorSpace? = null
                        // BT2020_HLG and BT2020_PQ exist in the framework only from API 34. Below
                        // that level, these two get no named match and take the generic path.
                        if (sdkInt >= 34) {
                            hdrSpace = when (colorSpace) {
                                ColorSpaces.v -> ColorSpace.get(ColorSpace.Named.BT2020_HLG)
                                ColorSpaces.w -> ColorSpace.get(ColorSpace.Named.BT2020_PQ)
                                else -> null
                            }
                        }
                        // Other Rgb spaces are rebuilt from their own fields; anything else
                        // becomes sRGB.
                        hdrSpace ?: if (colorSpace is Rgb) {
                            // Builds a framework RGB color space from the Compose one
                            val toXyz = colorSpace.d.a()
                            val transfer = colorSpace.g
                            var parameters: ColorSpace.Rgb.TransferParameters? = null
                            if (transfer != null) {
                                d_2.b()
                                parameters = v0_2.a(
                                    transfer.b, transfer.c, transfer.d, transfer.e,
                                    transfer.f, transfer.g, transfer.a
                                )
                            }
                            if (parameters != null) {
                                e_2.d()
                                com.mbridge.msdk.out.a_2.c(colorSpace.a, colorSpace.h, toXyz, parameters)
                            } else {
                                e_2.d()
                                com.google.android.gms.internal.ads.k_2.a(
                                    colorSpace.a, colorSpace.h, toXyz,
                                    a1_2(colorSpace.l), b1_2(colorSpace.o),
                                    colorSpace.e, colorSpace.f
                                )
                            }
                        } else {
                            ColorSpace.get(ColorSpace.Named.SRGB)
                        }
                    }
                }
                bitmap = f_2.a(width, height, targetConfig, true, frameworkSpace)
            } else {
                // The framework createBitmap is called with null DisplayMetrics, and
                // setHasAlpha(true) then marks the bitmap as having alpha.
                bitmap = Bitmap.createBitmap(null as DisplayMetrics?, width, height, bitmapConfig)
                bitmap.setHasAlpha(true)
            }
            return AndroidImageBitmap(bitmap)
        }

        // Each argument whose mask bit is set is replaced with a value taken from
        // composer.L(ColorsKt.a_5) cast to Colors, or derived from one. Bits 1, 2, 4, 8, 0x10,
        // 0x20 and 0x40 pair in order with the seven parameters; bit 8 turns the icon into null.
        // Bits 0x80 to 0x400 have no parameter and choose between a derived color and 0L. With
        // mask 0x14, the track comes from the theme and the unchecked track is derived from it.
        fun defaultColors(
            checkedThumbColor: Long,
            uncheckedThumbColor: Long,
            checkedTrackColor: Long,
            checkedTrackIcon: LinearGradient?,
            uncheckedTrackColor: Long,
            disabledCheckedTrackColor: Long,
            disabledUncheckedTrackColor: Long,
            composer: Composer,
            changed: Int,
            defaultMask: Int,
        ): SwitchColors {
            composer.K(1516142921)
            // Each bit of defaultMask selects the default value for one parameter
            val thumbColor = if ((defaultMask and 1) != 0) {
                (composer.L(androidx.compose.material.ColorsKt.a_5) as androidx.compose.material.Colors).g()
            } else {
                checkedThumbColor
            }
            var uncheckedThumb = uncheckedThumbColor
            if ((defaultMask and 2) != 0) {
                val localColors = androidx.compose.material.ColorsKt.a_5
                val baseColor = (composer.L(localColors) as androidx.compose.material.Colors).f()
                val localColor = (composer.L(androidx.compose.material.ContentColorKt.a_5) as Color).a
                if ((composer.L(localColors) as androidx.compose.material.Colors).j()) {
                    ColorKt.o(localColor)
                } else {
                    ColorKt.o(localColor)
                }
                uncheckedThumb = ColorKt.g(Color.b(baseColor, 0.38F), (composer.L(localColors) as androidx.compose.material.Colors).i())
            }
            var trackColor = checkedTrackColor
            if ((defaultMask and 4) != 0) {
                trackColor = (composer.L(androidx.compose.material.ColorsKt.a_5) as androidx.compose.material.Colors).g()
            }
            val trackIcon = if ((defaultMask and 8) != 0) null else checkedTrackIcon
            // Derived defaults use values resolved on earlier lines, so the order of steps
            // matters. uncheckedTrack uses trackColor after its own default is applied,
            // disabledUncheckedTrack uses disabledCheckedTrack, and the two disabled icons use
            // disabledCheckedThumb and disabledUncheckedTrack.
            val uncheckedTrack = if ((defaultMask and 0x10) != 0) Color.b(trackColor, 0.24F) else uncheckedTrackColor
            var disabledCheckedTrack = disabledCheckedTrackColor
            if ((defaultMask and 0x20) != 0) {
                disabledCheckedTrack = Color.b((composer.L(androidx.compose.material.ColorsKt.a_5) as androidx.compose.material.Colors).f(), 0.32F)
            }
            var disabledUncheckedTrack = disabledUncheckedTrackColor
            if ((defaultMask and 0x40) != 0) {
                disabledUncheckedTrack = Color.b(disabledCheckedTrack, 0.12F)
            }
            val disabledCheckedThumb = if ((defaultMask and 0x80) != 0) {
                Color.b(androidx.compose.material.ColorsKt.b(trackColor, composer), 0.54F)
            } else {
                0L
            }
            val disabledUncheckedThumb = if ((defaultMask and 0x100) != 0) Color.b(trackColor, 0.54F) else 0L
            val disabledCheckedIcon = if ((defaultMask and 0x200) != 0) Color.b(disabledCheckedThumb, 0.12F) else 0L
            val disabledUncheckedIcon = if ((defaultMask and 0x400) != 0) {
                Color.b(disabledUncheckedTrack, 0.12F)
            } else {
                0L
            }
            val colors = SwitchColors(
                thumbColor,
                uncheckedThumb,
                trackColor,
                trackIcon,
                uncheckedTrack,
                disabledCheckedTrack,
                disabledUncheckedTrack,
                disabledCheckedThumb,
                disabledUncheckedThumb,
                disabledCheckedIcon,
                disabledUncheckedIcon
            )
            composer.E()
            return colors
        }

        // Code 0 becomes 1 with a success text. Codes -5 and -9 keep their own value, and every
        // other code becomes -99. Failure texts always show the raw code and errMsg: code 7 with
        // errMsg x gives (-99, execute fail, errCode=7--errMsg=x, time).
        fun buildResult(code: Int, time: Long): DetachResult {
            val (resultCode, info) = when (code) {
                0 -> 1 to "execute success"
                -5, -9 -> {
                    code to "execute fail, errCode=$code--errMsg=$errMsg"
                }

                else -> {
                    -99 to "execute fail, errCode=$code--errMsg=$errMsg"
                }
            }
            return DetachResult(resultCode, info, time)
        }

        // Creates and stores a WebViewHost on first use, so later calls return the same instance.
        // If the tag holds another type, the cast throws ClassCastException.
        fun getPoolingHolder(view: View): WebViewHost =
            view.getTag(R.id.pooling_container_listener_holder_tag) as WebViewHost? ?: run {
                WebViewHost().also {
                    view.setTag(R.id.pooling_container_listener_holder_tag, it)
                }
            }
    }
}

/**
 * Calls the pooling listeners of this view and all of its descendants, newest first.
 */
fun View.disposeViewTree() {
    // getPoolingHolder creates a holder when one is missing, so every visited view ends up with
    // one tagged on. Counting down from lastIndex keeps lower indices valid even if a dispose call
    // removes its own entry.
    val views = cb.a_2.X(n0_2(this, null))
    while (views.hasNext()) {
        val pool = ComposeUtils.getPoolingHolder(views.next() as View).pool
        for (i in pool.lastIndex downTo 0) {
            pool[i].dispose()
        }
    }
}
