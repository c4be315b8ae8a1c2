/*
 * Holds the settings a playback is started with. Callers fill the mutable Builder, whose fields
 * carry defaults, then pass it to the Params constructor. That constructor copies the values into
 * mostly final fields and fixes several feature switches regardless of the builder. A few Params
 * fields, such as playerType, ccUrl, sessionId, ffmpegStatus, surfaceType and the encrypt index,
 * stay writable after construction. The reporters read fields such as urls, position, protocol,
 * sessionId, ffmpegStatus and videoTrackNum from it.
 */
package app.player.report;

import com.raldanor.ry.encrypt.EncryptIndex;
import proxy.IoProxy;
import source.SourceInfo;

public class PlayerOptions {

    /**
     * Unset fields stay at Java defaults (0, null, false); headsetHandle starts true,
     * bufferTimeoutMs at 2000 and integratedLoudness at -23.
     */
    public static final class Builder {

        public int playerType;

        public int position;

        /**
         * The reporters resolve encrypt details only when this holds exactly one URL, and pick
         * video and audio URLs from it according to pure-audio mode.
         */
        public String[] urls;

        public boolean isPureAudioMode = false;

        public boolean phoneStateHandle = false;

        public boolean headsetHandle = true;

        public SourceInfo source;

        public String protocol;

        public IoProxy decoderConfig;

        public boolean audioVisualizeEnable = false;

        public int bufferTimeoutMs = 2_000;

        public boolean isLive = false;

        public boolean lufsEnable = false;

        public int integratedLoudness = -23;
    }

    public static final class Params extends PlayerOptions {
        public int playerType;
        public final int position;
        public final String[] urls;
        public final boolean isPureAudioMode;
        public final boolean headsetHandle;
        public final boolean phoneStateHandle;
        public String ccUrl;
        public final boolean needControllerViewMan;
        public final boolean isWebViewPauseTimers;
        public final SourceInfo source;
        public final IoProxy decoderConfig;
        public final boolean ffmpegParseEnable;
        public final int bufferTimeoutMs;
        public final boolean isLive;
        public final boolean lufsEnable;
        public final boolean coreBuffProgEnable = true;
        public final int integratedLoudness;
        /** Whether the audio effects (equalizer, bass, treble, reverb) are applied by the app. */
        public boolean externAudioEffectsEnable = false;
        /** The fade in/out time of play and pause, ms. */
        public int fadeTime;

        /**
         * Track numbers are fixed at -1 for every instance; the reporters send videoTrackNum as
         * video_track_num.
         */
        public final int audioTrackNum = -1;
        public final int videoTrackNum = -1;
        public final int subtitleTrackNum = -1;

        public final boolean libAssEnable;
        public final boolean enableCache = true;
        public final String protocol;
        public boolean indexDecrypted = false;
        public EncryptIndex encryptIndex = null;
        public String sessionId;
        public int ffmpegStatus;
        public final boolean vrEnable;
        public int surfaceType = 0;

        public final boolean ffmpegParseFormatMatroaEnable;
        public final boolean exoMp4ParseChunkEnable;
        public final boolean ffmpegMp4ParseChunkEnable;
        public String[] backupUrls;
        public final boolean audioVisualizeEnable;

        /**
         * The builder must not be null. urls and source are copied by reference, so changing
         * elements of the builder's array later also changes these urls.
         */
        public Params(Builder c) {
            playerType = c.playerType;
            urls = c.urls;
            source = c.source;
            position = c.position;
            // ccUrl always starts null, whatever the builder holds.
            ccUrl = null;
            isPureAudioMode = c.isPureAudioMode;
            phoneStateHandle = c.phoneStateHandle;
            headsetHandle = c.headsetHandle;
            protocol = c.protocol;
            // needControllerViewMan, isWebViewPauseTimers, libAssEnable, vrEnable,
            // ffmpegParseEnable and the three format-parse switches are set to true here, not
            // taken from the builder.
            needControllerViewMan = true;
            isWebViewPauseTimers = true;
            libAssEnable = true;
            vrEnable = true;
            audioVisualizeEnable = c.audioVisualizeEnable;
            decoderConfig = c.decoderConfig;
            ffmpegParseEnable = true;
            bufferTimeoutMs = c.bufferTimeoutMs;
            isLive = c.isLive;
            ffmpegParseFormatMatroaEnable = true;
            exoMp4ParseChunkEnable = true;
            ffmpegMp4ParseChunkEnable = true;
            lufsEnable = c.lufsEnable;
            integratedLoudness = c.integratedLoudness;
        }

        @Override
        public String toString() {
            // Prints only the first URL, or null when urls is null or empty; encryptIndex uses its
            // own toString when present, and several entries are fixed text rather than fields.
            return "playerType=" + playerType + ", position=" + position
                    + ", ccUrl=" + ccUrl + ", movieId=null" + ", mediaSource=null"
                    + ", urls=" + (urls != null && urls.length > 0 ? urls[0] : null) + ", isPureAudioMode="
                    + isPureAudioMode + ", surfaceType=" + surfaceType + ", audioVisualizeMode=0"
                    + ", phoneStateInternalHandle=" + phoneStateHandle + ", headsetHandle=" + headsetHandle + ", encryptIndex="
                    + (encryptIndex != null ? encryptIndex.toString() : "null")
                    + ",videoToAudio=false"
                    + ", protocol=" + protocol + ", needControllerViewMan=" + needControllerViewMan
                    + ", isWebViewPauseTimers=" + isWebViewPauseTimers
                    + ", needCoreBuffProg=false"
                    + ", indexDecrypted=" + indexDecrypted
                    + ", ffmpegParseEnable=" + ffmpegParseEnable
                    + ", ffmpegParseFormatMatroaEnable=" + ffmpegParseFormatMatroaEnable
                    + ", exoMp4ParseChunkEnable=" + exoMp4ParseChunkEnable
                    + ", ffmpegMp4ParseChunkEnable=" + ffmpegMp4ParseChunkEnable
                    + ", libAssEnable=" + libAssEnable
                    + ", lufsEnable=" + lufsEnable
                    + ", integratedLoudness=" + integratedLoudness
                    + ", vrEnable=" + vrEnable;
        }
    }

}
