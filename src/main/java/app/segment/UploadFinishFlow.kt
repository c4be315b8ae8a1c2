/*
 * Filters a flow of upload finish messages down to those whose md5 matches the given one.
 */
package app.segment

import com.raldanor.musicplayer.entity.UploadFinishMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UploadFinishFlow(
    private val flow: Flow<UploadFinishMsg?>,
    private val md5: String,
) : Flow<UploadFinishMsg?> {

    override suspend fun collect(collector: FlowCollector<UploadFinishMsg?>) {
        flow.collect(object : FlowCollector<UploadFinishMsg?> {
            override suspend fun emit(value: UploadFinishMsg?) {
                // A null message gives a null md5, which never equals the non-null md5, so null
                // messages are dropped.
                if (value?.md5 == md5) collector.emit(value)
            }
        })
    }
}
