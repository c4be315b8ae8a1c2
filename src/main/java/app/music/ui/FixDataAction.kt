package app.music.ui

import androidx.lifecycle.viewModelScope
import com.raldanor.ta.database.entity.audio.AudioInfo
import lyrics.TagFixReporter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FixDataAction(
    private val viewModel: MusicFixViewModel,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val itemData = viewModel.fixList[position]
        // hasLoaded makes repeated invocations apply the fix only once per view model.
        if (!viewModel.hasLoaded) {
            viewModel.hasLoaded = true
            viewModel.isLoading.value = true
            val fixInfo = itemData.fixInfo
            // Held in a Ref so applyFix can replace it. The report below reads it right after
            // launch, possibly before the IO work has changed it.
            val audioRef = Ref.ObjectRef<AudioInfo>()
            val uiAudioInfo = itemData.uiAudioInfo
            audioRef.element = uiAudioInfo.audioInfo
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.applyFix(audioRef, fixInfo, uiAudioInfo, itemData)
            }
            // A null song name or singer is reported as an empty string.
            TagFixReporter.report(
                fixInfo.id,
                fixInfo.source,
                fixInfo.songName ?: "",
                fixInfo.singer ?: "",
                audioRef.element,
                "fix",
                true
            )
        }
    }
}
