/*
 * Holds per-playback media descriptors: a builder with public mutable fields is filled in, then
 * the MediaInfoSnapshot constructor copies its values into final fields for the report tasks to
 * read.
 */
package app.player.report;

import java.util.HashMap;

public class MediaInfo {

    public static final class MediaInfoSnapshot extends MediaInfo {
        public final String type;
        public final String from;
        public final String referer;
        public final long startTime;
        public final long duration;
        public final String source;
        public final HashMap<String, String> extras;

        public MediaInfoSnapshot(MediaInfoBuilder builder) {
            this.type = builder.type;
            this.from = builder.from;
            this.referer = builder.referer;
            this.startTime = builder.startTime;
            this.duration = builder.duration;
            this.source = builder.source;
            // Only the map reference is copied, so later edits to the builder's extras map also
            // show up in the snapshot.
            this.extras = builder.extras;
        }
    }

    public static final class MediaInfoBuilder {
        public String type;
        public String from;
        public String referer;
        public long startTime;
        public long duration;
        public String source;
        public HashMap<String, String> extras;
    }
}
