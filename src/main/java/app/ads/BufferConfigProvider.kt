/*
 * Supplies a playback load control built from a default allocator and fixed millisecond values;
 * each call builds a new one.
 */
package app.ads

object BufferConfigProvider : () -> com.google.android.exoplayer2.DefaultLoadControl {
    override fun invoke(): com.google.android.exoplayer2.DefaultLoadControl {
        // Each c call passes two of the values with labels naming them; its results are discarded.
        com.google.android.exoplayer2.DefaultLoadControl.c(500, 0, "bufferForPlaybackMs", "0")
        com.google.android.exoplayer2.DefaultLoadControl.c(500, 0, "bufferForPlaybackAfterRebufferMs", "0")
        com.google.android.exoplayer2.DefaultLoadControl.c(500, 500, "minBufferMs", "bufferForPlaybackMs")
        com.google.android.exoplayer2.DefaultLoadControl.c(500, 500, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
        com.google.android.exoplayer2.DefaultLoadControl.c(50000, 500, "maxBufferMs", "minBufferMs")
        // The values after the allocator follow the labels above: minBufferMs 500, maxBufferMs
        // 50000, then 500 for bufferForPlaybackMs and 500 for bufferForPlaybackAfterRebufferMs.
        return com.google.android.exoplayer2.DefaultLoadControl(
            com.google.android.exoplayer2.upstream.DefaultAllocator(),

            500,
            50000,
            500,
            500
        )
    }
}
