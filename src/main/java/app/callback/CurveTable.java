/*
 * Builds a static table of three DownloadThread conversions once, when the class loads, using the
 * standard and alternate color spaces held by EqualizerCache. Standard maps to itself through an
 * identity, and there are forward and reverse mappings between the two spaces. Each entry is
 * stored under a key packed from the ids of its two spaces.
 */
package app.callback;

import app.util.AnalyticsEvents;
import app.maps.MediaProbe;

public final class CurveTable {
    public static final AnalyticsEvents<DownloadThread> curves;

    static {
        ColorSpace2 standard = EqualizerCache.standardSpace;
        int standardId = standard.id;
        IdentityCurve identityCurve = new IdentityCurve(standard);
        ColorSpace2 alternate = EqualizerCache.alternateSpace;
        // The first space's id sits in the low six bits and the second's is shifted above it, so
        // keys stay distinct only while ids are below 64; with ids 1 and 2 the forward key is 1 |
        // (2 << 6) = 129 and the reverse key is 2 | (1 << 6) = 66.
        int forwardKey = standardId | (alternate.id << 6);
        int sourceId = standard.id;
        DownloadThread forward = new DownloadThread(standard, alternate, 0);
        int reverseKey = alternate.id | (sourceId << 6);
        DownloadThread reverse = new DownloadThread(alternate, standard, 0);
        AnalyticsEvents mappings = MediaProbe.defaultMap;
        AnalyticsEvents<DownloadThread> analytics = new AnalyticsEvents<>(6);
        // Packing the same id twice gives the identity key, for example 1 | (1 << 6) = 65.
        analytics.put(standardId | (standardId << 6), identityCurve);
        analytics.put(forwardKey, forward);
        analytics.put(reverseKey, reverse);
        curves = analytics;
    }
}
