/*
 * Turns FFT frames from the playback service into smoothed, animated bar magnitudes that Compose
 * reads, and drives two looping rotate and scale animators. init registers this object as the
 * visualizer target and collects play state through PlaybackStateListener. Each frame goes to
 * update, which throttles it and then runs transform, smoothFilter and updateCoordinate in that
 * order over the shared mNewData, mOldData and mData arrays. destroy, which onCleared calls,
 * unregisters the target and stops all animators.
 */
package com.raldanor.musicplayer.ui.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.music.service.PlaybackService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import player.PlayStateManager
import visualizer.VisualizerContainer

class MusicVisualizerViewModel : ViewModel(), VisualizerContainer.VisualizerTarget {

    /**
     * Its value means nothing by itself; each increment is a state change that tells Compose
     * readers of mData to redraw.
     */
    var invalidate by mutableStateOf(0)

    var barNum = 72

    /**
     * Angle per bar in degrees, 360 / 72 = 5 by default; updateDataNum keeps it in step with
     * barNum.
     */
    var degree: Float = 360f / barNum

    private var mOldData: FloatArray? = null
    private var mNewData: FloatArray? = null

    var mData: FloatArray? = null

    private var tempFloatArray: FloatArray? = null

    /**
     * Extra values beyond mDataNum, so mNewData holds mDataNum + mFilterSize entries, 78 by
     * default.
     */
    private var mFilterSize: Int = 6
    private var mDataNum: Int = 72

    private var job: Job? = null

    private var lastUpdateTime: Long = 0L

    private var updateInterval = 100L

    private var initTime = System.currentTimeMillis()

    fun init() {
        PlaybackService.getInstance().registerVisualizer(this)
        // Cancelling the previous collector stops repeated init calls from stacking listeners.
        job?.cancel()
        job = viewModelScope.launch {
            PlayStateManager.playState.collect(PlaybackStateListener(this@MusicVisualizerViewModel))
        }
    }

    override fun onFftData(fft: ByteArray?) {
        if (fft == null) return
        viewModelScope.launch {
            update(fft)
        }
    }

    override fun onWaveformData(waveform: ByteArray?) {

    }

    /**
     * Sends an all-zero frame down the normal path so the bars animate to zero; the update
     * throttles still apply.
     */
    internal fun clearFft() {
        val fft = ByteArray(1024)
        for (i in fft.indices) {
            fft[i] = 0
        }
        onFftData(fft)
    }

    /**
     * Reads the current mNewData and writes a new array, so smoothed values never feed back into
     * later sums. Interior weights are -2, 3, 6, 7, 6, 3, -2 over 21, and the three points at each
     * end use rows over 42; each row sums to its divisor, so an all-4 input stays all 4s. Arrays
     * shorter than 7 are left unchanged.
     */
    private fun smoothFilter() {
        mNewData?.apply {
            if (size >= 7) {
                var newData = FloatArray(size)
                newData[0] = (39f * get(0) + 8f * get(1) - 4f * get(2) - 4f * get(3) + 1f * get(4) + 4f * get(5) - 2f * get(6)) / 42f
                newData[1] = (8f * get(0) + 19f * get(1) + 16f * get(2) + 6f * get(3) - 4f * get(4) - 7f * get(5) + 4f * get(6)) / 42f
                newData[2] = (-4f * get(0) + 16f * get(1) + 19f * get(2) + 12f * get(3) + 2f * get(4) - 4f * get(5) + 1f * get(6)) / 42f
                for (i in 3..size - 4) {
                    newData[i] = (-2f * (get(i - 3) + get(i + 3)) + 3 * (get(i - 2) + get(i + 2)) + 6 * (get(i - 1) + get(i + 1)) + 7 * get(i)) / 21
                }
                newData[size - 3] = (-4 * get(size - 1) + 16 * get(size - 2) + 19 * get(size - 3) + 12 * get(size - 4) + 2 * get(size - 5) - 4 * get(size - 6) + 1 * get(size - 7)) / 42f
                newData[size - 2] = (8 * get(size - 1) + 19 * get(size - 2) + 16 * get(size - 3) + 6 * get(size - 4) - 4 * get(size - 5) - 7 * get(size - 6) + 4 * get(size - 7)) / 42f
                newData[size - 1] = (39 * get(size - 1) + 8 * get(size - 2) - 4 * get(size - 3) - 4 * get(size - 4) + 1 * get(size - 5) + 4 * get(size - 6) - 2 * get(size - 7)) / 42f
                mNewData = newData
            }
        }
    }

    private fun transform(fft: ByteArray) {
        val dataSize = mDataNum + mFilterSize
        if (mNewData == null || dataSize != mNewData!!.size) {
            mNewData = FloatArray(dataSize)
        }
        // Magnitudes start at FFT byte 10 and j advances by one, so neighbouring entries share a
        // byte: entry 0 uses bytes 10 and 11, entry 1 bytes 11 and 12.
        var j = 10
        for (i in 0 until dataSize) {
            // A short frame ends the loop early, leaving the remaining entries from the previous
            // frame and skipping the rotation below.
            if (fft.size < j + 1) return
            if (mNewData!!.size < i + 1) return
            mNewData!![i] = Math.abs(Math.hypot(fft[j].toDouble(), fft[j + 1].toDouble())).toFloat()
            j++
        }
        // Move the last fifth of the data to the front
        val filterLen = mNewData!!.size / 5
        if (tempFloatArray == null || filterLen != tempFloatArray!!.size) {
            tempFloatArray = FloatArray(filterLen)
        }
        // With 78 values, filterLen is 15 and keepLen is 63. The 15 values from index 63 go to the
        // front, and the first 63 values shift to start at index 15.
        val keepLen = dataSize - filterLen
        System.arraycopy(mNewData!!, keepLen, tempFloatArray!!, 0, filterLen)
        System.arraycopy(mNewData!!, 0, mNewData!!, filterLen, keepLen)
        System.arraycopy(tempFloatArray!!, 0, mNewData!!, 0, filterLen)
    }

    internal fun invalidate() {
        invalidate++
    }

    internal fun update(fft: ByteArray) {
        val currentTime = System.currentTimeMillis()
        // Frames in the first 400 ms after construction, or within updateInterval of the last
        // accepted frame, are dropped.
        if (currentTime - initTime < 400) return
        if (currentTime - lastUpdateTime < updateInterval) return
        if (mDataNum == 0) return
        lastUpdateTime = currentTime
        // Snapshot of the frame on screen, possibly mid-animation, taken before transform because
        // transform writes into mNewData in place and mData can point at that same array.
        mData?.apply {
            mOldData = copyOf(size)
        }
        transform(fft)
        smoothFilter()
        updateCoordinate()
    }

    /**
     * Animates only when the snapshot and new data have equal sizes; on the first frame or after a
     * bar count change, mNewData is shown at once.
     */
    private fun updateCoordinate() {
        mNewData ?: return
        mOldData?.apply {
            if (size == mNewData?.size) {
                viewModelScope.launch {
                    if (mOldData == null || mNewData == null) return@launch
                    // One animator is reused; later frames cancel a running animation and retarget
                    // it from the latest snapshot.
                    if (animator == null) {
                        animator = ObjectAnimator.ofObject(FloatArrayEvaluator(), mOldData, mNewData).apply {
                            // Matching the throttle interval lets each transition end about when
                            // the next frame may start.
                            this.duration = updateInterval
                            addUpdateListener { animation: ValueAnimator ->
                                mData = animation.animatedValue as FloatArray
                                invalidate()
                            }
                        }
                    } else {
                        animator?.run {
                            if (isRunning) cancel()
                            setObjectValues(mOldData, mNewData)
                        }
                    }
                    animator?.start()
                }
                return
            }
        }
        mData = mNewData
        invalidate()
    }

    private var animator: ValueAnimator? = null

    fun destroy() {
        job?.cancel()
        PlaybackService.getInstance().unregisterVisualizer(this)
        mData = null
        mOldData = null
        mNewData = null
        tempFloatArray = null
        rotateAnimator?.cancel()
        scaleAnimator?.cancel()
        animator?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        destroy()
    }

    internal var rotateAnimator: ValueAnimator? = null
    var rotateAnimValue by mutableStateOf(0f)
    var scaleAnimValue by mutableStateOf(1f)
    internal var scaleAnimator: ValueAnimator? = null

    fun startRotateAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(0f, 5f, 3f, 0f, 3f, 5f, 3f, 0f, -2f, 0f, -3f, -5f, -2f, 0f).apply {
            duration = 5000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { animation: ValueAnimator ->
                rotateAnimValue = animation.animatedValue as? Float ?: 0f
            }
        }
        rotateAnimator?.start()
    }

    fun startScaleAnimator() {
        scaleAnimator = ObjectAnimator.ofFloat(1f, 1.2f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { animation: ValueAnimator ->
                scaleAnimValue = animation.animatedValue as? Float ?: 0f
            }
        }
        scaleAnimator?.start()
    }

    /**
     * For num 36, degree becomes 10 and the next frame sizes mNewData to 42, shown without
     * animation because the size changed; num 0 makes update skip every frame.
     */
    fun updateDataNum(num: Int) {
        barNum = num
        degree = 360f / barNum
        mDataNum = num
    }
}
