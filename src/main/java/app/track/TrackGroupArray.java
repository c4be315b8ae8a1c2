/*
 * Wraps an immutable list of track groups with value equality, a lazily cached hash code and
 * conversion to a Bundle. The constructor builds the list from the given groups and compares every
 * pair, logging an IllegalArgumentException for equal pairs without throwing, so duplicates stay
 * in the array. EMPTY is a shared instance with no groups.
 */
package app.track;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.callback.SwitchingHandler;
import app.util.BundleUtil;
import app.logging.Logger;
import app.util.Util;

import com.google.android.exoplayer2.Bundleable;
import com.google.common.collect.RegularImmutableList;
import com.google.common.collect.ImmutableList;

public final class TrackGroupArray implements Bundleable {
 public static final TrackGroupArray EMPTY;
    public static final SwitchingHandler CREATOR = new SwitchingHandler(13);
 public static final String FIELD_TRACK_GROUPS = Util.intToKey(0);
    public final int length;

    public final RegularImmutableList trackGroups;

    /**
     * Zero means not yet computed, so a list whose hash really is 0 is rehashed on every call,
     * with the same result.
     */
    public int cachedHashCode;

    static {
        EMPTY = new TrackGroupArray(new TrackGroup[0]);
    }

    public TrackGroupArray(TrackGroup... trackGroupArr) {
        this.trackGroups = ImmutableList.p(trackGroupArr);
        this.length = trackGroupArr.length;
        // Compares i2 against every later i4, so n groups cost n(n-1)/2 equals calls; three groups
        // give three comparisons.
        int i2 = 0;
        while (true) {
            if (i2 < this.trackGroups.size()) {
                int i3 = i2 + 1;
                for (int i4 = i3; i4 < this.trackGroups.size(); i4++) {
                    if (((TrackGroup) this.trackGroups.get(i2)).equals(this.trackGroups.get(i4))) {
                        Logger.log("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                    }
                }
                i2 = i3;
            } else {
                return;
            }
        }
    }


    public final TrackGroup getTrackGroup(int i2) {
        return (TrackGroup) this.trackGroups.get(i2);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackGroupArray.class != obj.getClass()) {
            return false;
        }
        TrackGroupArray trackGroupArray = (TrackGroupArray) obj;
        // Compares the group counts first, then the lists group by group in order.
        return this.length == trackGroupArray.length && this.trackGroups.equals(trackGroupArray.trackGroups);
    }

    @Override
    public final int hashCode() {
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = this.trackGroups.hashCode();
        }
        return this.cachedHashCode;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Each group goes through BundleUtil into one list stored under FIELD_TRACK_GROUPS, the
        // key Util.intToKey derives from 0.
        bundle.putParcelableArrayList(FIELD_TRACK_GROUPS, BundleUtil.toBundleArrayList(this.trackGroups));
        return bundle;
    }
}
