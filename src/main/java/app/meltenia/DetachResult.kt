package app.meltenia

/**
 * The outcome of one audio detach: [status] 1 is success, negative values are failures (see
 * AudioDetacher.detachAudio); [code] is the name the converter and the video list read it by.
 */
class DetachResult(
    @JvmField val status: Int,
    @JvmField val msg: String,
    @JvmField val usedTime: Long,
) {
    @JvmField
    val code: Int = status

    override fun toString(): String = "[status=$status\nmsg=$msg\nusedTime=$usedTime]"
}
