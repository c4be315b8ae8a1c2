/*
 * Collects many unrelated single-method adapters in one class, with the int given at construction
 * choosing the branch taken by apply, f and onCompleted. Type 8 in apply queries the event
 * database and passes the cursor to a new type-9 instance, which turns each row into an
 * EventCallback. The other apply types forward to AppLovin helpers or read one long from a cursor.
 * The f method rebuilds ExoPlayer objects, or Metadata, from a Bundle, reading each field by key
 * and using a default when the key is missing.
 */
package app.callback;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.y4_2;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.messaging.Messaging;

import java.util.ArrayList;
import java.util.List;

import app.ads.completion.Completion;
import app.ads.converter.Converter;
import app.ads.emitter.Emitter;
import app.ads.json.JsonParser;
import app.ads.receiver.Receiver;
import app.ads.task.Assertions;
import app.ads.task.Transformer;
import app.collect.EventStore;
import app.collect.events.EventCallback;
import app.collect.events.EventCallbacks;
import app.logging.Logger;
import app.collect.priority.Priorities;
import app.image.ImageSource;
import app.libversion.LibraryVersionComponents;
import app.media.Metadata;

public final class MultiFunctionAdapter implements Curve, Completion, Emitter, FeatureManager.Callback, Receiver, EventStore.Mapper, com.google.android.exoplayer2.Bundleable.Creator, Transformer, Converter, LibraryVersionComponents.ContextVersionSource, JsonParser.Callback, Continuation {
    /**
     * Only apply, f and onCompleted read this value; a number that matches none of a method's
     * cases takes that method's default branch, so one instance can act differently in each
     * method.
     */
    public final int type;

    public MultiFunctionAdapter(int type) {
        this.type = type;
    }

    /**
     * Ignores type and lets the target decide, using the source's key.
     */
    @Override
    public boolean test(ImageSource source, ImageSource target) {
        return target.accepts(source.key());
    }

    /**
     * A non-EventDispatcher argument fails the cast with a ClassCastException.
     */
    @Override
    public void accept(Object object) {
        ((com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) object).c();
    }

    @Override
    public Object apply(Object object) {
        int type = this.type;
        // Default branch returns this when the cursor has no row, so callers of that branch must
        // handle null.
        Long none = null;
        switch (type) {
            case 2:
                return com.applovin.impl.sdk.ad.b_2.w((y4_2) object);
            case 3:
                return com.applovin.impl.sdk.ad.b_2.G((y4_2) object);
            case 4:
                return AppLovinNativeAdImpl.u((y4_2) object);
            // Type 8 selects each transport context that has at least one row in events, with
            // DISTINCT removing the repeats caused by the join, and reads the rows through a
            // type-9 adapter.
            case 8: {
                SQLiteDatabase database = (SQLiteDatabase) object;
                Logger logger = EventStore.logger;
                return (List) EventStore.readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new MultiFunctionAdapter(9));
            }
            // Column 0 (_id) is selected but not read here; columns 1 to 3 give the name, priority
            // and extras.
            case 9: {
                Cursor cursor = (Cursor) object;
                Logger logger = EventStore.logger;
                ArrayList arrayList = new ArrayList<>();
                // Drains the whole cursor, so an empty result gives an empty list rather than
                // null.
                while (cursor.moveToNext()) {
                    EventCallback.Builder builder = EventCallbacks.builder();
                    builder.setName(cursor.getString(1));
                    builder.setPriority(Priorities.fromValue(cursor.getInt(2)));
                    // A null extras column leaves extras null instead of decoding; otherwise the
                    // text is decoded with Base64 flag 0, the default alphabet.
                    byte[] extras = null;
                    String string = cursor.getString(3);
                    if (string != null) {
                        extras = Base64.decode(string, 0);
                    }
                    builder.extras = extras;
                    arrayList.add(builder.build());
                }
                return arrayList;
            }
            // Every type other than 2, 3, 4, 8 and 9 lands here and reads the first column of the
            // first row only.
            default: {
                Cursor cursor = (Cursor) object;
                Logger logger = EventStore.logger;
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : none;
            }
        }
    }

    /**
     * Ignores type and defers entirely to JsonParser.parse.
     */
    @Override
    public Object read(JsonReader jsonReader) {
        return JsonParser.parse(jsonReader);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public com.google.android.exoplayer2.Bundleable f(Bundle bundle) {
        switch (this.type) {
            case 11:
                // Missing keys fall back to Long.MIN_VALUE + 1 for the three longs and
                // -Float.MAX_VALUE for the two floats.
                return new com.google.android.exoplayer2.MediaItem.LiveConfiguration(bundle.getLong(com.google.android.exoplayer2.MediaItem.LiveConfiguration.g, -9223372036854775807L), bundle.getLong(com.google.android.exoplayer2.MediaItem.LiveConfiguration.h, -9223372036854775807L), bundle.getLong(com.google.android.exoplayer2.MediaItem.LiveConfiguration.i, -9223372036854775807L), bundle.getFloat(com.google.android.exoplayer2.MediaItem.LiveConfiguration.j, -3.4028235E38f), bundle.getFloat(com.google.android.exoplayer2.MediaItem.LiveConfiguration.k, -3.4028235E38f));
            case 12: {
                String key = com.google.android.exoplayer2.PercentageRating.d;
                boolean valid = true;
                // The int under Rating.a must be exactly 1, and an absent key reads as -1, so a
                // bundle without it also gives checkArgument false.
                if (bundle.getInt(com.google.android.exoplayer2.Rating.a, -1) != 1) {
                    valid = false;
                }
                Assertions.checkArgument(valid);
                float value = bundle.getFloat(com.google.android.exoplayer2.PercentageRating.d, -1.0f);
                // A percentage of -1.0, which is also what an absent key reads as, builds the
                // no-argument rating; any other value, 50.0 for example, is passed through.
                return value == -1.0f ? new com.google.android.exoplayer2.PercentageRating() : new com.google.android.exoplayer2.PercentageRating(value);
            }
            case 13: {
                Bundle itemBundle = bundle.getBundle(com.google.android.exoplayer2.Timeline.Window.u);
                Bundle configBundle = bundle.getBundle(com.google.android.exoplayer2.Timeline.Window.A);
                com.google.android.exoplayer2.Timeline.Window result = new com.google.android.exoplayer2.Timeline.Window();
                // An absent item bundle falls back to MediaItem.g, and an absent live
                // configuration bundle becomes null; the nested bundles go through the same
                // f-style creators.
                result.b(com.google.android.exoplayer2.Timeline.Window.s, itemBundle != null ? (com.google.android.exoplayer2.MediaItem) com.google.android.exoplayer2.MediaItem.m.f(itemBundle) : com.google.android.exoplayer2.MediaItem.g, null, bundle.getLong(com.google.android.exoplayer2.Timeline.Window.v, -9223372036854775807L), bundle.getLong(com.google.android.exoplayer2.Timeline.Window.w, -9223372036854775807L), bundle.getLong(com.google.android.exoplayer2.Timeline.Window.x, -9223372036854775807L), bundle.getBoolean(com.google.android.exoplayer2.Timeline.Window.y, false), bundle.getBoolean(com.google.android.exoplayer2.Timeline.Window.z, false), configBundle != null ? (com.google.android.exoplayer2.MediaItem.LiveConfiguration) com.google.android.exoplayer2.MediaItem.LiveConfiguration.l.f(configBundle) : null, bundle.getLong(com.google.android.exoplayer2.Timeline.Window.C, 0L), bundle.getLong(com.google.android.exoplayer2.Timeline.Window.D, -9223372036854775807L), bundle.getInt(com.google.android.exoplayer2.Timeline.Window.E, 0), bundle.getInt(com.google.android.exoplayer2.Timeline.Window.F, 0), bundle.getLong(com.google.android.exoplayer2.Timeline.Window.G, 0L));
                // This flag is not among the arguments to b, so it is assigned on its own
                // afterwards.
                result.l = bundle.getBoolean(com.google.android.exoplayer2.Timeline.Window.B, false);
                return result;
            }
            case 15: {
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(com.google.android.exoplayer2.source.ads.AdPlaybackState.i);
                // A missing list gives a zero-length array, so the loop below never touches the
                // null list; otherwise the array matches the list size one to one.
                com.google.android.exoplayer2.source.ads.AdPlaybackState.AdGroup[] groups = parcelableArrayList == null ? new com.google.android.exoplayer2.source.ads.AdPlaybackState.AdGroup[0] : new com.google.android.exoplayer2.source.ads.AdPlaybackState.AdGroup[parcelableArrayList.size()];
                for (int index = 0; index < groups.length; index++) {
                    // Each element must be a Bundle, or the cast throws.
                    groups[index] = (com.google.android.exoplayer2.source.ads.AdPlaybackState.AdGroup) com.google.android.exoplayer2.source.ads.AdPlaybackState.AdGroup.q.f((Bundle) parcelableArrayList.get(index));
                }
                long firstTime = bundle.getLong(com.google.android.exoplayer2.source.ads.AdPlaybackState.j, 0L);
                long secondTime = bundle.getLong(com.google.android.exoplayer2.source.ads.AdPlaybackState.k, -9223372036854775807L);
                int intValue = bundle.getInt(com.google.android.exoplayer2.source.ads.AdPlaybackState.l, 0);
                return new com.google.android.exoplayer2.source.ads.AdPlaybackState(null, groups, firstTime, secondTime, intValue);
            }
            default:
                // Absent int keys read as -1, and an absent byte array key gives null to Metadata.
                return new Metadata(bundle.getInt(Metadata.KEY_FIRST, -1), bundle.getInt(Metadata.KEY_SECOND, -1), bundle.getInt(Metadata.KEY_THIRD, -1), bundle.getByteArray(Metadata.KEY_DATA));
        }
    }

    @Override // app.callback.Curve
    public double evaluate(double value) {
        float[] coefficients = EqualizerCache.coefficients;
        // Ignores type; the result comes only from the shared EqualizerCache.table lookup for
        // value.
        return EqualizerCache.lookup(EqualizerCache.table, value);
    }

    @Override
    public void onActivityResult(Object obj) {
        LoginButton.c((CallbackManager.ActivityResultParameters) obj);
    }

    @Override
    public void onCompleted(boolean enabled) {
        // Only type 5 goes to FacebookSdk.g; every other type, not just one, reaches the default.
        switch (this.type) {
            case 5:
                FacebookSdk.g(enabled);
                return;
            default:
                AppEventsManager$start$1.a(enabled);
                return;
        }
    }

    @Override
    public String resolveVersion(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // Checks run in order (television, watch, automotive from API 23, embedded from API 26),
        // so the first match wins; an automotive device on API 22 returns "" and on API 24 returns
        // "auto".
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : (sdk < 23 || !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) ? (sdk < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded" : "auto";
    }

    @Override
    public Object then(Task task) {
        Object shared = Messaging.shared;
        // Always returns the boxed Integer -1, whatever the task holds.
        return -1;
    }
}
