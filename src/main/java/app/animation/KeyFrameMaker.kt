package app.animation

/**
 * Smooths the audio frames a visualizer draws: each pushed buffer becomes the target, and every
 * update moves the current frame a step toward it, so bars glide between captures instead of
 * jumping.
 */
class KeyFrameMaker {
    private var frames = ByteArray(0)
    private var target = ByteArray(0)

    fun setBufferSize(size: Int) {
        frames = ByteArray(size)
        target = ByteArray(size)
    }

    fun push(data: ByteArray) {
        if (target.size != data.size) {
            target = ByteArray(data.size)
            frames = ByteArray(data.size)
        }
        data.copyInto(target)
    }

    /** Moves each value half way to its target. */
    fun update() {
        for (i in frames.indices) {
            frames[i] = ((frames[i] + target[i]) / 2).toByte()
        }
    }

    fun getFrames(): ByteArray = frames
}
