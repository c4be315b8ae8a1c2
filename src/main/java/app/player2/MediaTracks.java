/*
 * Lazily builds and caches the subtitle and audio track lists of an Android MediaPlayer. Each
 * getter returns its cached TrackInfo if one exists. Otherwise it creates one, scans getTrackInfo
 * for the matching track types, adds one PlacementPolicy per match and stores that list in the
 * TrackInfo's tracks field. A null player gives null, and so does an exception, after its stack
 * trace is printed.
 */
package app.player2;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.text.TextUtils;

import ads.policy.PlacementPolicy;

import app.player3.TrackInfo;

import java.util.ArrayList;
import java.util.Locale;

public final class MediaTracks {
    public TrackInfo audioTracks;
    public final MediaPlayer player;
    public TrackInfo subtitleTracks;

    public MediaTracks(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    public final TrackInfo getSubtitleTracks() {
        TrackInfo trackInfo = this.subtitleTracks;
        if (trackInfo != null) {
            return trackInfo;
        }
        MediaPlayer mediaPlayer = this.player;
        TrackInfo trackInfo2 = null;
        if (mediaPlayer != null) {
            try {
                // The cache is assigned before the scan. If the scan throws, this field keeps a
                // TrackInfo without its track list, and later calls return that instead of
                // scanning again.
                this.subtitleTracks = new TrackInfo();
                // In MediaPlayer.TrackInfo, type 4 is subtitle and 3 is timed text;
                // getSelectedTrack returns -1 when no track of the type is selected, so timed text
                // is checked next.
                int selectedTrack = mediaPlayer.getSelectedTrack(4);
                if (selectedTrack == -1) {
                    selectedTrack = mediaPlayer.getSelectedTrack(3);
                }
                String.valueOf(selectedTrack);
                ArrayList arrayList = new ArrayList();
                MediaPlayer.TrackInfo[] trackInfo4 = mediaPlayer.getTrackInfo();
                for (int i = 0; i < trackInfo4.length; i++) {
                    MediaPlayer.TrackInfo trackInfo6 = trackInfo4[i];
                    // Both subtitle and timed-text tracks are kept. For example, a file with one
                    // of each yields two entries, ordered by their index in getTrackInfo.
                    if (trackInfo6.getTrackType() == 4 || trackInfo6.getTrackType() == 3) {
                        PlacementPolicy placementPolicy = new PlacementPolicy();
                        String.valueOf(i);
                        MediaFormat format5 = trackInfo6.getFormat();
                        if (format5 != null) {
                            format5.getString("mime");
                        }
                        trackInfo6.getLanguage();
                        String lang = trackInfo6.getLanguage();
                        if (!TextUtils.isEmpty(lang) && !"und".equals(lang)) {
                            Locale.forLanguageTag(lang).getDisplayLanguage();
                        }
                        arrayList.add(placementPolicy);
                    }
                }
                TrackInfo trackInfo7 = this.subtitleTracks;
                trackInfo7.tracks = arrayList;
                return trackInfo7;
            } catch (Exception e) {
                e.printStackTrace();
                return trackInfo2;
            }
        }
        return null;
    }

    public final TrackInfo getAudioTracks() {
        TrackInfo trackInfo = this.audioTracks;
        if (trackInfo != null) {
            return trackInfo;
        }
        MediaPlayer player = this.player;
        TrackInfo trackInfo2 = null;
        if (player != null) {
            try {
                // Set before the scan, as with the subtitle cache, so a failure leaves a TrackInfo
                // without a list cached here.
                this.audioTracks = new TrackInfo();
                String.valueOf(player.getSelectedTrack(2));
                ArrayList arrayList = new ArrayList();
                MediaPlayer.TrackInfo[] trackInfo4 = player.getTrackInfo();
                for (int i = 0; i < trackInfo4.length; i++) {
                    MediaPlayer.TrackInfo trackInfo5 = trackInfo4[i];
                    // Type 2 is MediaPlayer.TrackInfo's audio track type.
                    if (trackInfo5.getTrackType() == 2) {
                        PlacementPolicy placementPolicy = new PlacementPolicy();
                        String.valueOf(i);
                        MediaFormat format4 = trackInfo5.getFormat();
                        if (format4 != null) {
                            format4.getString("mime");
                        }
                        trackInfo5.getLanguage();
                        String lang = trackInfo5.getLanguage();
                        if (!TextUtils.isEmpty(lang) && !"und".equals(lang)) {
                            Locale.forLanguageTag(lang).getDisplayLanguage();
                        }
                        arrayList.add(placementPolicy);
                    }
                }
                this.audioTracks.tracks = arrayList;
                return this.audioTracks;
            } catch (Exception e) {
                e.printStackTrace();
                return trackInfo2;
            }
        }
        return null;
    }
}
