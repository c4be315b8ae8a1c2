package app.music.ui

import androidx.lifecycle.viewModelScope
import com.raldanor.ta.database.entity.audio.AudioInfo
import lyrics.MusicLyricsSave
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FixDataAction(
    private val viewModel: DorreRixViewModel,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val itemData = viewModel.fixList[position]
        // isBusy makes repeated invocations wait until the running fix is done (dorreRixCoroutine
        // clears it at the end).
        if (!viewModel.isBusy) {
            viewModel.isBusy = true
            viewModel.isLoading.value = true
            val fixInfo = itemData.fixAudioInfo
            // Held in a Ref so applyFix can replace it. The report below reads it right after
            // launch, possibly before the IO work has changed it.
            val audioRef = Ref.ObjectRef<AudioInfo>()
            val uiAudioInfo = itemData.uiAudioInfo
            audioRef.element = uiAudioInfo.audioInfo
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                dorreRixCoroutine(audioRef, fixInfo, viewModel, uiAudioInfo, itemData)
            }
            // The matched lyrics are saved for the song; a null song name or singer is passed as an
            // empty string.
            MusicLyricsSave.saveLyricFromFix(
                fixInfo.audioId,
                fixInfo.lyrics,
                fixInfo.songName ?: "",
                fixInfo.singerName ?: "",
                audioRef.element,
                "fix",
                true
            )
        }
    }
}
