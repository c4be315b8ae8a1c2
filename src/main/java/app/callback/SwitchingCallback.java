/*
 * Bundles several unrelated callback interfaces into one object whose final kind, fixed at
 * construction, picks the branch that apply, readJson, f and onCompleted run, while the other
 * methods ignore it. apply either advances a cursor, hands an object to a helper, or serializes a
 * RomUtils record to UTF-8 JSON bytes. readJson builds a RolloutRecord field by field for kind 20
 * and otherwise delegates to the shared parser. f rebuilds playback objects from Bundles: a
 * rating, a caption, a format group, a media item or selection settings. No mutable state is kept,
 * so one instance can serve many calls.
 */
package app.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.util.JsonReader;

import com.applovin.impl.u2_2;
import com.applovin.impl.y4_2;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.RegularImmutableList;
import com.vungle.ads.internal.util.FileUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import app.arch.Mapper;
import app.encoding.JsonEncoder;
import app.extractor.ContainerExtractor;
import app.extractor.ExtractorSource;
import app.extractor.stream.StreamExtractor;
import app.geometry.ImageSource;
import app.libversion.LibraryVersionComponents;
import app.messaging.ServiceState;
import app.model.RolloutRecord;
import app.model.RomUtils;
import app.model.VariantInfo;
import app.playback.BundleLists;
import app.playback.ListenerGroup;
import app.selection.SelectionEngine;
import app.serialization.ReportJsonTransform;
import app.store.EventStore;
import app.support.CommonCallback;
import app.text.Caption;
import app.track.FormatGroup;
import app.transport.PayloadTransformer;

// Multi-purpose callback; kind selects which implementation each method runs.
public final class SwitchingCallback implements AdUtils, CommonCallback, Mapper, FeatureManager.Callback,
        EventStore.Transform, com.google.android.exoplayer2.Bundleable.Creator,
        ListenerGroup.Event, ExtractorSource, LibraryVersionComponents.ContextVersionSource,
        ReportJsonTransform.ObjectParser, PayloadTransformer, Continuation, FileUtility.ObjectInputStreamProvider {

    /**
     * Chooses the branch in every switch on kind; a value matching no case in a given switch takes
     * that switch's default, so one number can land in different defaults across methods.
     */
    public final int kind;

    public SwitchingCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Returns whatever a.overlaps(b) reports; kind is not consulted here.
     */
    @Override
    public boolean
    contains(ImageSource a, ImageSource b) {
        return a.overlaps(b);
    }

    @Override
    public Object apply(Object input) {
        // Kind 7 returns the Boolean from moveToNext, kinds 2 and 3 pass the input to static
        // helpers, and every other kind treats the input as a RomUtils record.
        switch (kind) {
            case 7:
                return ((Cursor) input).moveToNext();
            case 2:
                return com.applovin.impl.sdk.ad.b_2.A((y4_2) input);
            case 3:
                return u2_2.z((y4_2) input);
            default:
                // Encodes to a JSON string first and then to UTF-8 bytes; an input that is not a
                // RomUtils fails with ClassCastException.
                return ReportJsonTransform.JSON_ENCODER.encode((RomUtils) input).getBytes(Charset.forName("UTF-8"));
        }
    }

    /**
     * The uri and headers are ignored, so every source gets the same single-extractor array, built
     * fresh on each call.
     */
    @Override
    public ContainerExtractor[] createExtractors(Uri uri, Map headers) {
        return createDefaultExtractors();
    }

    @Override
    public String resolveVersion(Context context) {
        // A null ApplicationInfo yields an empty string; otherwise targetSdkVersion comes back as
        // decimal text, for example 34 becomes "34".
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public Object readJson(JsonReader jsonReader) throws IOException {
        // Only kind 20 reads a rollout record; every other kind hands the reader to the generic
        // value parser unchanged.
        if (kind != 20) return ReportJsonTransform.parseValue(jsonReader);

        JsonEncoder encoder = ReportJsonTransform.JSON_ENCODER;
        RolloutRecord.Builder builder = new RolloutRecord.Builder();
        // The reader must sit at the start of a JSON object, and the matching endObject below
        // leaves it just past that object.
        jsonReader.beginObject();
        // Keys may come in any order; unknown keys are skipped, and a repeated key overwrites the
        // earlier value.
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "parameterKey":
                    String parameterKey = jsonReader.nextString();
                    if (parameterKey == null) {
                        throw new NullPointerException("Null parameterKey");
                    }
                    builder.parameterKey = parameterKey;
                    break;
                case "templateVersion":
                    // Bit 0 of setFlags records that templateVersion was read, since a stored
                    // value of 0 alone could not show whether the key was present.
                    builder.templateVersion = jsonReader.nextLong();
                    builder.setFlags |= 1;
                    break;
                case "rolloutVariant":
                    // The nested object is read in full before any check, so rolloutId and
                    // variantId may appear in either order and extra fields are skipped.
                    jsonReader.beginObject();
                    String variantId = null;
                    String rolloutId = null;
                    while (jsonReader.hasNext()) {
                        String variantField = jsonReader.nextName();
                        if (!variantField.equals("variantId")) {
                            if (variantField.equals("rolloutId")) {
                                rolloutId = jsonReader.nextString();
                                if (rolloutId == null) {
                                    throw new NullPointerException("Null rolloutId");
                                }
                            } else {
                                jsonReader.skipValue();
                            }
                        } else {
                            variantId = jsonReader.nextString();
                            if (variantId == null) {
                                throw new NullPointerException("Null variantId");
                            }
                        }
                    }
                    jsonReader.endObject();
                    // Both ids must be present to form the VariantInfo; the break here leaves the
                    // outer switch, not the inner loop.
                    if (rolloutId != null && variantId != null) {
                        builder.variant = new VariantInfo(rolloutId, variantId);
                        break;
                    } else {

                        // Lists each absent id with a leading space, for example " rolloutId
                        // variantId" when both are missing, and the exception then ends parsing.
                        StringBuilder missing = new StringBuilder();
                        if (rolloutId == null) {
                            missing.append(" rolloutId");
                        }
                        if (variantId == null) {
                            missing.append(" variantId");
                        }
                        throw new IllegalStateException(com.mbridge.msdk.activity.a_2.c("Missing required properties:", missing));
                    }
                case "parameterValue":
                    String parameterValue = jsonReader.nextString();
                    if (parameterValue == null) {
                        throw new NullPointerException("Null parameterValue");
                    }
                    builder.parameterValue = parameterValue;
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        // The builder is built only after the closing brace is consumed, so the reader is left
        // positioned after the object.
        jsonReader.endObject();
        return builder.build();
    }

    /**
     * Returns a new one-element array holding a StreamExtractor on each call.
     */
    public ContainerExtractor[] createDefaultExtractors() {
        return new ContainerExtractor[]{new StreamExtractor()};
    }

    @Override
    public com.google.android.exoplayer2.Bundleable f(Bundle bundle) {
        // Kind 11 yields a rating, 17 a caption, 16 a format group and 10 a media item; any other
        // kind falls to selection settings.
        switch (kind) {
            case 11:
                // An absent key gives -1, which fails the 0 to 3 range check just like any unknown
                // type and raises IllegalArgumentException.
                int ratingType = bundle.getInt(com.google.android.exoplayer2.Rating.a, -1);
                if (ratingType != 0 && ratingType != 1 && ratingType != 2 && ratingType != 3) {
                    throw new IllegalArgumentException(android.support.v4.media.e_2.a("Unknown RatingType: ", ratingType));
                }
                // Maps 0 to HeartRating, 1 to PercentageRating, 2 to StarRating and 3 to
                // ThumbRating, passing the same bundle on to that class.
                return ratingType == 0 ? (com.google.android.exoplayer2.Rating) com.google.android.exoplayer2.HeartRating.g.f(bundle) : ratingType == 1 ? (com.google.android.exoplayer2.Rating) com.google.android.exoplayer2.PercentageRating.e.f(bundle) : ratingType == 2 ? (com.google.android.exoplayer2.Rating) com.google.android.exoplayer2.StarRating.g.f(bundle) : (com.google.android.exoplayer2.Rating) com.google.android.exoplayer2.ThumbRating.g.f(bundle);

            case 17:
                Caption empty = Caption.EMPTY;
                // Each field keeps the builder's default unless its key is present in the bundle.
                Caption.Builder captionBuilder = new Caption.Builder();
                CharSequence charSequence = bundle.getCharSequence(Caption.KEY_TEXT);
                if (charSequence != null) {
                    captionBuilder.text = charSequence;
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT);
                if (alignment != null) {
                    captionBuilder.textAlignment = alignment;
                }
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT);
                if (multiRowAlignment != null) {
                    captionBuilder.multiRowAlignment = multiRowAlignment;
                }
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.KEY_BITMAP);
                if (bitmap != null) {
                    captionBuilder.bitmap = bitmap;
                }
                String lineKey = Caption.KEY_LINE;
                // Line and line type are applied only as a pair; a bundle with a line but no line
                // type leaves both at their defaults.
                if (bundle.containsKey(lineKey)) {
                    String lineTypeKey = Caption.KEY_LINE_TYPE;
                    if (bundle.containsKey(lineTypeKey)) {
                        float line = bundle.getFloat(lineKey);
                        int lineType = bundle.getInt(lineTypeKey);

                        captionBuilder.line = line;
                        captionBuilder.lineType = lineType;
                    }
                }
                String lineAnchorKey = Caption.KEY_LINE_ANCHOR;
                if (bundle.containsKey(lineAnchorKey)) {
                    captionBuilder.lineAnchor = bundle.getInt(lineAnchorKey);
                }
                String positionKey = Caption.KEY_POSITION;
                if (bundle.containsKey(positionKey)) {
                    captionBuilder.position = bundle.getFloat(positionKey);
                }
                String positionAnchorKey = Caption.KEY_POSITION_ANCHOR;
                if (bundle.containsKey(positionAnchorKey)) {
                    captionBuilder.positionAnchor = bundle.getInt(positionAnchorKey);
                }
                String textSizeKey = Caption.KEY_TEXT_SIZE;
                // Like line, text size is taken only when its type key is present too.
                if (bundle.containsKey(textSizeKey)) {
                    String textSizeTypeKey = Caption.KEY_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(textSizeTypeKey)) {
                        float textSize = bundle.getFloat(textSizeKey);
                        int textSizeType = bundle.getInt(textSizeTypeKey);

                        captionBuilder.textSize = textSize;
                        captionBuilder.textSizeType = textSizeType;
                    }
                }
                String sizeKey = Caption.KEY_SIZE;
                if (bundle.containsKey(sizeKey)) {
                    captionBuilder.size = bundle.getFloat(sizeKey);
                }
                String bitmapHeightKey = Caption.KEY_BITMAP_HEIGHT;
                if (bundle.containsKey(bitmapHeightKey)) {
                    captionBuilder.bitmapHeight = bundle.getFloat(bitmapHeightKey);
                }
                String windowColorKey = Caption.KEY_WINDOW_COLOR;
                // The color is copied and marked set here, but the KEY_WINDOW_COLOR_SET check
                // below clears the mark unless that flag is true, so a color without the flag
                // keeps its value but counts as unset.
                if (bundle.containsKey(windowColorKey)) {
                    captionBuilder.windowColor = bundle.getInt(windowColorKey);
                    captionBuilder.windowColorSet = true;
                }
                if (!bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false)) {
                    captionBuilder.windowColorSet = false;
                }
                String verticalTypeKey = Caption.KEY_VERTICAL_TYPE;
                if (bundle.containsKey(verticalTypeKey)) {
                    captionBuilder.verticalType = bundle.getInt(verticalTypeKey);
                }
                String shearKey = Caption.KEY_SHEAR_DEGREES;
                if (bundle.containsKey(shearKey)) {
                    captionBuilder.shearDegrees = bundle.getFloat(shearKey);
                }
                return captionBuilder.build();
            case 16:
                // Each list element is a Bundle for one Format, converted through BundleLists with
                // the Format creator.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(FormatGroup.KEY_FORMATS);
                com.google.common.collect.ImmutableList formats;
                // An absent formats list falls back to RegularImmutableList.e_4 instead of being converted.
                if (parcelableArrayList == null) {
                    formats = RegularImmutableList.e_4;
                } else {
                    formats = BundleLists.fromBundleList(com.google.android.exoplayer2.Format.p0, parcelableArrayList);
                }
                // An absent id becomes the empty string.
                return new FormatGroup(
                        bundle.getString(FormatGroup.KEY_ID, ""),
                        (com.google.android.exoplayer2.Format[]) formats.toArray(new com.google.android.exoplayer2.Format[0]));
            case 10:
                String mediaId = bundle.getString(com.google.android.exoplayer2.MediaItem.h, "");
                mediaId.getClass();
                Bundle liveBundle = bundle.getBundle(com.google.android.exoplayer2.MediaItem.i);
                // Each nested bundle here is optional; a missing one falls back to the matching
                // static default instance instead of failing.
                com.google.android.exoplayer2.MediaItem.LiveConfiguration liveConfig = liveBundle == null ? com.google.android.exoplayer2.MediaItem.LiveConfiguration.f : (com.google.android.exoplayer2.MediaItem.LiveConfiguration) com.google.android.exoplayer2.MediaItem.LiveConfiguration.l.f(liveBundle);
                Bundle metadataBundle = bundle.getBundle(com.google.android.exoplayer2.MediaItem.j);
                com.google.android.exoplayer2.MediaMetadata metadata = metadataBundle == null ? com.google.android.exoplayer2.MediaMetadata.I : (com.google.android.exoplayer2.MediaMetadata) com.google.android.exoplayer2.MediaMetadata.q0.f(metadataBundle);
                Bundle clippingBundle = bundle.getBundle(com.google.android.exoplayer2.MediaItem.k);
                com.google.android.exoplayer2.MediaItem.ClippingProperties clipping = clippingBundle == null ? com.google.android.exoplayer2.MediaItem.ClippingProperties.m : (com.google.android.exoplayer2.MediaItem.ClippingProperties) com.google.android.exoplayer2.MediaItem.ClippingConfiguration.l.f(clippingBundle);
                Bundle requestBundle = bundle.getBundle(com.google.android.exoplayer2.MediaItem.l);
                com.google.android.exoplayer2.MediaItem.RequestMetadata request = requestBundle == null ? com.google.android.exoplayer2.MediaItem.RequestMetadata.d : (com.google.android.exoplayer2.MediaItem.RequestMetadata) com.google.android.exoplayer2.MediaItem.RequestMetadata.h.f(requestBundle);
                // The third constructor argument is passed as null, so nothing beyond id,
                // clipping, live configuration, metadata and request metadata comes back from the
                // bundle.
                return new com.google.android.exoplayer2.MediaItem(mediaId, clipping, null, liveConfig, metadata, request);
            default:
                SelectionEngine.Settings defaults = SelectionEngine.Settings.DEFAULT;
                // The Settings builder reads its fields straight from the bundle before the
                // Settings object is built from it.
                SelectionEngine.Settings.Builder settingsBuilder = new SelectionEngine.Settings.Builder(bundle);
                return new SelectionEngine.Settings(settingsBuilder);
        }
    }

    /**
     * Kind is ignored; the input goes to EqualizerCache.lookup together with the default input
     * table.
     */
    @Override
    public double interpolate(double value) {
        float[] curve = EqualizerCache.CURVE;
        return EqualizerCache.lookup(EqualizerCache.DEFAULT_INPUT, value);
    }

    /**
     * Every call builds a new exception, so no two listeners receive the same instance; an
     * argument that is not a Player.Listener fails with ClassCastException.
     */
    @Override
    public void invoke(Object obj) {
        ((com.google.android.exoplayer2.Player.Listener) obj).M(new ExoPlaybackException(2, new ExoTimeoutException(1), 1003));
    }

    @Override
    public void onCompleted(boolean z) {
        // Kind 4 forwards the flag to FacebookSdk, kind 5 to AppEventsManager$start$1, and any
        // other kind to InstrumentManager.
        switch (kind) {
            case 4:
                FacebookSdk.a(z);
                return;
            case 5:
                AppEventsManager$start$1.c(z);
                return;
            default:
                InstrumentManager.c(z);
                return;
        }
    }

    /**
     * Kind is not consulted; the stream is passed on unchanged.
     */
    @Override
    public ObjectInputStream provideObjectInputStream(InputStream input) {
        return FileUtility.a(input);
    }

    /**
     * The task is never read, so the continuation yields the boxed integer 403 whether the task
     * succeeded or failed.
     */
    @Override
    public Object then(Task task) {
        Object state = ServiceState.SHARED;
        return 403;
    }
}
