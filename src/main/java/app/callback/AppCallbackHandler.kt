/*
 * Implements many SDK and library callback interfaces in one class. Most methods forward to a
 * single static helper, and the constructor's kind picks the branch in apply and parse. The JSON
 * path reads a segment object field by field and records which required fields arrived in a bit
 * set, then either builds a SegmentInfo or throws naming the missing ones. The bundle path
 * rebuilds a Format by reading each key with a fallback from Format.I. The consent handler starts
 * ads only once consent allows it.
 */
package app.callback

import android.net.Uri
import android.os.Bundle
import android.util.JsonReader
import ads2.AdManager
import blockformat.BlockExtractor
import com.applovin.impl.d3_2
import com.applovin.impl.u2_2
import com.applovin.impl.y4_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.Format
import com.google.android.ump.FormError
import com.kochava.core.json.internal.JsonElementApi
import com.kochava.core.network.internal.NetworkValidateListener
import com.kochava.core.network.internal.NetworkValidateResultApi
import com.kochava.tracker.deeplinks.internal.JobProcessStandardDeeplink
import consent.ConsentManager
import crashreport.ReportJsonParser
import extractor.DefaultExtractorFactory
import extractor.Extractor
import extractor.ExtractorFactory
import functions.Mapper
import media.MediaLoader
import app.ignorepath.AppPreferences
import report.SegmentInfo
import report.TextEncoding
import app.back.TaskRunner
import util.BundleHelper
import util.ValueConsumer
import video.VideoColorInfo
import java.lang.reflect.Constructor
import org.json.JSONObject

/** Shared callback implementation; [kind] selects the variant that a shared method runs. */
class AppCallbackHandler(
    val kind: Int,
) : AdUtils,
    TaskRunner.Callback, Mapper, FacebookSdk.GraphRequestCreator,
    Bundleable.Creator, ValueConsumer, DefaultExtractorFactory.Loader.ConstructorSupplier, MediaLoader.Listener,
    ExtractorFactory, ReportJsonParser.ObjectParser,
    NetworkValidateListener, ConsentManager.ConsentListener, MaxAdRevenueListener {
    /**
     * Reads one JSON object into a SegmentInfo. Bit 1 of set marks baseAddress and bit 2 marks
     * size, so set reaches 3 only when both were read. The uuid is optional and stays null when
     * absent, unknown keys are skipped, and a repeated key keeps its last value.
     */
    private fun readSegmentInfo(reader: JsonReader): SegmentInfo {
        reader.beginObject()
        var set = 0
        var baseAddress: Long = 0
        var size: Long = 0
        var name: String? = null
        var uuid: String? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> name = reader.nextString()
                    ?: throw NullPointerException("Null name")
                "size" -> {
                    set = set or 2
                    size = reader.nextLong()
                }
                "uuid" -> uuid = String(
                    android.util.Base64.decode(reader.nextString(), 2),
                    TextEncoding.CHARSET
                )

                "baseAddress" -> {
                    set = set or 1
                    baseAddress = reader.nextLong()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        if (set == 3 && name != null) {
            return SegmentInfo(baseAddress, size, name, uuid)
        } else {
            // For example, an object with a name and a size but no baseAddress leaves set at 2, so
            // only " baseAddress" is appended before the throw.
            val sb = StringBuilder()
            if ((set and 1) == 0) {
                sb.append(" baseAddress")
            }
            if ((set and 2) == 0) {
                sb.append(" size")
            }
            if (name == null) {
                sb.append(" name")
            }
            throw IllegalStateException(com.mbridge.msdk.activity.a_2.c("Missing required properties:", sb))
        }
    }

    /**
     * Returns a new array with default extractor instances.
     */
    fun createAlt(): Array<Extractor> {
        // Builds a new array and a new extractor on every call, so no two callers share an
        // instance.
        return arrayOf(BlockExtractor())
    }

    /**
     * Loads the class by name at run time. asSubclass throws ClassCastException if the class is
     * not an Extractor, and getConstructor needs a public no-argument constructor or it throws
     * NoSuchMethodException.
     */
    @Throws(java.lang.ClassNotFoundException::class, java.lang.NoSuchMethodException::class)
    override fun getConstructor(): Constructor<*> {
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
            .asSubclass(Extractor::class.java)
            .getConstructor()
    }

    /**
     * Accepts only EventDispatcher values; any other type fails the cast before b() runs.
     */
    override fun accept(value: Any) {
        (value as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher).b()
    }

    /** Extended sRGB transfer curve; negative inputs mirror the positive ones. */
    override fun evaluate(value: Double): Double {
        // Example: 0.5 is above the 0.04045 threshold, so it becomes pow(0.52607, 2.4) ≈ 0.214,
        // and copySign turns -0.5 into -0.214. An input of 0.02 is below the threshold and gives
        // 0.02 × 0.0774 ≈ 0.00155.
        val magnitude = if (value < 0.0) -value else value
        return Math.copySign(
            if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
            else magnitude * 0.07739938080495357,
            value
        )
    }

    /**
     * A non-null FormError is logged with the error flag, but it does not by itself stop
     * initialization. The consent status is always logged, and ads start only when ConsentManager
     * says ads may be requested.
     */
    fun handleConsentResult(e: FormError?) {
        if(e!=null) {
            val s = String.format("%s: %s", e.getErrorCode(), e.getMessage())
            ConsentManager.log(s, true)
        }
        ConsentManager.log(
            "gatherConsent-> canRequestAds:" + ConsentManager.canRequestAds() + " gdpr:" + ConsentManager.isGdpr() +
                " isPrivacyOptionsRequired:" + ConsentManager.isPrivacyOptionsRequired(),
            false
        )
        if(ConsentManager.canRequestAds()) {
            AdManager.instance.initializeAds()
        }
    }
    /**
     * Kind 2 maps the input through d3_2.i and every other kind through u2_2.x; both branches
     * require a y4_2 input.
     */
    override fun apply(it: Any): Any {
        return when(kind) {
            2 -> d3_2.i(it as y4_2)
            else -> u2_2.x(it as y4_2)
        }
    }

    /**
     * Each scalar key is read with a fallback from the default Format.I, and the filled builder is
     * then passed to the Format constructor.
     */
    override fun f(bundle: Bundle): Bundleable {
        val extHandlerSaveInInstallation = Format.Builder()
        // The class loader is set before any getParcelable call so that the Metadata and
        // DrmInitData values can be unmarshalled.
        bundle.classLoader = BundleHelper::class.java.classLoader
        // Each absent key falls back to the matching field of Format.I.
        extHandlerSaveInInstallation.a = bundle.getString(
            Format.J, Format.I.a
        )
        extHandlerSaveInInstallation.b = bundle.getString(
            Format.K, Format.I.b
        )
        extHandlerSaveInInstallation.c = bundle.getString(
            Format.L, Format.I.c
        )
        extHandlerSaveInInstallation.d = bundle.getInt(
            Format.M, Format.I.d
        )
        extHandlerSaveInInstallation.e = bundle.getInt(
            Format.N, Format.I.e
        )
        extHandlerSaveInInstallation.f = bundle.getInt(
            Format.O, Format.I.f
        )
        extHandlerSaveInInstallation.g = bundle.getInt(
            Format.P, Format.I.g
        )
        extHandlerSaveInInstallation.h = bundle.getString(
            Format.Q, Format.I.i
        )
        extHandlerSaveInInstallation.i = bundle.getParcelable<Metadata>(
            Format.R
        ) ?: Format.I.j
        extHandlerSaveInInstallation.j = bundle.getString(
            Format.S, Format.I.k
        )
        extHandlerSaveInInstallation.k = bundle.getString(
            Format.T, Format.I.l
        )
        extHandlerSaveInInstallation.l = bundle.getInt(
            Format.U, Format.I.m
        )
        // Initialization data sits under the indexed keys Format.d(0), d(1) and so on. Reading
        // stops at the first missing index, so an entry after a gap is never read, and a bundle
        // with no entries yields an empty list.
        val initData: MutableList<ByteArray?> = ArrayList()
        var i = 0
        while (true) {
            val data = bundle.getByteArray(Format.d(i))
            if (data == null) {
                break
            }
            initData.add(data)
            i++
        }
        extHandlerSaveInInstallation.m = initData
        // This key has no fallback, so n is null when it is absent.
        extHandlerSaveInInstallation.n = bundle.getParcelable<DrmInitData>(
            Format.W
        )
        extHandlerSaveInInstallation.o = bundle.getLong(
            Format.X, Format.I.p
        )
        extHandlerSaveInInstallation.p = bundle.getInt(
            Format.Y, Format.I.q
        )
        extHandlerSaveInInstallation.q = bundle.getInt(
            Format.Z, Format.I.r
        )
        extHandlerSaveInInstallation.r = bundle.getFloat(
            Format.a0, Format.I.s
        )
        extHandlerSaveInInstallation.s = bundle.getInt(
            Format.b0, Format.I.t
        )
        extHandlerSaveInInstallation.t = bundle.getFloat(
            Format.c0, Format.I.u
        )
        extHandlerSaveInInstallation.u = bundle.getByteArray(Format.d0)
        extHandlerSaveInInstallation.v = bundle.getInt(
            Format.e0, Format.I.w
        )
        // Color info is a nested bundle decoded by VideoColorInfo.CREATOR. When it is absent, w is
        // not assigned and keeps the builder's own value.
        val colorInfoBundle = bundle.getBundle(Format.f0)
        if (colorInfoBundle != null) {
            extHandlerSaveInInstallation.w = VideoColorInfo.CREATOR.f(colorInfoBundle) as VideoColorInfo
        }
        extHandlerSaveInInstallation.x = bundle.getInt(
            Format.g0, Format.I.y
        )
        extHandlerSaveInInstallation.y = bundle.getInt(
            Format.h0, Format.I.z
        )
        extHandlerSaveInInstallation.z = bundle.getInt(
            Format.i0, Format.I.A
        )
        extHandlerSaveInInstallation.A = bundle.getInt(
            Format.j0, Format.I.B
        )
        extHandlerSaveInInstallation.B = bundle.getInt(
            Format.k0, Format.I.C
        )
        extHandlerSaveInInstallation.C = bundle.getInt(
            Format.l0, Format.I.D
        )
        extHandlerSaveInInstallation.D = bundle.getInt(
            Format.n0, Format.I.E
        )
        extHandlerSaveInInstallation.E = bundle.getInt(
            Format.o0, Format.I.F
        )
        extHandlerSaveInInstallation.F = bundle.getInt(
            Format.m0, Format.I.G
        )
        return Format(extHandlerSaveInInstallation)
    }

    /**
     * Passes all arguments unchanged to JobProcessStandardDeeplink.j and returns its result.
     */
    override fun onNetworkValidate(i: Int, z: Boolean, api: JsonElementApi): NetworkValidateResultApi {
        return JobProcessStandardDeeplink.j(i, z, api)
    }

    override fun createPostRequest(token: AccessToken?, s: String?, `object`: JSONObject?, callback: GraphRequest.Callback?): GraphRequest {
        return FacebookSdk.i(token, s, `object`, callback)
    }

    /**
     * Kind 11 reads a generic object through ReportJsonParser. Every other kind expects a segment
     * object and throws IllegalStateException when a required field is missing.
     */
    override fun parse(reader: JsonReader): Any {
        return when(kind) {
            11 -> ReportJsonParser.readObject(reader)
            else -> readSegmentInfo(reader)
        }
    }

    /**
     * Ignores the URI and the headers and always returns the one-extractor array from createAlt.
     */
    override fun createExtractors(uri: Uri?, map: Map<String, List<String>>?): Array<Extractor> {
        return createAlt()
    }

    /**
     * Only logs; the ad and its revenue values are never read.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        AppPreferences.logd("applovinSdk", "on ad revenue")
    }

}
