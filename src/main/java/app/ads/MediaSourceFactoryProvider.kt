/*
 * Creates a DefaultMediaSourceFactory on each call, from the value returned by sourceHolder.c and
 * a new DefaultExtractorsFactory.
 */
package app.ads

class MediaSourceFactoryProvider(
    val sourceHolder: com.chartboost.sdk.impl.x1_2
) : () -> com.google.android.exoplayer2.source.DefaultMediaSourceFactory {
    override fun invoke(): com.google.android.exoplayer2.source.DefaultMediaSourceFactory =
        com.google.android.exoplayer2.source.DefaultMediaSourceFactory(
            sourceHolder.c(),
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()
        )
}
