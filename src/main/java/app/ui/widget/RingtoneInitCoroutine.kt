/*
 * Prepares the ringtone dialog. In cut mode it first converts the file at path on the IO
 * dispatcher and stores the result in label, and an empty label shows an error toast and
 * dismisses. It then builds a waveform array sized to the screen width minus 80 dp, filled by an
 * AudioShaper created by reflection. Two class names are tried in order. Each level is clamped to
 * 0..100 and scaled to 0..1, and the list replaces progressHistory before the loading flag is
 * cleared.
 */
package app.ui.widget

import android.content.Context
import app.audio.ClassLoaders
import app.compose.dpIntToPx
import app.compose.getLocalizedString
import app.context.AppContext
import app.shaper.AudioShaper
import app.util.toast
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException

internal suspend fun ringtoneInitCoroutine(
    isCut: Boolean,
    dialogViewModel: RingtoneDialogViewModel,
    path: String,
    onDismissRequest: () -> Unit,
    targetWaveform: Long
) {
            if (isCut) {
                dialogViewModel.label = withContext(Dispatchers.IO) { convertMp3(path) }
            }
            // When isCut is false, label must already be set, because an empty one stops here
            // before any timer or waveform work.
            if (dialogViewModel.label.isEmpty()) {
                toast(getLocalizedString(R.string.error_tip), true)
                onDismissRequest()
                return
            }
            // The timer gets its owner and source only in cut mode.
            if (isCut) {
                dialogViewModel.timer.owner = dialogViewModel
                dialogViewModel.timer.setSource(dialogViewModel.label)
            }
            val data = withContext(Dispatchers.IO) {
                delay(1000L)
                // 说明：容器宽度 - 左右边距。
                val size =
                    ScreenUtils.getScreenReceiver() - dpIntToPx(80)
                // Levels start at zero, and any slot the shaper does not fill stays zero in the
                // output.
                val levels = FloatArray(size)
                val context = AppContext.getAppContext()
                val path2 = dialogViewModel.label
                // 说明：尝试使用 com.google.android.exoplayerx.ffmpeg.convert.FFmpegAudioShaper。
                var isSuccess = false
                try {
                    val clazz =
                        ClassLoaders.forName("com.google.android.exoplayerx.ffmpeg.convert.FFmpegAudioShaper")
                    val constructor = clazz.getConstructor(Context::class.java)
                    val shaper = constructor.newInstance(context) as AudioShaper
                    shaper.getShapeArray(path2, levels)
                    isSuccess = true
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                }

                // The second attempt's errors are only printed, so the waveform can still be built
                // from unfilled levels.
                if (!isSuccess) {
                    try {
                        val clazz =
                            ClassLoaders.forName("com.google.android.exoplayerx.ffmpegbase.convert.FFmpegAudioShaper")
                        val constructor = clazz.getConstructor(Context::class.java)
                        val shaper = constructor.newInstance(context) as AudioShaper
                        shaper.getShapeArray(path2, levels)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InstantiationException) {
                        e.printStackTrace()
                    }
                }

                // For example, a level of 42 gives 0.42, 250 clamps to 100 and gives 1.0, and -3
                // gives 0.
                val normalizedMax = 100f
                val normalizedList = ArrayList<Float>(size)
                for (i in 0 until size) {
                    val scaledHeight = (levels[i].coerceIn(0f, 100f) / normalizedMax)
                    normalizedList.add(scaledHeight)
                }

                normalizedList
            }
            // Clearing first leaves the history holding exactly this waveform, with one entry per
            // horizontal pixel.
            dialogViewModel.progressHistory.clear()
            dialogViewModel.progressHistory.addAll(data)
            // copy keeps the other timer fields and changes only isLoading.
            dialogViewModel.timerState.value = dialogViewModel.timerState.value.copy(
                isLoading = false
            )
}
