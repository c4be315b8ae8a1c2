package app.ads

object BufferConfigProvider : () -> v9.c_2 {
    override fun invoke(): v9.c_2 {
        // These checks use the same values passed to the constructor below: 500, 50000, 500 and
        // 500.
        v9.c_2.c(500, 0, "bufferForPlaybackMs", "0")
        v9.c_2.c(500, 0, "bufferForPlaybackAfterRebufferMs", "0")
        v9.c_2.c(500, 500, "minBufferMs", "bufferForPlaybackMs")
        v9.c_2.c(500, 500, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
        v9.c_2.c(50000, 500, "maxBufferMs", "minBufferMs")
        return v9.c_2(
            kb.l_2(),

            500,
            50000,
            500,
            500
        )
    }
}
