package app.audio.dao;

import app.ignorepath.AppPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * The settings VideoInfoDao.VideoQueries passes to the video queries (the same as app.util4.AppUtils
 * gives), read from AppPreferences, so the database layer doesn't depend on the UI helpers.
 */
final class AppUtils {
    private AppUtils() {
    }

    /** The song_status values of the videos shown. */
    static List<Integer> defaultIndices() {
        return Arrays.asList(0, 2);
    }

    static boolean isOpenDurationVideo() {
        return AppPreferences.isOpenDurationVideo();
    }

    static long getIgnoreVideoDuration() {
        return AppPreferences.getVideoIgnoreDuration();
    }
}
