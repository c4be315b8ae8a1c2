/*
 * Maps a numeric player theme id to the image or video files that skin the player. All of these
 * files sit under the app's files directory, in a folder named after the id. buildThemeFiles does
 * the work: a fixed table of ids gets hand-listed file sets, and any other id falls through to
 * getThemeType, which picks a file set by the hundred-range the id sits in. getStyleResources
 * passes that map on, and checkThemeFiles tests each listed path on disk to report whether a theme
 * is complete, missing files, or unknown. Two public, insertion-ordered maps keyed by string are
 * shared static state, and only themeCache has a getter here.
 */
package app.dallezo;

import app.context.AppContext;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;

public final class PlayerThemes {
    /**
     * The field is final, so the map is never replaced, but any code can add or clear entries, and
     * every caller sees the same contents.
     */
    public static final LinkedHashMap<String, Boolean> themeCache = new LinkedHashMap<>();
    /**
     * Same shape as themeCache but with no accessor in this class, so it is reached only through
     * the field.
     */
    public static final LinkedHashMap<String, Boolean> pathCache = new LinkedHashMap<>();

    /**
     * Returns the same live instance as the field, so changes made through it are shared.
     */
    public static LinkedHashMap<String, Boolean> getThemeCache() {
        return themeCache;
    }

    /** A theme's asset files ({@link #buildThemeFiles}), as the play-style widgets read them. */
    public static Map<String, String> getStyleResources(int theme) {
        // A fresh map is built on every call from the current files directory, and nothing in this
        // class caches the result.
        return buildThemeFiles(theme);
    }

    /** Returns 1 if all files of the theme exist, 0 if any is missing, -1 for an unknown theme. */
    public static int checkThemeFiles(int theme) {
        // An empty map signals an unknown theme, which is why emptiness is tested before any file
        // lookups; theme 5, for example, has no explicit case and getThemeType gives "", so the
        // result is -1.
        Map themeFiles = buildThemeFiles(theme);
        if (!themeFiles.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) themeFiles.entrySet()) {
                // Stops at the first missing path, so key order decides which file is checked
                // first but not the outcome; a theme whose files all exist falls through to 1.
                if (!new File((String) entry.getValue()).exists()) {
                    return 0;
                }
            }
            return 1;
        }
        return -1;
    }

    public static Map<String, String> buildThemeFiles(int theme) {
        // getFilesDir returns a File whose string form is its path, giving a base such as
        // <filesDir>/personalise/player.
        String buildPath = AppContext.getAppContext().getFilesDir() + "/personalise/player";
        // Each theme gets a subfolder named by the decimal id, so theme 3 resolves bg to
        // <filesDir>/personalise/player/3/bg.webp, and a negative id gives a folder such as -5.
        String themePath = buildPath + "/" + theme;
        // Every explicit id is below 1000, so none of them overlaps the ranges getThemeType tests.
        switch (theme) {
            case 3:
                return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("widget", Strings.concat(themePath, "/widget.webp")), new Pair("widget1", Strings.concat(themePath, "/widget1.webp")), new Pair("widget2", Strings.concat(themePath, "/widget2.webp")), new Pair("plate", Strings.concat(themePath, "/plate.webp")), new Pair("top", Strings.concat(themePath, "/top.webp")), new Pair("line", Strings.concat(themePath, "/line.webp")), new Pair("slider", Strings.concat(themePath, "/slider.webp"))});
            case 4:
                // Theme 4 is the only set whose bg2 is a PNG rather than a WebP.
                return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("bg1", Strings.concat(themePath, "/bg1.webp")), new Pair("bg2", Strings.concat(themePath, "/bg2.png")), new Pair("widget", Strings.concat(themePath, "/widget.webp")), new Pair("widget1", Strings.concat(themePath, "/widget1.webp")), new Pair("widget2", Strings.concat(themePath, "/widget2.webp"))});
            case 9:
                return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("widget", Strings.concat(themePath, "/widget.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 16:
                return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 17:
                return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("widget", Strings.concat(themePath, "/widget.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 18:
                return Maps.mapOf(new Pair[]{new Pair("bg1", Strings.concat(themePath, "/bg1.webp")), new Pair("bg2", Strings.concat(themePath, "/bg2.webp")), new Pair("widget1", Strings.concat(themePath, "/widget1.webp")), new Pair("widget2", Strings.concat(themePath, "/widget2.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 19:
                return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("plate", Strings.concat(themePath, "/plate.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 20:
                return Maps.mapOf(new Pair[]{new Pair("bg1", Strings.concat(themePath, "/bg1.webp")), new Pair("bg2", Strings.concat(themePath, "/bg2.webp")), new Pair("widget1", Strings.concat(themePath, "/widget1.webp")), new Pair("widget2", Strings.concat(themePath, "/widget2.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 21:
                return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("tape", Strings.concat(themePath, "/tape.webp")), new Pair("gear", Strings.concat(themePath, "/gear.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 22:
                return Maps.mapOf(new Pair[]{new Pair("bg1", Strings.concat(themePath, "/bg1.webp")), new Pair("bg2", Strings.concat(themePath, "/bg2.webp")), new Pair("tape", Strings.concat(themePath, "/tape.webp")), new Pair("gear", Strings.concat(themePath, "/gear.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 23:
                return Maps.mapOf(new Pair[]{new Pair("tape", Strings.concat(themePath, "/tape.webp")), new Pair("gear", Strings.concat(themePath, "/gear.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
            case 24:
                // Keys differ from file names here: gif points at dancing_kitty.webp and pausePic
                // at pause_kitty.webp, so lookups must go by key.
                return Maps.mapOf(new Pair[]{new Pair("bg1", Strings.concat(themePath, "/bg1.webp")), new Pair("bg2", Strings.concat(themePath, "/bg2.webp")), new Pair("gif", Strings.concat(themePath, "/dancing_kitty.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp")), new Pair("pausePic", Strings.concat(themePath, "/pause_kitty.webp"))});
            default:
                // Any id outside the explicit cases is classified by range; 1050 gives vinyl and
                // its six-entry set, while 1500 gives "" and the empty map.
                String type = getThemeType(theme);
                switch (type) {
                    case "video":
                        return Maps.mapOf(new Pair[]{new Pair("video", Strings.concat(themePath, "/video.mp4")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
                    case "round2":
                        return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("plate", Strings.concat(themePath, "/plate.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
                    case "round1":
                        return Maps.mapOf(new Pair[]{new Pair("bg1", Strings.concat(themePath, "/bg1.webp")), new Pair("bg2", Strings.concat(themePath, "/bg2.webp")), new Pair("plate", Strings.concat(themePath, "/plate.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
                    case "vinyl":
                        // vinyl and round2 list the same six files as explicit theme 19 and differ
                        // only in their type name.
                        return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("plate", Strings.concat(themePath, "/plate.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
                    case "pureBg":
                        return Maps.mapOf(new Pair[]{new Pair("bg", Strings.concat(themePath, "/bg.webp")), new Pair("pre", Strings.concat(themePath, "/pre.webp")), new Pair("pause", Strings.concat(themePath, "/pause.webp")), new Pair("play", Strings.concat(themePath, "/play.webp")), new Pair("next", Strings.concat(themePath, "/next.webp"))});
                    default:
                        // A shared, immutable empty map, which checkThemeFiles reads as an unknown
                        // theme.
                        return EmptyMaps.EMPTY_MAP;
                }
        }
    }

    /**
     * Ranges are half-open blocks of a hundred: 1000 to 1099 vinyl, 1100 to 1199 pureBg, 1200 to
     * 1299 video, 1300 to 1399 round1, 1400 to 1499 round2; any other id, including all explicit
     * ids, yields the empty string.
     */
    public static String getThemeType(int theme) {
        // Starts true and is cleared when the id lies outside 1100 to 1199; the vinyl test returns
        // first, so 1099 gives vinyl and 1100 gives pureBg.
        boolean isPureBg = true;
        boolean isVinyl = 1000 <= theme && theme < 1100;
        if (isVinyl) {
            return "vinyl";
        }
        if (!(1100 <= theme && theme < 1200)) {
            isPureBg = false;
        }
        if (isPureBg) {
            return "pureBg";
        }
        if (1200 <= theme && theme < 1300) {
            return "video";
        }
        if (1300 <= theme && theme < 1400) {
            return "round1";
        }
        if (1400 <= theme && theme < 1500) {
            return "round2";
        }
        return "";
    }

    /** R8's string concatenation helper as the theme paths call it. */
    static final class Strings {
        /**
         * Uses Java's + operator, so a null suffix would appear as the text null.
         */
        static String concat(String prefix, String suffix) {
            return prefix + suffix;
        }
    }

    /** The map builders the theme tables call (Kotlin's mapOf: keys in the given order). */
    static final class Maps {
        /**
         * Kotlin's mapOf keeps the last value when a key repeats, but no table here repeats a key,
         * so each listed file appears exactly once.
         */
        static <K, V> Map<K, V> mapOf(Pair<K, V>[] pairs) {
            return kotlin.collections.MapsKt.mapOf(pairs);
        }
    }

    static final class EmptyMaps {
        /**
         * Declared with a raw type so it can be returned where Map<String, String> is expected,
         * through an unchecked conversion.
         */
        static final Map EMPTY_MAP = java.util.Collections.emptyMap();
    }
}
