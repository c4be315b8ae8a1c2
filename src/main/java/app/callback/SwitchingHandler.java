/*
 * Gathers several callback interfaces into one object, where the final kind chosen at construction
 * selects the branch in f and onCompleted and the other methods ignore it. contains tests whether
 * one rectangle lies inside another, and apply joins the first column of every remaining cursor
 * row into one byte array. f turns Bundles back into playback objects: clipping properties,
 * timeline periods, track overrides, format group sets and group overrides. No fields change after
 * construction.
 */
package app.callback;

import app.util.UtilsKt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.JsonReader;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.api.SDKConfigAPiClient;

import app.compose.CommonUtilsKt;

import app.extractor.ContainerExtractor;
import app.extractor.ExtractorSource;
import app.extractor.file.FileExtractor;
import app.geometry.ImageSource;
import app.libversion.LibraryVersionComponents;
import app.playback.BundleLists;
import app.playback.Checks;
import app.playback.ListenerGroup;
import app.primitives.IntArrays;
import app.selection.SelectionEngine;
import app.selection.TrackOverride;
import app.serialization.ReportJsonTransform;
import app.store.EventStore;
import app.support.CommonCallback;
import app.track.FormatGroup;
import app.track.FormatGroupSet;
import app.transport.PayloadEncoding;
import app.ui.ViewCallback;

// Multi-purpose callback; kind selects which implementation each method runs.
public final class SwitchingHandler implements AdUtils, CommonCallback, ViewCallback,
        FeatureManager.Callback,
        EventStore.Transform, com.google.android.exoplayer2.Bundleable.Creator, ListenerGroup.Event,
        ExtractorSource, TextInputLayout.f_2, LibraryVersionComponents.ContextVersionSource,
        ReportJsonTransform.ObjectParser, OnFailureListener, SDKConfigAPiClient.AtomConfigListener {


    /**
     * Fixed at construction; only f and onCompleted switch on it.
     */
    public final int kind;

    public SwitchingHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean contains(ImageSource a, ImageSource b) {
        // Edges compare inclusively, so equal rectangles count as contained; for example a
        // (2,2,5,5) inside b (0,0,10,10) gives true, and an empty b always gives false.
        return !b.isEmpty() && a.left >= b.left && a.right <= b.right && a.top >= b.top && a.bottom <= b.bottom;
    }

    @Override
    public Object apply(Object input) {
        PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
        ArrayList chunks = new ArrayList();
        int totalLength = 0;
        // The first pass collects blobs from column 0 and totals their length, so the result is
        // allocated once at the exact size.
        while (((Cursor) input).moveToNext()) {
            byte[] blob = ((Cursor) input).getBlob(0);
            chunks.add(blob);
            // The total is an int, so blob sizes summing above Integer.MAX_VALUE would wrap and
            // break the allocation below.
            totalLength += blob.length;
        }
        byte[] result = new byte[totalLength];
        int offset = 0;
        // Chunks are copied in cursor order; blobs of 3 and 5 bytes give an 8-byte array with the
        // second starting at offset 3, and an empty cursor gives a zero-length array.
        for (int index = 0; index < chunks.size(); index++) {
            byte[] chunk = (byte[]) chunks.get(index);
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }
        return result;
    }

    @Override
    public ContainerExtractor[] createExtractors(Uri uri, Map headers) {
        return createDefaultExtractors();
    }

    @Override
    public String resolveVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices and a null
        // ApplicationInfo both get an empty string.
        return (applicationInfo == null || Build.VERSION.SDK_INT < 24) ? "" : String.valueOf(applicationInfo.minSdkVersion);
    }

    @Override
    public Object readJson(JsonReader jsonReader) {
        // Every kind uses the same item parser.
        return ReportJsonTransform.parseItem(jsonReader);
    }

    public ContainerExtractor[] createDefaultExtractors() {
        return new ContainerExtractor[]{new FileExtractor()};
    }
    @Override
    public com.google.android.exoplayer2.Bundleable f(Bundle bundle) {
        // Kind 9 gives clipping, 10 a period, 13 a group set and 14 a group override; default sits
        // before 13 and 14 but still runs only for other kinds, and its return prevents
        // fall-through.
        switch (kind) {
            case 9:
                com.google.android.exoplayer2.MediaItem.ClippingConfiguration.Builder clippingBuilder = new com.google.android.exoplayer2.MediaItem.ClippingConfiguration.Builder();
                com.google.android.exoplayer2.MediaItem.ClippingConfiguration defaults = com.google.android.exoplayer2.MediaItem.ClippingConfiguration.f;
                // Absent keys take values from the default configuration; the start must be
                // non-negative.
                long start = bundle.getLong(com.google.android.exoplayer2.MediaItem.ClippingConfiguration.g, defaults.a);
                Checks.checkArgument(start >= 0);
                clippingBuilder.a = start;
                long end = bundle.getLong(com.google.android.exoplayer2.MediaItem.ClippingConfiguration.h, defaults.b);
                // The end must be non-negative or exactly Long.MIN_VALUE, the only negative value
                // allowed.
                Checks.checkArgument(end == Long.MIN_VALUE || end >= 0);
                clippingBuilder.b = end;
                clippingBuilder.c = bundle.getBoolean(com.google.android.exoplayer2.MediaItem.ClippingConfiguration.i, defaults.c);
                clippingBuilder.d = bundle.getBoolean(com.google.android.exoplayer2.MediaItem.ClippingConfiguration.j, defaults.d);
                clippingBuilder.e = bundle.getBoolean(com.google.android.exoplayer2.MediaItem.ClippingConfiguration.k, defaults.e);
                return new com.google.android.exoplayer2.MediaItem.ClippingProperties(clippingBuilder);
            case 10:
                int index = bundle.getInt(com.google.android.exoplayer2.Timeline.Period.h, 0);
                // An absent duration falls back to -9223372036854775807L, one above
                // Long.MIN_VALUE, and an absent position falls back to 0.
                long duration = bundle.getLong(com.google.android.exoplayer2.Timeline.Period.i, -9223372036854775807L);
                long position = bundle.getLong(com.google.android.exoplayer2.Timeline.Period.j, 0L);
                boolean placeholder = bundle.getBoolean(com.google.android.exoplayer2.Timeline.Period.k, false);
                Bundle adBundle = bundle.getBundle(com.google.android.exoplayer2.Timeline.Period.l);
                // A missing ad bundle falls back to the static default AdPlaybackState.
                com.google.android.exoplayer2.source.ads.AdPlaybackState adState = adBundle != null ? (com.google.android.exoplayer2.source.ads.AdPlaybackState) com.google.android.exoplayer2.source.ads.AdPlaybackState.m.f(adBundle) : com.google.android.exoplayer2.source.ads.AdPlaybackState.g;
                com.google.android.exoplayer2.Timeline.Period period = new com.google.android.exoplayer2.Timeline.Period();
                period.h(null, null, index, duration, position, adState, placeholder);
                return period;
            default:
                Bundle groupBundle = bundle.getBundle(TrackOverride.KEY_GROUP);
                // getClass forces a NullPointerException when the group bundle is missing, so the
                // override fails at once rather than later.
                groupBundle.getClass();
                FormatGroup group = (FormatGroup) FormatGroup.CREATOR.f(groupBundle);
                int[] intArray = bundle.getIntArray(TrackOverride.KEY_TRACK_INDICES);
                intArray.getClass();
                // An empty index array maps to the shared empty list; otherwise the list views the
                // whole array from 0 to its length.
                return new TrackOverride(group, intArray.length == 0 ? Collections.emptyList() : new IntArrays.AsList(intArray, 0,  intArray.length));
            case 13:
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(FormatGroupSet.KEY_GROUPS);
                // An absent list yields an empty FormatGroupSet.
                return parcelableArrayList == null ? new FormatGroupSet() : new FormatGroupSet((FormatGroup[]) BundleLists.fromBundleList(FormatGroup.CREATOR, parcelableArrayList).toArray(new FormatGroup[0]));
            case 14:
                int groupIndex = bundle.getInt(SelectionEngine.GroupOverride.KEY_GROUP_INDEX, -1);
                int[] tracks = bundle.getIntArray(SelectionEngine.GroupOverride.KEY_TRACKS);
                int type = bundle.getInt(SelectionEngine.GroupOverride.KEY_TYPE, -1);

                // Both values default to -1, so a missing group index or type fails this check;
                // the tracks array must also be present.
                Checks.checkArgument(groupIndex >= 0 && type >= 0);
                tracks.getClass();
                return new SelectionEngine.GroupOverride(groupIndex, type, tracks);
        }
    }

    @Override
    public double interpolate(double value) {
        float[] curve = EqualizerCache.CURVE;
        // Kind is ignored; the value goes to EqualizerCache.evaluate with the default curve.
        return EqualizerCache.evaluate(EqualizerCache.DEFAULT_CURVE, value);
    }

    @Override
    public void invoke(Object obj) {
        ((com.google.android.exoplayer2.Player.Listener) obj).onRenderedFirstFrame();
    }


    @Override
    public void onAtomValueFetched(Boolean bool) {
        // The Boolean, which may be null, is forwarded unchanged.
        HyBid.c(bool);
    }

    @Override
    public void onCompleted(boolean z) {
        // Kind 3 forwards the flag to FacebookSdk, kind 4 to AppEventsManager$start$1, and every
        // other kind to InstrumentManager.
        switch (kind) {
            case 3:
                FacebookSdk.e(z);
                return;
            case 4:
                AppEventsManager$start$1.f(z);
                return;
            default:
                InstrumentManager.b(z);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // The exception is never read, so every failure shows the same localized toast text.
        UtilsKt.toast(CommonUtilsKt.getLocalizedString(2131951829), true);
    }
}
