/*
 * Mutable show flags for the recommend page, used so that a section's show event is logged only
 * once. reportVideoShow and reportHotVideoShow each set their flag on the first call and log an
 * analytics event. Later calls do nothing for as long as the flag stays true. equals, hashCode and
 * toString use lastAddShow, playlistShow, mostPlayedShow and createPlaylistShow.
 */
package app.home;

import app.ads.MiscUtils2;

public final class RecommendReporterData {
    public boolean createPlaylistShow;
    public boolean lastAddShow;
    public boolean mostPlayedShow;
    public boolean playlistShow;
    /** The page's video row and hot videos pager: each reported once while it shows. */
    public boolean videoShow;
    public boolean hotVideoShow;

    public final void reportVideoShow() {
        if (!videoShow) {
            videoShow = true;
            app.util.AnalyticsEvents.logEvent("video_show");
        }
    }

    public final void reportHotVideoShow() {
        if (!hotVideoShow) {
            hotVideoShow = true;
            app.util.AnalyticsEvents.logEvent("hot_video_show");
        }
    }

    public RecommendReporterData() {
        this(0);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecommendReporterData)) {
            return false;
        }
        RecommendReporterData recommendReporterData = (RecommendReporterData) obj;
        if (this.lastAddShow != recommendReporterData.lastAddShow || this.playlistShow != recommendReporterData.playlistShow || this.mostPlayedShow != recommendReporterData.mostPlayedShow || this.createPlaylistShow != recommendReporterData.createPlaylistShow) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i;
        int i2;
        int i3;
        // Folds the four flags in field order, using 1231 for true and 1237 for false with
        // multiplier 31. All false gives ((1237*31+1237)*31+1237)*31+1237 = 38079808.
        int i4 = 1231;
        if (this.lastAddShow) {
            i = 1231;
        } else {
            i = 1237;
        }
        int i5 = i * 31;
        if (this.playlistShow) {
            i2 = 1231;
        } else {
            i2 = 1237;
        }
        int i6 = (i5 + i2) * 31;
        if (this.mostPlayedShow) {
            i3 = 1231;
        } else {
            i3 = 1237;
        }
        int i7 = (i6 + i3) * 31;
        if (!this.createPlaylistShow) {
            i4 = 1237;
        }
        return i7 + i4;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("RecommendRePorterData(lastAddShow=");
        sb.append(this.lastAddShow);
        sb.append(", playlistShow=");
        sb.append(this.playlistShow);
        sb.append(", mostPlayedShow=");
        sb.append(this.mostPlayedShow);
        sb.append(", createPlaylistShow=");
        return MiscUtils2.appendToString(sb, this.createPlaylistShow, ')');
    }

    /**
     * The four flags listed here start false; videoShow and hotVideoShow take Java's default of
     * false.
     */
    public RecommendReporterData(int mask) {
        this.lastAddShow = false;
        this.playlistShow = false;
        this.mostPlayedShow = false;
        this.createPlaylistShow = false;
    }
}
