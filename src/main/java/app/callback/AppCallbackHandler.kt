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
import com.google.android.exoplayer2.f_2
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.n_2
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
import prefs.AppPreferences
import report.SegmentInfo
import report.TextEncoding
import tasks.TaskRunner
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
    f_2.a_2, ValueConsumer, DefaultExtractorFactory.Loader.ConstructorSupplier, MediaLoader.Listener,
    ExtractorFactory, ReportJsonParser.ObjectParser,
    NetworkValidateListener, ConsentManager.ConsentListener, MaxAdRevenueListener {
    private fun readSegmentInfo(reader: JsonReader): SegmentInfo {
        reader.beginObject()
        // Bit 1 marks baseAddress and bit 2 marks size. Both longs default to 0, so only the mask
        // tells an explicit 0 from an absent key.
        var set = 0
        var baseAddress: Long = 0
        var size: Long = 0
        var name: String? = null
        var uuid: String? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key keeps its last value. uuid is optional
            // and is stored Base64-decoded as text.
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
        // A mask of 3 means both numeric keys were seen, while uuid may stay null.
        if (set == 3 && name != null) {
            return SegmentInfo(baseAddress, size, name, uuid)
        } else {
            // Lists each missing key. For example, absent size and name give " size name".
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
        // Builds a fresh array and extractor on each call.
        return arrayOf(BlockExtractor())
    }

    /**
     * Throws ClassNotFoundException when the class is absent, and asSubclass throws
     * ClassCastException when it is not an Extractor. A public no-arg constructor is required.
     */
    @Throws(java.lang.ClassNotFoundException::class, java.lang.NoSuchMethodException::class)
    override fun getConstructor(): Constructor<*> {
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
            .asSubclass(Extractor::class.java)
            .getConstructor()
    }

    override fun accept(value: Any) {
        (value as com.google.android.exoplayer2.drm.b_2.a_2).b()
    }

    /** Extended sRGB transfer curve; negative inputs mirror the positive ones. */
    override fun evaluate(value: Double): Double {
        // For example, -0.5 takes the power branch on 0.5 and comes back negative. Both 0.0 and
        // -0.0 take the linear branch and keep their sign.
        val magnitude = if (value < 0.0) -value else value
        return Math.copySign(
            if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
            else magnitude * 0.07739938080495357,
            value
        )
    }

    fun handleConsentResult(e: FormError?) {
        // A form error is logged but does not stop the steps below.
        if(e!=null) {
            val s = String.format("%s: %s", e.getErrorCode(), e.getMessage())
            ConsentManager.log(s, true)
        }
        ConsentManager.log(
            "gatherConsent-> canRequestAds:" + ConsentManager.canRequestAds() + " gdpr:" + ConsentManager.isGdpr() +
                " isPrivacyOptionsRequired:" + ConsentManager.isPrivacyOptionsRequired(),
            false
        )
        // Ads start only when consent allows requests, whether or not an error was reported.
        if(ConsentManager.canRequestAds()) {
            AdManager.instance.initializeAds()
        }
    }
    override fun apply(it: Any): Any {
        // Kind 2 maps through d3_2 and every other kind through u2_2. Both require a y4_2 input.
        return when(kind) {
            2 -> d3_2.i(it as y4_2)
            else -> u2_2.x(it as y4_2)
        }
    }

    override fun f(bundle: Bundle): f_2 {
        val extHandlerSaveInInstallation = n_2.a_2()
        // Must be set before any getParcelable or getBundle call so that Metadata, DrmInitData and
        // the nested bundle unparcel with this class loader.
        bundle.classLoader = BundleHelper::class.java.classLoader
        // Each absent key falls back to the matching field of n_2.I.
        extHandlerSaveInInstallation.a = bundle.getString(
            n_2.J, n_2.I.a
        )
        extHandlerSaveInInstallation.b = bundle.getString(
            n_2.K, n_2.I.b
        )
        extHandlerSaveInInstallation.c = bundle.getString(
            n_2.L, n_2.I.c
        )
        extHandlerSaveInInstallation.d = bundle.getInt(
            n_2.M, n_2.I.d
        )
        extHandlerSaveInInstallation.e = bundle.getInt(
            n_2.N, n_2.I.e
        )
        extHandlerSaveInInstallation.f = bundle.getInt(
            n_2.O, n_2.I.f
        )
        extHandlerSaveInInstallation.g = bundle.getInt(
            n_2.P, n_2.I.g
        )
        extHandlerSaveInInstallation.h = bundle.getString(
            n_2.Q, n_2.I.i
        )
        extHandlerSaveInInstallation.i = bundle.getParcelable<Metadata>(
            n_2.R
        ) ?: n_2.I.j
        extHandlerSaveInInstallation.j = bundle.getString(
            n_2.S, n_2.I.k
        )
        extHandlerSaveInInstallation.k = bundle.getString(
            n_2.T, n_2.I.l
        )
        extHandlerSaveInInstallation.l = bundle.getInt(
            n_2.U, n_2.I.m
        )
        val initData: MutableList<ByteArray?> = ArrayList()
        // Reads indexed keys upward from 0 and stops at the first missing index. A gap drops every
        // later entry, and no entries yield an empty list.
        var i = 0
        while (true) {
            val data = bundle.getByteArray(n_2.d(i))
            if (data == null) {
                break
            }
            initData.add(data)
            i++
        }
        extHandlerSaveInInstallation.m = initData
        // There is no fallback here, so an absent key leaves null, as it does for the byte array
        // below.
        extHandlerSaveInInstallation.n = bundle.getParcelable<DrmInitData>(
            n_2.W
        )
        extHandlerSaveInInstallation.o = bundle.getLong(
            n_2.X, n_2.I.p
        )
        extHandlerSaveInInstallation.p = bundle.getInt(
            n_2.Y, n_2.I.q
        )
        extHandlerSaveInInstallation.q = bundle.getInt(
            n_2.Z, n_2.I.r
        )
        extHandlerSaveInInstallation.r = bundle.getFloat(
            n_2.a0, n_2.I.s
        )
        extHandlerSaveInInstallation.s = bundle.getInt(
            n_2.b0, n_2.I.t
        )
        extHandlerSaveInInstallation.t = bundle.getFloat(
            n_2.c0, n_2.I.u
        )
        extHandlerSaveInInstallation.u = bundle.getByteArray(n_2.d0)
        extHandlerSaveInInstallation.v = bundle.getInt(
            n_2.e0, n_2.I.w
        )
        val colorInfoBundle = bundle.getBundle(n_2.f0)
        // Without a nested color bundle, w is left unset.
        if (colorInfoBundle != null) {
            extHandlerSaveInInstallation.w = VideoColorInfo.CREATOR.f(colorInfoBundle) as VideoColorInfo
        }
        extHandlerSaveInInstallation.x = bundle.getInt(
            n_2.g0, n_2.I.y
        )
        extHandlerSaveInInstallation.y = bundle.getInt(
            n_2.h0, n_2.I.z
        )
        extHandlerSaveInInstallation.z = bundle.getInt(
            n_2.i0, n_2.I.A
        )
        extHandlerSaveInInstallation.A = bundle.getInt(
            n_2.j0, n_2.I.B
        )
        extHandlerSaveInInstallation.B = bundle.getInt(
            n_2.k0, n_2.I.C
        )
        extHandlerSaveInInstallation.C = bundle.getInt(
            n_2.l0, n_2.I.D
        )
        extHandlerSaveInInstallation.D = bundle.getInt(
            n_2.n0, n_2.I.E
        )
        extHandlerSaveInInstallation.E = bundle.getInt(
            n_2.o0, n_2.I.F
        )
        extHandlerSaveInInstallation.F = bundle.getInt(
            n_2.m0, n_2.I.G
        )
        return n_2(extHandlerSaveInInstallation)
    }

    override fun onNetworkValidate(i: Int, z: Boolean, api: JsonElementApi): NetworkValidateResultApi {
        return JobProcessStandardDeeplink.j(i, z, api)
    }

    override fun createPostRequest(token: AccessToken?, s: String?, `object`: JSONObject?, callback: GraphRequest.Callback?): GraphRequest {
        return FacebookSdk.i(token, s, `object`, callback)
    }

    override fun parse(reader: JsonReader): Any {
        // Kind 11 reads a report object, and any other kind reads a SegmentInfo.
        return when(kind) {
            11 -> ReportJsonParser.readObject(reader)
            else -> readSegmentInfo(reader)
        }
    }

    /**
     * uri and map are ignored, so every source gets the same extractor set.
     */
    override fun createExtractors(uri: Uri?, map: Map<String, List<String>>?): Array<Extractor> {
        return createAlt()
    }

    /**
     * Only logs, and the ad's revenue is never read.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        AppPreferences.logd("applovinSdk", "on ad revenue")
    }

}
