package app.ads

class MediaSourceFactoryProvider(
    val sourceHolder: com.chartboost.sdk.impl.x1_2
) : () -> com.google.android.exoplayer2.source.d_2 {
    /**
     * Each call creates a new factory from sourceHolder.c() and a new ba.f_2.
     */
    override fun invoke(): com.google.android.exoplayer2.source.d_2 =
        com.google.android.exoplayer2.source.d_2(
            sourceHolder.c(),
            ba.f_2()
        )
}
