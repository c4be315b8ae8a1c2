package media.decode

import app.compose.VisualizerHandle
import com.raldanor.musicplayer.music.MusicBaseAbilityImpl

/**
 * The app's VisualizerHandle service (frames and cover data of media files), made on first use;
 * MusicBaseAbilityImpl is its one implementation.
 */
internal val lazyService: VisualizerHandle by lazy { MusicBaseAbilityImpl() }
