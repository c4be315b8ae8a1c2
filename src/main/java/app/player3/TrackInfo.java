/*
 * A mutable holder for the PlacementPolicy list that MediaPlayer2.getTrackInfo returns.
 */
package app.player3;

import ads.policy.PlacementPolicy;

import java.util.List;

public final class TrackInfo {
    public List<PlacementPolicy> tracks;
}
