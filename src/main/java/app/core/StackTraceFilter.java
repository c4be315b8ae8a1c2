/*
 * Shortens stack traces to at most maxDepth elements. Short traces are returned as they are;
 * longer ones are passed to each filter in turn until one result fits. If none fits, the last
 * filter's result is cut down by the FallbackTrimmer.
 */
package app.core;

import app.sdk.AdInfo;
import app.trace.FallbackTrimmer;
import app.trace.TraceFilter;

import java.io.Serializable;

public final class StackTraceFilter implements TraceFilter {

    public final int maxDepth;
    public final Object trimmer;
    public final Serializable filters;

    public StackTraceFilter(String filters, AdInfo trimmer, int maxDepth) {
        this.filters = filters;
        this.trimmer = trimmer;
        this.maxDepth = maxDepth;

    }

    /**
     * Uses a 1024-element limit and a new FallbackTrimmer for every instance.
     */
    public StackTraceFilter(TraceFilter... filters) {
        maxDepth = 1024;
        this.filters = filters;
        this.trimmer = new FallbackTrimmer();
    }

    @Override
    public final StackTraceElement[] filter(StackTraceElement[] elements) {
        if (elements.length <= maxDepth) {
            return elements;
        }
        StackTraceElement[] filtered = elements;
        for (TraceFilter filter : ((TraceFilter[]) filters)) {
            // Stops at the first filter whose output fits, so later filters are skipped.
            if (filtered.length <= maxDepth) {
                break;
            }
            // each filter is tried on the full trace
            filtered = filter.filter(elements);
        }
        // With maxDepth 1024 and 2000 elements, if filters give 1500 then 900, the 900-element
        // result is returned here.
        if (filtered.length <= maxDepth) {
            return filtered;
        }
        // Reached only when every filter's output is still too long; the last result is trimmed.
        return ((FallbackTrimmer) trimmer).trim(filtered);
    }
}
