package com.raldanor.ad.mediator.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One placement of the mediation config: its id, name and ad format, how many of its sources load
 * at once, and the ad units (sources) it requests in turn.
 */
public class Placement implements Cloneable {
    public String id;
    public String name;
    public String format;
    public int loadCount = 1;
    public List<AdRequest> sources = new ArrayList<>();
    /** With several sources loading at once: how long a filled source waits for the ones before it, in ms. */
    public long waitTime;

    public String getId() {
        return id;
    }

    public String getFormat() {
        return format;
    }

    /** The sources in the order they are tried (the loaders' names). */
    public List<AdRequest> getRequests() {
        return sources;
    }

    public List<AdRequest> getAdRequests() {
        return sources;
    }

    /** How many sources load at once. */
    public int getParallel() {
        return loadCount;
    }

    /** A copy with its own source list, so a loader's changes stay in its copy. */
    @Override
    public Placement clone() {
        try {
            Placement copy = (Placement) super.clone();
            copy.sources = sources == null ? new ArrayList<>() : new ArrayList<>(sources);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
