/*
 * toName forwards to playerStateName, which covers states 1 to 7, and repeatModeName covers modes
 * 1 to 8. Any other value, including 0 and negatives, yields the text "null" rather than a null
 * reference.
 */
package app.player.engine;

/**
 * Names player states and modes for the logs.
 */
public final class StateNameMapper {

    public static String toName(int state) {
        // Same result as playerStateName, for example toName(3) returns "PLAYING".
        return playerStateName(state);
    }

    public static String playerStateName(int state) {
        if (state == 1) {
            return "UNSTARTED";
        } else if (state == 2) {
            return "ENDED";
        } else if (state == 3) {
            return "PLAYING";
        } else if (state == 4) {
            return "PAUSED";
        } else if (state == 5) {
            return "BUFFERING";
        } else if (state == 6) {
            return "CUED";
        } else if (state == 7) {
            return "NONE";
        } else {
            return "null";
        }
    }

    /**
     * Modes are numbered separately from states: mode 3 is "MIX" while state 3 is "PLAYING".
     */
    public static String repeatModeName(int mode) {
        if (mode == 1) {
            return "MEDIA";
        } else if (mode == 2) {
            return "FOLDER";
        } else if (mode == 3) {
            return "MIX";
        } else if (mode == 4) {
            return "KEYWORD";
        } else if (mode == 5) {
            return "PLAYLIST";
        } else if (mode == 6) {
            return "ALL";
        } else if (mode == 7) {
            return "ALBUM";
        } else if (mode == 8) {
            return "ARTIST";
        } else {
            return "null";
        }
    }
}
