package app.mediation

import android.database.sqlite.SQLiteDatabase
import ads2.AdPlacementTypes
import app.ads4.BaseAd2
import app.callback.SwitchingCallback
import ads.model.AdLoader
import com.google.android.exoplayer2.source.TrackGroup
import ads2.AdCache
import ads2.AdManager
import ads2.AdUnitLists
import ad.interstitial.PrefsAdRecord
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.chartboost.sdk.impl.w2_2
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.google.common.collect.RegularImmutableList
import com.google.common.collect.ImmutableList
import com.kochava.core.job.internal.JobParameters
import com.kochava.core.job.job.internal.Job
import com.kochava.core.task.action.internal.TaskActionListener
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import java.io.File
import com.google.android.exoplayer2.util.ListenerSet
import playback.PlaybackListener
import com.google.android.datatransport.runtime.TransportContext

/**
 * Shared callback for several listener types; [kind] picks the event for [invoke],
 * [owner] and [data] hold the captured values.
 */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val data: Any?
) : w2_2.a_2, FileDownloadTask.Callback, SQLiteEventStore.Function,
    DefaultTrackSelector.TrackInfo.Factory, TaskActionListener, AdLoader.ShowCallback, ListenerSet.Event {

    override fun selectTracks(
        rendererIndex: Int,
        trackGroups: TrackGroup,
        formatCounts: IntArray
    ): RegularImmutableList<DefaultTrackSelector.VideoTrackInfo> {
        val outer = owner as DefaultTrackSelector.Parameters
        val caps = data as IntArray

        val params = outer
        val rendererCapability = caps[rendererIndex]

        // Compute maximum allowed pixels based on viewport constraints.
        var maxAllowedPixels = Int.MAX_VALUE
        if (params.width != Int.MAX_VALUE && params.height != Int.MAX_VALUE) {
            val maxDisplayWidth = params.width
            val maxDisplayHeight = params.height

            // Find the smallest pixel area among tracks that nearly fill the viewport.
            var largestUnconstrainedPixels = Integer.MAX_VALUE
            val groups = trackGroups.groups
            for (i in 0 until trackGroups.length) {
                val group = groups[i]
                val trackWidth = group.q
                val trackHeight = group.r

                if (trackWidth > 0 && trackHeight > 0) {
                    val displayWider = maxDisplayWidth > maxDisplayHeight

                    // Determine target width/height, possibly swapping axes.
                    var targetWidth = maxDisplayWidth
                    var targetHeight = maxDisplayHeight
                    if (params.swapAxes && displayWider != (trackWidth > trackHeight)) {
                        targetWidth = maxDisplayHeight
                        targetHeight = maxDisplayWidth
                    }

                    // Compute scaled dimensions preserving aspect ratio, rounding up.
                    var scaledWidth: Int
                    var scaledHeight: Int
                    if (trackWidth * targetHeight >= trackHeight * targetWidth) {
                        scaledWidth = targetWidth
                        scaledHeight = (trackHeight * targetWidth + trackWidth - 1) / trackWidth
                    } else {
                        scaledHeight = targetHeight
                        scaledWidth = (trackWidth * targetHeight + trackHeight - 1) / trackHeight
                    }

                    val maxDim = (scaledWidth * 0.98f).toInt()
                    val maxDimHeight = (scaledHeight * 0.98f).toInt()
                    val area = trackWidth * trackHeight

                    if (trackWidth < maxDim || trackHeight < maxDimHeight) {
                        // Skip: too low-res.
                    } else if (area < largestUnconstrainedPixels) {
                        // Smallest qualifying area so far.
                        largestUnconstrainedPixels = area
                    }
                }
            }
            maxAllowedPixels = largestUnconstrainedPixels
        }

        // Build list of allowed tracks.
        val builder: ImmutableList.Builder<DefaultTrackSelector.VideoTrackInfo> = ImmutableList.Builder()
        val groups = trackGroups.groups

        for (i in 0 until trackGroups.length) {
            val group = groups[i]
            val bitratePixels = group.b()
            val isConstrained = maxAllowedPixels == Int.MAX_VALUE || (bitratePixels != -1 && bitratePixels <= maxAllowedPixels)

            builder.b(
                DefaultTrackSelector.VideoTrackInfo(
                    rendererIndex,
                    trackGroups,
                    i,
                    outer,
                    formatCounts[i],
                    rendererCapability,
                    isConstrained
                )
            )
        }

        return builder.g()
    }

    override fun apply(obj: Any?): Any {
        val store = owner as SQLiteEventStore
        val statsRequest = data as TransportContext

        val db = obj as SQLiteDatabase
        val contextId = SQLiteEventStore.getContextId(db, statsRequest)

        if (contextId == null) {
            return false
        }

        val cursor = store.getDatabase().rawQuery(
            "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
            arrayOf(contextId.toString())
        )
        return SQLiteEventStore.tryWithCursor(cursor, SwitchingCallback(7)) as Boolean
    }
    override fun invoke(listener: Any?) {
        when (kind) {
            4 -> (listener as PlaybackListener).onSpecialEvent()
            else -> (listener as PlaybackListener).onDefaultEvent()
        }
    }

    override fun onAdShown(ad: BaseAd2) {
        val outer = owner as String

        AdManager.logAdAction("[$outer] ad show callBack")

        val originPlacement = AdCache.getOriginPlacement(ad)
        for (listener in AdManager.adActionListeners) {
            listener.setProperty(outer, originPlacement)
        }

        if (AdPlacementTypes.isNative(outer) || AdUnitLists.bannerSlots.contains(outer)) {
            PrefsAdRecord(outer).recordShowTime()
        }

        runCatching {
            if (!AdPlacementTypes.isInterstitial(outer)) {
                if (originPlacement != null && AdPlacementTypes.isInterstitial(originPlacement)) {
                    AdCache.logInterstitialShow()
                }
            } else {
                AdCache.logInterstitialShow()
            }
        }
    }

    override fun onComplete(file: File) {
        ModelManager.TaskHandler.b(owner as ModelManager.TaskHandler, data as Model, file)
    }

    override fun onTaskDoAction() {
        Job.h(owner as Job, data as JobParameters)
    }


}
