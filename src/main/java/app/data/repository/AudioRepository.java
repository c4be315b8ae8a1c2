/*
 * Audio repository contract that combines the playlist and file-info contracts, both typed to
 * AudioInfo.
 */
package app.data.repository;

import com.raldanor.ta.database.entity.audio.AudioInfo;

import app.data.impl.AudioRepositoryImpl;

import kotlin.coroutines.Continuation;

public interface AudioRepository extends PlaylistRepository<AudioInfo>, FileInfoRepository<AudioInfo> {

    final class DefaultImpls {
        public static Object queryAudioByFilter$default(AudioRepositoryImpl audioRepository, Boolean flag, Continuation continuation, int mask) {
            // bit 2 of the mask means the flag argument was left out
            if ((mask & 2) != 0) {
                // For example, a mask of 2 or 3 sets flag to FALSE, while a mask of 0 keeps the
                // caller's flag; the second argument is always passed as null.
                flag = Boolean.FALSE;
            }
            return audioRepository.queryAudioByFilter(flag, null, continuation);
        }
    }
}
