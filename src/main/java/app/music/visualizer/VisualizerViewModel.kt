/*
 * Receives raw waveform and FFT byte captures as a NativeVisualizer.CaptureCallback, trims them
 * into reusable holders and hands those holders to frameSink. As a SizeListener, it records the
 * new size on each change, picks a packed shader string by AppPrefs.pageStyleType2, passes it
 * through decryptString and installs the resulting Scene on renderer. Scenes are built from the
 * stored width and height, so the size must be recorded before createScene runs. release hides the
 * view, clears the listener list and detaches the callback from MusicClient. The companion holds
 * the packed scene strings as lazy values, plus the shared vertex stage.
 */
package app.music.visualizer

import android.annotation.SuppressLint
import android.content.Context
import android.view.TextureView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import app.compose.decryptString
import app.context.AppContext
import app.core.DataHolder
import app.events.FftData
import app.events.GlRenderer
import app.events.SizeListener
import app.dallezo.AppPrefs
import app.player.NativeVisualizer
import app.util.ActivityTracker
import com.raldanor.musicplayer.music.service.MusicClient
import gl.shader.Scene
import gl.shader.frame
import gl.shader.timeMillis
import gl.shader.ShadertoyProgram
import java.util.concurrent.CopyOnWriteArrayList
import opengl.util.RenderMode

/**
 * Holds a TextureView and resolves an activity context, so the lint warning about keeping views in
 * static-reachable objects is suppressed. Capture callbacks and size callbacks both write into the
 * same fields without locking.
 */
@SuppressLint("StaticFieldLeak")
class VisualizerViewModel : ViewModel(), SizeListener, NativeVisualizer.CaptureCallback {
    /**
     * Only release touches this view, setting it to GONE; the reference itself stays set
     * afterwards.
     */
    var textureView: TextureView? = null
    /**
     * Receives each new Scene from onChanged. While it is null, onChanged still records the size
     * and builds a scene, then drops it.
     */
    var renderer: NewsDao? = null
    /**
     * Gets the current buffer holders after every non-null capture. When it is null, captures are
     * still buffered but not forwarded.
     */
    var frameSink: GlRenderer? = null
    /**
     * Created from the first waveform capture and reused afterwards; later captures replace only
     * its key array.
     */
    var waveBuffer: DataHolder? = null
    /**
     * Created from the first FFT capture and reused afterwards; later captures replace only its
     * data array.
     */
    var fftBuffer: FftData? = null
    /**
     * Cleared by release; nothing in this class sets it to true.
     */
    var isActive: Boolean = false

    /**
     * Last size reported to onChanged, 0 until the first call; createScene passes these values to
     * ShadertoyProgram.
     */
    var width: Int = 0
    var height: Int = 0


    /**
     * Compose state so the UI recomposes when it flips; release sets it to false.
     */
    val isVisible: MutableState<Boolean> = mutableStateOf(false)

    // Prefers the tracked activity and falls back to the application context
    val contextSupplier: Context
        // Resolved anew on each access, so no activity is kept past its life: a visualizer set up
        // again after release takes the current one.
        get() {
            val activityRef = ActivityTracker.pausedActivity
            // Both a missing holder and a holder whose get() yields null fall through to the
            // application context below.
            val context: Context? = if (activityRef != null)
                activityRef.get()
            else
                null
            return context ?: AppContext.getAppContext()
        }

    /**
     * A null capture is ignored entirely, and frameSink is not touched. Every other capture leaves
     * fftBuffer non-null and re-sent to frameSink.
     */
    override fun onFftData(bs: ByteArray?) {
        if (bs != null) {
            // The branch compares half the capture plus 127 against the full size. For 200 bytes,
            // 100+127=227 > 200, so all 200 bytes are copied. For 1024 bytes, 512+127=639 ≤ 1024,
            // so 512 bytes from index 127 are kept, covering indices 127 to 638. The cut-over
            // falls between 252 bytes (whole) and 253 bytes (windowed).
            val length = bs.size / 2
            // Short captures are copied whole, longer ones skip the first 127 bytes
            if (length + 127 > bs.size) {
                this.fftBuffer.also {
                    if (it == null) {
                        // The first capture is wrapped as is, without a copy or the 127-byte skip,
                        // with size set to half its length. Later captures replace data but leave
                        // size at that first value.
                        this.fftBuffer = FftData(data = bs, size = bs.size / 2)
                    } else {
                        // A fresh array is allocated each time, so an array already handed to
                        // frameSink is replaced rather than overwritten in place.
                        it.data = ByteArray(bs.size)
                        System.arraycopy(bs, 0, it.data, 0, bs.size)
                    }
                }
            } else {
                this.fftBuffer.also {
                    if (it == null) {
                        this.fftBuffer = FftData(data = bs, size = bs.size / 2)
                    } else {
                        it.data = ByteArray(bs.size / 2)
                        // The window ends at 127 + size/2, which this branch guarantees is within
                        // the capture. For example, 300 bytes copies 150 bytes from 127 to 276.
                        System.arraycopy(bs, 127, it.data, 0, bs.size / 2)
                    }
                }
            }
            // Assigns the same holder reference on every call, so frameSink sees updates through
            // that object.
            this.frameSink?.fftData = this.fftBuffer
        }
    }

    /**
     * Follows the same rules as onFftData, except that the null-buffer check comes before the
     * length test. A null capture changes nothing.
     */
    override fun onWaveData(bs: ByteArray?) {
        if (bs != null) {
            this.waveBuffer.also {
                if (it == null) {
                    // The first waveform capture is stored without copying or trimming, with value
                    // set to half its length. Later captures only replace key, so value keeps that
                    // first half-length.
                    this.waveBuffer = DataHolder(key = bs, value = bs.size / 2)
                } else {
                    val size = bs.size / 2
                    // Short captures are copied whole, longer ones skip the first 127 bytes
                    if (size + 127 > bs.size) {
                        it.key = ByteArray(bs.size)
                        System.arraycopy(bs, 0, it.key, 0, bs.size)
                    } else {
                        it.key = ByteArray(bs.size / 2)
                        System.arraycopy(bs, 127, it.key, 0, bs.size / 2)
                    }
                }
            }
            // Pushes the holder reference after each capture, even when frameSink was null on
            // earlier calls.
            this.frameSink?.waveData = this.waveBuffer
        }
    }

    /**
     * The size is stored first because createScene reads width and height while building the scene
     * in the when below.
     */
    override fun onChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
        // Styles 2 and 14 build WAVE scenes from sceneNameJ and sceneNameI. Styles 5, 6, 7, 11, 12
        // and 15 build FFT scenes from B, C, D, E, G and A. Any other value, for example 9, falls
        // to an FFT scene from sceneNameF. Each branch runs decryptString, which reads its lazy
        // string on first use.
        val visualizerConfig = when (AppPrefs.pageStyleType2) {
            2 -> createScene(
                RenderMode.WAVE,
                decryptString(sceneNameJ.value)
            )
            5 -> newFftScene(this, decryptString(sceneNameB.value))
            6 -> newFftScene(this, decryptString(sceneNameC.value))
            7 -> newFftScene(this, decryptString(sceneNameD.value))
            11 -> newFftScene(this, decryptString(sceneNameE.value))
            12 -> newFftScene(this, decryptString(sceneNameG.value))
            14 -> createScene(
                RenderMode.WAVE,
                decryptString(sceneNameI.value)
            )
            15 -> newFftScene(this, decryptString(sceneNameA.value))
            else -> newFftScene(this, decryptString(sceneNameF.value))
        }
        // Only the installation is wrapped. An exception while building the scene above propagates
        // to the caller, while one thrown here is swallowed, and the previous scene stays on the
        // renderer.
        runCatching {
            // Exits the block without installing when no renderer is attached; the scene built
            // above is discarded.
            val renderer = this.renderer ?: return@runCatching
            val config: Scene = visualizerConfig.config
            // Resets the frame counter and the start time so the new scene's animation begins at
            // frame 0 from the moment it is installed.
            config.frame = 0
            config.timeMillis = System.currentTimeMillis()
            renderer.scene = config
        }
    }

    /**
     * Pairs the mode with a ShadertoyProgram sized to the stored width and height. Before the
     * first onChanged both are 0. contextSupplier is read here each time.
     */
    fun createScene(renderMode: RenderMode, shaderCode: String): VisualizerConfig {
        val context: Context = this.contextSupplier
        return VisualizerConfig(
            renderMode,
            ShadertoyProgram(this.width, this.height, shaderCode)
        )
    }

    /**
     * A copy-on-write list, so modifying it while other code iterates does not throw; in this
     * class it is only cleared, in release.
     */
    val listeners = CopyOnWriteArrayList<VisualizerConfig>()

    /**
     * Steps run in a fixed order: the Compose flag is cleared first, then the active flag, then
     * the view is hidden, the list emptied and the callback detached. Renderer, frameSink and the
     * buffers are left as they are.
     */
    fun release() {
        this.isVisible.value = false
        this.isActive = false
        val textureView = this.textureView
        // The safe call skips hiding when no view was attached; the view is hidden with GONE, not
        // detached.
        textureView?.setVisibility(android.view.View.GONE)
        listeners.clear()
        // Detaches this object, as registered visualizer listener, from the MusicClient singleton.
        MusicClient.getInstance().removeVisualizerListener(this)
    }

    /**
     * Each packed scene string is a lazy value, created on first access. onChanged passes it
     * through decryptString before building a scene.
     */
    companion object{

        /**
         * Fragment source for style 15, an FFT scene.
         */
        val sceneNameA: Lazy<String> = lazy {
            "+0vBJzU7CKhHIYg/JQBwQvEoYpdIN0d73BAGZh333XXcZn36XI9iLU1m98utp16mXUTdXaVsHhpBXl8PTU4vWefkrWCIVLQqNwFDPj7Qmeao3B9EWcmL4tWGAJI0HsfoU6yY/FyFE/NZUrHEFLt1zLCyZtXe0FCw5J+0AJdAsT5B21+ato6jzfx5cxnoDUG59UWrGgH7tzWcBFxRS5blJvIFXj+xIdZLep2XcNEFJ8UPthykFSSQBc98McJtb3uOFF8mBSlnpKYBohqnua/GCeKFN33RgjOCPt+hwZDwxLPuRKJEQ57OLiZ/TbYwWqeKfK0gKACeIO92/XV/QvOCRpPq4Y7z030rIuitrOIBFNVSc+/NkYah6e1dFwbT1bH5Fh37ax5GfhDfFhFBFNBw+17T8QF7g3mhuW0EDqqOXSSymOBdO5/7mJLiwpy7ZbfjU9EDLtMHeIye+Z85CXfK6I+w1YUfP82jUjjP+kGaKN0+Rrp2o3yfaog6X/65u2LCA7PvI25BemJL3AaHjBubt/33PAO7A3GxiZW91dzDr0j6K/5IxG5SO/NZFFJUuLADzWyTZp5OuI6XHhiZ2GuHl/rqn2y7e+OPBUheuPtOziPaUrmwArb/jkDzMwUURz+Nyg8eEvAeq0GxcqBcpRK6Zww/BLzRsqzZkJXP27gULLIZ9RtYcXIljOZo+AR1ARVUAQpytLQtacmLk8sJp/BN+YBXsRkMzVHX3PSMzmvPgDXjG+JsE5unFp5pEi275Pp6Y7rqRu6kvrTNuiHT7ilB+4ttmw0fwqLZjyotWTGE0SCVqq2w9NXwQZN6yZKQHdO7x9PFiEIe12wV4yKX2FIqSkc6lW9Jd7+zcSfC3OlM+AQOeFmb7x7m8zwW3L8zL5lIX5nIQ/6yerj69qpXDKxBGe9B2PQCKHa3HpVFkpm8c0YTQTdGDu9+jtnrF8gOjWurFg2oL+eI849/mbj1h+NUT1VpKsB9qvImV6vUKTpTZ6m13Rmtn89viEb0FpHWn/QrQNHESEmSxfjLds8lKikJStZDM2+EurL/g2XJ3v5byBvATIUlBv57OJav+8EauP/W8eykaFGjERwFWwtBVC29vzJBtuHfo2BvBsX9V9cl4UubpGr7qGFNjIT8Kvtk7/gW+X4fNheGXMZMLtq2lcCyC5dZqlVGorg2jI63KnKrA40CH4tvbJgyZKRpGlqbCseRNSCccWoNGLxAqE/J1Lc+k/gzWh0wlZIW023ZsnR8GIa8S29oLfK+WuJKnBjTlKpQ/LnIR6FtzwEYRY/fTiVNPPL11FrI6dC2OKqbm6RNPkhUb8/b55PsuJooQGZTUVGeq175qq/178Bm+PSaFCqGl18hOKb70smccGRf88wse9Wmv7w+ipXWOb9D9u7qnMn9fePiF06mM2p45Ve/l7PwW3oqYhU0g8Ub+kiLPgibKNIK2lSuVCvucqqzdAQZaEOkOlzR0RrZdL2qO3hOFezh/JBhGSRZCX7kLzcHKKnAurzkTktri0dQTuDIHG+rzLMlF6nx15zMqFE7py1WomcbmjpwF1bbL46ZrJQKeiiz2HKLe3ZMf/NuyUXVTBos14ZGcQL7CRNM1ycjH/pfJ3lvsjpRW8zehWAeNbHKblAtW2vCvwJwNLzhulaEZ2zjCvYh6awWa9czpYSWxr4UbV+yBlfAnZUiO6ZFCZqoZivudk/8XpV6Q1azC/4vKrdoQGAMCz20VbIaiyjsBDQX7Guo1TezaqP/8kw0cvBPTFo1AL3NGWJAaPJIWyrj+xV5Epyv6ObzZVs3n9prtfocgafDLUOK3zB3UJnIrbL8K2uefyh4PtOMq+Ywo21AAVP84lINgNvCD5HNIVcU1RVqkj3Nb3YRgdClNaZa00OtaU5XM/gKrD1VExCz7nqid8nKOPuYZA=="
        }
        /**
         * Fragment source for style 5, an FFT scene.
         */
        val sceneNameB: Lazy<String> = lazy {
            "mu7D6ncomZA+7r4WzRt80e5tmEUJGGE8sHKKSD/KcSdZfkJU2uZauvaBmKnJUO6ZAjWBU4RHCYQO58wN3PcvrvAzfFscQISoGqVp0elB0TVcFodAreB96CCMatlyfHgq7LRF40H5dnTVWPPP0rMTlLc5qDPJ/gxhQCgJ67mX68judAF2OemC5exL3/Wi3N5N9/lRtkzpMGTNGVfkpbdV78poG7aRtkNePrLbcNUWVVKspZzj53SqaGUJynoofaTceeqvp/Kj5ZYdnH+X1cMNgksUPFo1o9JHJLU6UVlytWDAuiJ0q5Tei51CP7TRmmuNH+cKgDBUNwYUP+a/WAlAML1JA6379zcCY2YpmSODZ03gpnCoTR0ojpGafIYXbEoq3NRajj7f5jNH+TP/dKMtyo5T3LGNCID9o7giWIR9KKmOuH9bCjLeBa4LaVLfoaQQRm//mvl1KOCtuXQFXjOipD/qic0GdihWrVlLCU23xtCt7JeG7mj7/oPSpt7IUYQSbMRu5WcPxxC1uf31GvblHbUEBR+xAX2QzGF+0Kd9G9RFNd22h//Ul3S/orfWzxLhRHlKuJmDg8mpnB7HjiqK7KOuVTk8MQrtzAIrit3GU1vZ4QnXUJLB7Gz/6U4CwdMU0BhSPc0JnTZYbIV4jknB473Sn6xIOZaffEXw7ZhXgJQK8EV1IBxiu2UXwpfVngsiGnEn0mQEhKrVABgK5EJN99poYur4XWVwB3uwJLnZMxU5d0VD5gfaxoyUKMnmN6BaWRoE+NH5KMAZaD8uT6kNmwkxku8mErHp3EYLc9IKZrvzHeq5K/p/wOG+YPqyhHZlNjdDG8Yu3/9I0w3KkllEc2pMBmPY+euIJaIdn8wBXW0SmggVTj/WqeHDEPGqSHssXXeQebzM6zqPcpLR4KzoA2ABuEkNhfIlggY9hPAsU98l7VlsiaiIJrqF2iuFP1mwM7ZrtNuGaEORjb33byCYz6QHJneKQqjg+H0HtbQQuZ604PtlEJZFR50N6eL6jDFsY3X3UNg6y6EKO+4LQoYpw0YX5sTEUv8uZAWK5srp4MX5Lze4OWEShUD9HyC8+5pAiquB5/l1dfIwE/9Wz7jEjmFxyndgWJaKGX4rkZMVLdFmlsDo/cyS2Sqw8FuDhJ36SyUJ+vrdxtfRouqj7DXhXGKNTA0729RZaGpASl/VdGCvHGu7hEpQbJuk8DiYR9bkFnTEYxYaQyV6jq9FDoJnj4ESZltMIi2HgnMBUyqtzZZkEw3qCfrhAOLeI+9kq1glahK7tdSHwRF7BLhVsZDr7CWJ8j/mNREF3ffxVVP7GgzOpPow6bib07xLLQUw41HGPqc16wcl1LzVT0iqaXOcQTG1prt/zfDs0opkNuSHQ5mr0gmZyiOFzVqAP0lVZyPJ6ScMZGI1NZ5YArC/ELT3SmB8+9/7NDHjaXAtOrZDSQj3Gk0SKrNVMUPqGOSe6WjHTJZ9LWdy0R6y0jOT4GUhTKiJhfDCwhUPI0fAMWNg10TOmht17pIQeYb2kHf2BgHKTCKy+Y9OD7Q3aPytItzeevwZZgX8nj9bOgc+qWB4XWbL18w+91amj/Zg8nZ97+cbJ4UWtx20aqP3UlrJxoarg4aQnhqCPAJsI9epNtVplQBifGhRcBQ12TWfFNDY0QiD1LNn7jDnmtstYF76SlhKgbbksbq5sDOwU16HUCB9u1m8AZBNkzP81x9Fo4yHALvPQRIAWvpdZce/rx4LxPZii3b2/JhjnOsOQAPmiUwUldmqWCyr9sim9CDggr3NmhJ2qNF8Ot46Jb2BgQ+ur9tiNIYbijK/5RkKtnzInz5uaeMzqJ3WoVOn8AFRUBwLOnSnFIoEvp6YwOxPRMCVBWCsEEjM6coKGD57r04UzKfCIVEoYFfvdRXWnCJtTtmoQOP8soc/q6au9PQ1SkW5JdPvEi6FXy7Wx5ysK5xe0ftYSa2Tct/Xj1nEy1TclpunY2ahmxR2xRnwVdSBl5Ef0tdwrW40I8BKjjEqe5uZGwUHUmNuk5TWMLWj7jhU+nzV38JguQCGVeF92IA3ph4fSzyPZBUL/fleGb4n7Jy6hVNRWOeg7+vHWDD94qhBD1rbNnA6aeOwMfCz8NLhH8b2K4gu55KrycRycIPo5DTK9weCLbeofgP4eE42ZBwW3QO0URIprRXPVTAc4uifTcSrMtbRRAhaOVmu6KvSw8+vQoxZwHsWoA33Ppww1N3NTwK4M644ZEaFq8NQ2m6WgGRqxh5zT7ofE0Rt4BzyIa1gtijOF2x8a99TCvkR+IhjpFET0u3YaT7v+REbBwHLiPuZbW7zF3e9h+c4rVkOlv3DLGC/Ln4cygZ9vVj7nEJbe4z10+4z1alcp3w35h2XIBPsT1eEMJOjG6X4oKfWilRIbQKOHsgc/zboqfPYC5k5na6l3H+p0PtQ04GaQNXiCkaFmjfkCaFFN7iexu4wSAiSJlijJZ0PwQ27RkjsJ7/JK5pIhDXy87yCLRMIzCEkKu7xbplVyQrQ0QoYgYFEUyyzCnum6PYBJFj+JK6sd3fUGg0h73O/TPBGBl7EgWWUhq+Lqt+xnYsoOFwqJg7WnI+xzsf8src4"
        }
        /**
         * Fragment source for style 6, an FFT scene.
         */
        val sceneNameC: Lazy<String> = lazy {
            "jt+RIwLp0u6qaINdQjyzZz863K+tw9lVMxHlwjMeRB/zWKSFirFYHVwww9iGtPGMKCsLY1UKaMDXm9LvnaFgtGr/LrBTWHq5JS8kO5gFazi4W7xxgqZJLaK8N3P4SwbLgd8I+VqkLOqdetnMzURW3/1sXFdwJiQliZDDQGPBgDKhzULVPWroHyqkdmFubWywqiIf87LPBluIOdbLNGdOUHiTRzgga7/kF9MJL7RObM9AR69XVrrV/4PUirKTi+H0OthyyXR2o8oG1S08wwnsNIwC4SFkpsLpkPz06cVNgvFJNghyBV9+7Kp7eSpo8E5ApAwSWumgGH3ovXsapAuhlcNijBDzadXmyRVqEl3D7rWlnRiHuPhB02bpSgdcf2Lj/Bajh3CRjALPWo8MWzh8WtUOInp10fmDWo7IybpLn02XNtyBF+uUYUiOD8WCJtrOGAzHOj01Tv3fmPXLo1H1QH7ruuN1Nbs5hxeDT/JBH3BqS5+BzQa6OwS/4hd8cX8Cu6PUot7nwaUGSqEb97oWMLABKE/Vz7LIVrVp7ag6Ms5tZUoZFrw1Isk+1ccxpgUPeRwar1wqqq11I55orn1wRjmuVIstTmEng1F/1ffGrCNCTTU9wKxGQJ+4du0n/nxe04uOMHk+tInkCf7Crl13qKtAuphYvlFEE5nLQ+oev2CvIBhmwpcG95iZBc9SZ3C5876TKYN+B0phNNV5auFRFF5mXejPhYiYBtr6mGQaB9eC9lR926xPo+O2gBxehW98Qm506q00+Dazml3Msvt7BfdhKB4Vao/acHMV3gQ2FXxDXiVt88JVc37STGJmIB4Ba3pxgpTsCAtH/mPLDeoo6LS6SLPhMlWVENOz4riYCHQRyfFoV2O4YE8ctVUwweqmBFVrVXthq1PIiSIKBbUO8kw1sCL0chFoPgQT4TFENpqmitEC2kAkN9ztxQEUHtHVaa3bVVlzqh9Gcu1MiDLbFYseTdAr5aID4OGBrPVuVcoZxBVs1asCCMW4uTz8djGt+mDahuUe2jdlc02qxbSubvnpHHP6KHz7GdEALal4sQJyW8J9YflLRrq2iVAsKF3uLtv4k1XfonDQE+Gmsi3HOFIdICAkAgJRPB+bpuGcQv39SPQQWUgbEU6Zo92wdzcRL0dRd5zDOVxBdmRg6TNRIXz1lj+Hkc98jrXjlDq+IG0DEB+RYQKLYHGC2fSyU8+PSee/gQZPytikHXPIZFr5gE1yDGEDx4j84GAhYCkXj9M2T7u7XqKLA/cOFWHkrkM4+fMUgcnRAZSVC17YBP0ipBeElezsB5w14iiH5k4rJ0f86AGVaUw9QGhOsn8nV8Wxnme+arOgQ16CFQFIUrMUkxWoRncoqFgFm0j4uYtAjVEWro34m9qEYrbbS6Po7nOlW/tqSz9dvf01d1Sg3I/iYSw19xa5xGL7q7Wg3YhqPn986tc0nOf9R6DmtxXTkc+mfMbUtGa0BPaj1o+fyhXgFTRX8ScpCCQj66pq41XpDVS7sOAI4QdHhx0FZit4mD2Nske7rFn24fzlDJ4f93maavdo2XMrA1/AzHQ8bmFIYEv+zdMr08V7/A5AEYpy3/LyWf3Xl8cz0VK7zCLXfVjAX47QDasmuneFmK2eZ0EUm4D8v/G40oDismOvjsxo91V7J4/0glnr/FvgJglZKXwYZJMhlayylUGU6SrLAo4/j5YOR5buIKwSM9jr1SjC8wf8AgDHbGresLEiH6Qqc+jonYh3knje8W/zEYJeHCBjGZAZJLjCjtI7CkF5MvoDKtQulE6q5P/ueiW6EG+oYzw5S0tRK4L45V7Qf8xxMLC9r4YxSBeA7GKhcc6ltgOLJrIhIrP1aBynRqDcYVx8lXn9lzc="
        }
        /**
         * Fragment source for style 7, an FFT scene.
         */
        val sceneNameD: Lazy<String> = lazy {
            "mu7D6ncomZA+7r4WzRt80e5tmEUJGGE8sHKKSD/KcSdZfkJU2uZauvaBmKnJUO6ZEI8/4gN/KJ63YWSPK5LtVDuTKEKI2REqdrPhpvHr8o0hxR8vBII12u/HV4/9lo1pU/W9kTSg4cQeFWPTBUdMAAEWaHx69yZ/Puj5aOmBZZePokI/kjL+gYSq9XyBoZMhu1Ilrikw2nK5OkgUQ5BygsbBmRwx2lSrrZB94JCVyODyqq3Fr5jHZdJZqHBsm5ZQsB9rxwaHzbSaZz1Q2dq2Rt2ouMVgb089E90AiXUioWyNS7XonWAx2dyaG1zb1syIMGkNhOc4L9n+5CtoR0uxY7RmV32Jzj7wRkuf920nrfnnj9SLIIAZ2Ul9A+Hok7PNoYiysvd6hB2Bycj5MQ0QQLaqxE5R2psxdojH4ruTTFPa6Ue0UsGfK54PQRGLsq/AUKMhaP2+WqwlskQ6XSm20qC27eK03Z5Av8TgzhESR4QAJ7XjwV8v1rifhw6weGVK003IIFGwyVFE/KWdJP862a9ll2+2DQd7ro4ZKlleu0f7ZS8Yag+5oOUxcD2Po5WpstOg8czVW8ND3iHonremEd6r6YFBmVUAVRLn20t6qKJUkEq+1m7L5iFRuKfQvjJUICTv5p5e8brgtulnUsGb3auZjVGRj5l0PEIsXdB+D+K+ILqcPRLrn8hMZ108WszyaAyRfZd7fjS1rltUZSHiIqNMhCgRqHSH+IOzzjNfJIwX+IQUBsWVowQWyY6jHyDyOA=="
        }
        /**
         * Fragment source for style 11, an FFT scene.
         */
        val sceneNameE: Lazy<String> = lazy {
            "EInXlGNnRP9meg7nR9xY1iQNe3z/kgRQE7TR3TxWhdo0CeJdISf39uXdpLZxssQyIffKDyRcnA40hub//96emytlg/TAjSoqhEctl/tmmoCfUNJq17VI4IvAdZnTkHSGMegZKEgtiQoesIJfNR9hDxYo1ft9x42+EwFr5EasfuRY76x97YFOG02FHE9TWaa0+GCzTL/P7+shEFgj+h4hegQ9Q9CdRlf/k+yTZCXsAakaE2gW6k0zPF1+V4pKuA9+PnYuZcggpdScy+0YNBlgUblofV040Zw3d4vVc0mr4D6wStuVFjEjqB5bExu6XoQYPluVJVzhuOensFZzlfXMpNDGpCvmJa7ZpeIDYxTkaji6wWxOPpVM+Ikw9FLnJq2eFtUjW1N7G+aBC7meGYRj9kvALvZDDaA93H//MmUgseb2fb7cxbvqnE1EjA9n1PwGo6Y81iK31jwdfAh8h+7v2LBSMSo3T2LzNxidDEaEGyoRxsJPSdt791ItOpabCbNJbfE6JXniKG4CPjqvUwOHS+I2xuXb/Fxx1+as2/CKAl07qW6BUloVVzYIHYL5o2jcycW+Z3B/0Y/fLwPauA+z/seFT7pJ6ZlxUc0cTxjcn4Ij9abxlIifvePouqm2408JDNkmggNWFeI+R9H1nunsLxSpmKWDPpfyZqV9ODBNmhul+394eUPOTJedIcd6lAKXDUfFKYeNK/zzWaO31hBh2tIp8dHHcp2LdlIzi4BJd05rCU4bBREnMyRCX2iy8nSl/5fHsOqFTOO3oosG1805Z0DUpA74sQSmpuIYyAz2qZ7DYUrqUsU10X8dxGOKivbMGZbMZEiGCJFtbJHeBwY/gT4tPxzmERqtyfvO4mgcm9HaVLcU+9jv+oZl96b5LPl9a7BxicGONch5PK5EWgh1fTartazdxJxPIRXbSPYNp3krJNWQw+wOR+hmd3FkEp/XUr09Z363QGwoGRQF/Ua3o8Ngkvm0JIP5ZMSepFsVZTMZarhXIyGWqtFt5TzfY82cPiBPKNbV7HGDPk3qEoqUvr9MKzyIIl70VrLNh8HoriKU89yFyacqrxnM8qMMg8h5r8FDfNlYLd2UGMY7xKCdHSCMmnpeFdU9oJTtIsvyg08yrZC/cT+vldfh3Yq3fsawDAKxOxGLVJcZVGCsQbPbqMsDNrcna7+OEIpCXQBZPgOX+s5TTNBNJGBuc3XpVmhq3E9D8m2hGXZynRU+Za12DSIo/6arh+Pa9pdCM5sDl4/qqqHrVeMrsIekviZED6mlMQ=="
        }
        /**
         * Fragment source for any style value without its own branch, an FFT scene.
         */
        val sceneNameF: Lazy<String> = lazy {
            "1bTvTE0nureFedyWU86tIZVmJVOMtMytDkTIB4CvYKyS2uckKYO0to1Ibc+Gn/InOt0DI9digA37m44qWYHp07EG88Xh86mTidj/GMM6WMTgK3DCWXkU4yP448gMXZqiwIGAqEM6uzFalDAFZ0l0nZJuEVLWqIysson274IijhQBncOTGmlxVIN71qhGXYT6wyctlhalhGdd8u9VdMxfTghk6w/7YZMD6ZcIjFHOxBY9Ce9cIYoBTFLvcg/gJ+cuY7zAGeZyLEVN+Gq89nnRDqNnviy3asv0OrwbG9V0KxeR/ab9Dfm5tVPAIxhgAGA2zPkGRQdO6O1yUVpzA7V0ccz9A83cFrFA6mv3CbXxFuhC5SYg3dyPUd6IRPftbmrup/ePlVNQfrL1swQPrDbUmKuo8z5JEU6vn7Z6xsBxgqoIazdZK1DewaeeI5lMg6SBgRDImy9DPB+q2ILcAG8ieUJH9NpXUvF70A/OCHaA+ZEIjRrPtUEBXaklEFyVy7BXHPDbifGT3RU0KDv4C5anV/U/IXn5ftuF4kCnrgE25KOVlFDVflFhJMx1uB6QRZfir4/W5VZPxOuqUp/iuk/EoyvacpCee3bcyaKuR8BawzRFvSR8Fr5G2e+osJ8jExWawLId+mFFthS7ClCWHQD4fTNGHd18q7a+wGbHhTOebo7cDKwgLLSXCGjJzlQBA9s3R2CHnBl7PCTwQrm98kYU6YbDFKaoxn8tbLYhsRYRo7feX2VjlymRjgRjS5S3NR2KZX/0Nf0xn97BNNaKU66AODZcWBVFV/z8f2nqibXJ9RDg+LAW7MC+vRm3gJiQTPK2czhhQyHn1v835y57cgBQjan10FvMewQfx7B45RgMsyRliZVJ9yKtKYV0HjWhLk/DP7GRkMlZBw0jhfxW73sctBWey8BN5+TX2N54eFHV2zHyrP/Jc7WzwARGpfxq4GfViZ0KEsW8T//Dtfg2A+9p2F5nqjDbGw3cGp8lGdKEVq7QwIw+jDbtZIzbx742GjuZgsQ2YWp7LARCtdOh0fzLhnXNxvrTCpgLMCAt3/NXbg9GJQdpDuHyhmpakDjL6PUkmxDq3R3VVDz5mxc0/PHpaIdznRyGFApF+vqu4E+rFI//e7nItMKCbT18pT8E25SuQRYuax1vC0mN/Zp8GDHKkkDQUJkb+J2rg1R/n3aBVm9suaNgHwYcSRLB7D3W2aXKt1a7tiqPoRi8wZi9qzoygpJYYGmMbwak1frQoiSWLmqVLIaGZ3Q+h6Pds30TdYA6V0O2DLtZKgwpPb8PITuo2KjWQlZK6ovMNiudToNPFeEq+DAH8SwYU7wcpbvMN5+TaY3CbFhvCoe3hqL0Oc47KykwyDvScqDVu97ULmOd9MQYfbhf7jq4r2RAEBVVFBS46d82fPwicXNuFps6CDVVKiV/YLCs/I+kKSGpir+Bg3kYGNEAZ+xwkPWuQBuDQWUSBMhCCNr/ftPA+eRtYUzUZZh/m8Wa77/MF3zLi11NO2xOPP7iTBSY43XdcsnOD5x4vXzE0m+h+gPWAvi0y0Z6it583612s6XVEofxsBVAzPHEevE3J4roPj/nTPOei9xqgMHWs3cBO6A6cjGmL/BFcmx7T7vpJTFmiNEnaSyi3lJO9kYqm6WHVyCpQlJc7CHY4xSyOQanRaGHACO5qabw/n1x+eEopexlqDrbBwg/tMes4QlYiC8b0vIzIOTKKG/httOEi2g+ziPWfDPjMyNCMwGG6uhqLgVXcm5t0Oez0et7uy4qggQ2Sdk+Chk5gweAh7ImoWkV0fTgVSRrX98xPOs8I/YY42Qhybt5WtKbRsXXJHyKcVXvkcJbPGFG/CSrNNdteNRwEZZw4ID5WwVUonsS+5FO5esmqKbROMpFwu/v2+QYMooCiIPG7IgcwPVVeaoFOlcIxub4iXaeJOa2Dp9qczHlcAHBaBRL4leo8hrVOl/CSQjFmLZLPZqzvML3OxQlRfDg0FKC0h9B5JJbzhZLfacR4hsIE4LzMsfx2uLnbRP/hCcVpti53o/GMlC2EOi4JtObn91mswf8zL4ekPXtd+/k5hPVgXpUmXTSPvpZ0hsKQLCYMpYLdc/X67Or+KvHoL6YCxh7UKj1bBGmn1niwSDRZpu/iWoQy8oYzimfmWqIJonD29eXAeqgHhlKBWoWIjdb0qDzNHwAhn2xbMYuKzvPVUQITOFZPypRdEgy"
        }
        /**
         * Fragment source for style 12, an FFT scene.
         */
        val sceneNameG: Lazy<String> = lazy {
            "iGA84FLV9F8XcNUgzx49TwHIMSajRIZHkoReA71Ojg6X09eo3AjaJcAfBE89SsXSkG2Jed/Ie/NIGTSoWYK3FEpUF5pSojBkBpQskLmWFOS4tjgQ1xR+LAfsFQ3IvSl1MRZENexZKOtxk2ARDaCFII3MJx9oBEgYu8EY8VAg0Jgvf02ZzJ7RRGaNn3XspJgqoy0UVeJDMga/98oO5MiQ3yaa6Ep29XgnWgufdJOOHSKmk3ly782ge98Wc4Ae99VKcvGZPNPmlidoGaa3jrmyKKUIMACy9aVwwPI+Z3RE3C+VxuRkYB7eReZDc1AtMa68Mve7EEiT7wgJ6+Mz/w+VOdg35dlZH71GCoL4gsYcvxEqT0Y2GevhfZAAw0rysW/lZBtWKIwa6n6itEZQHt0iwcTuVTZFOAn7wJnOQUnFs643lphJgx9Ni/7WbYpcNlGV4rcrr7UT/jxs1Y714/Db0FooTxZwzO8mPvl2HY2TO35jIHKqiGfMNVhiJLPoaSLmS/CXCz2N2JEk6QeBwr4iBhID7oBSo8znNph/4ze3S9uSxznxW4TkTaYqUx8OsTZSaSCU2gT/MXHzfs5PDszcZX5zTaySfKUBGCgQQ63uZinbZoHOC9W559czpeC/7yAt39gFt9dFWVl1M9fD0RA2FAL9mMZ87nnuSt6YvDtQCcm5qp7NfqW/j/UCym6pRfH6IiX5G+9u2lzJ1eQRqob+nrB2MVDWNPsBmpY2LQtOrFYn8Lhs1qQffajZoYNKdu2L1SsmOYPujS7yv0K9ZD8l5kgyXlUkuYWOzttgv3UazokhbQ2gD6ZT0Q3ZIp5A1X4WbR2VZwdwiqwkt2gUqjSBiq1d8yPaAyiQiuVgdDq0gRPd3YpoSKwiv4hrf9sVOVTGQ5zPzpWmvEwSeT1wIKb564WjABfXyH9g0+o+uHba7uWelmg0i/Cchx0sc7+/F9it4Z19xnhOBlpuAkCwkShMgpRN7Fawj3fK0jYs4BnipTxcbAJtI0q/dl6lUFiiq+jH5t2kuNFguagQDt9xtJKxNsV1a1QC3ZaraKnjT+aRnz5qqj7fk++sVFzZ0i39pHg5tvFj8OmsKD+iOpVtJSiIbuKE5NBN+KGxtnUZaHXAn6pfAR7I6u0WEwbvH/4TqwvrpZjE9/o7dxT5dnlAj1SLUuBQVfhN3Uo54Np3RtRWg9DwSALUBHcjumADGeKvJ5qmm9QS7b+WYDvd4iZ1zisrqJNXDcguaaYd5z0BKf9U/JhoXjr+Tnm0ZN/MO8czEWsLhd4JbcgBOs/HMgTGejd66FLD0umkzXThg7RTX54iCA/ESCHsmy5Huu3esPpfOS/0xjz/Js4DtK9r8M5ZG2Isy8d2FR7ri3eR1fHRv3ZUHfqIs9buXiOLpSscwqEp75s95l4yzPBE2AKy6id1I3ZZcF/SK9BrXLhjmDMGUCpVJ9c6ASo0weIRLKN0RBE4dFyBohZ1j9j2bVAVUd+qkef5CTSL331pA+Bub0fneKV2WNBK1jIHfU4jnHvlPavFHL9xMIsAuBhdKnNEJJh113IMuDT2Vy/ofSjhv5SPIxaDg2N4G7cJTlLxNtWApa5ERCTeQjfESQ9jTBcNMEe0VKH4b7Locebqg/ATZFoRUN0gs2sT6O8rvVUJAcLWQRPjlt/iMqcIksf78nxwmt+x2xloV3BhVPaW9HCI5tP++cFlyHC7Gr7VHRfAGgjHGHnpRGcfPyExpnvpSiH6aLxvEOneRs72L8aGxBNnpMQMA1r+vVBvjrcgTNfWJAKBlcGUk1xkTpN0MjQjFysgxihn/uBhmfWHHGXXVQ7EbiwJJyNrAwS+Pue/dnRVSw27tPAS3deI5XzM+yEnd2AXU76VYB++PXt5ITI8xv4xGyKkKL6xJ9SZHAioyIIDyO2E+bQt2ZzPXUwyiPsDwAr5T/nETP84LbftkRz8NISfJOg/b0s5MJg0"
        }
        /**
         * Not picked by any branch of onChanged; it is exposed under a second name just below.
         */
        val sceneNameH: Lazy<String> = lazy {
            "B8NmR8An4f7rjMJaY8WKhsj2YTAILQ91VMxNXk9plU/F8VTGGd1L/t8bhYVKGcLdZNWWtodaiCwOZnDOXHu7Et3FOU46F/c7Uir0KW+jurpssufnBiplJ6eOE06M2WrfG6+x6MIVfpslUo1Yn944QiFAx/+G6VBQ23xdRwBmdpuLn4bk/Exqm4Wi6d9oNGbOpnRwYAzsGoQXJOZ42m04pJWFWvPeF3pJMavte/3X6GVhDNaxcOStp40TS+Vm5O+Ei1b8IFvvh0OVPZNw1vQ7lKro3PoAm4qj1JTVn+OS3VAy"
        }
        /**
         * The shared vertex stage of every scene (ShadertoyProgram reads it): the one packed scene
         * string that onChanged never picks as a style's fragment stage.
         */
        @JvmField
        val vertexShader: Lazy<String> = sceneNameH

        /**
         * Fragment source for style 14, one of the two WAVE scenes.
         */
        val sceneNameI: Lazy<String> = lazy {
            "Mhsl9rZuraJgzYdNBxLLJ3lb5tndsgxOLcryocvdwedcRihtuV0dNXPuaimAFLOS/6d5Ejj7jCwOAxHrH2+Ly2Z1viaoFWICBfX5qkl9YvQ+1z2I08ZjxD2lsrmwEip/nqKiUFJbXiPsGOOVVktzXSW0Ymnf6yV9aesM01skkZDO/O6R37WV5zCDee8hYfnVIwCcRU/WKb9lwa9AbafzNauN41a1EMuO/qp42DGZfSS4HhvYMoxMBxaLT4tjygGNAI2e1itwGP9k01odG4ka8t/mpbd4eT9uhqYfw4yNSzbQwPuh7i3nN7rvn732hbckECQ1NZtzAM2uxTGkc1r05uuR1Cd3JEEXpCjYGWm7H67wqkyZ37ULRioe0qpKfY9HZPAE2WomU/BPhBwqmp++1Yb1/C9WccYVNEEP6Ll5Q3VPIDuJnfaqq7pkalmo+DjszyCAtaziRsw1LwByY+zKGD+2QGWI1OBNaO0gQ1AWlwK9+VWW2MrT4qX4wPbHPDOdjCjxFTX/0oLf1K6HWV2ZqtyCKAw+j2RSzHnWZGc5hO2YOIHzr7p4n9oVpY7/MCsCQxF1F8qUm5+jeNMbCu3XXYlKBOI3GY3BM1CygbljV2qVobVt0TEJLdl+Gfcgd6lBLEhWc8ptE75lcatn0vNMZ0Yl3eZ9Ul4E0SuE6w5EdFCtU8FL+fNSQxcUUjlzVzW/E7X/EVnSPvb5afhCxulnXlMfM2jZJrclgHZ90O46hAY3Tm+vHdjq/BxdLMFrJcHNzHyaSisfWYOIJOOBN/QPbYhjJ8kmgjCZwoel7GQy/n/jDwxz4Jhj8vR7Ok7IWdstre+u21RMiY6mOmw22Zt6PgHI6MPYTME24J9H2Jpu6awStDDMf650/+gdS11SsrpVWc7LTY2zAXEqjpxSgbbGech8d1mwkPEdEMP8kwRG0oJuxPwviHjFyaBRXeFo7Mcb1bns+WKEswBJpiEjE+8HH1qkKRpGPq4T7BOMKC0Bn4A0O8l6KiTV4x2fat+omGRX1l2H/p4vPfJv5HJkV7HCoAE1qyZCyAKdMvZjk/8GXxW4Wv+htsbJDH7ip0XVj+Fjn9dBHtwGdEx+TVVizsYp1PPut2xqOUDb0rKjXFKADF3cPRz2iaeSFCanEiGe7R4scsnOBwDUhc7StnagIgSD7DgtHusW1kHIxQlEr01SiVvN0O4HgxsGQFJnnsenPrBIbhWmXjgZHaXDmgOtX78Tjzid4rsFkPHDkMeASZByuqRfTryYgMzvAn1LUX+Y8dHOm5H0opO4CKKE8aFjqKhzf4MKAydQLj6kRXQUuTUm0xgineQttGt4cLsuMCBS0WuArA4ETBiSdudoLDnsYDV4ce8dYY8Q6V0yqCXAMw2epSJMEZm6uSGoBQH9eBi8pEaJdiFAvKk6MB/uVILDvpx/wGE="
        }
        /**
         * Fragment source for style 2, the other WAVE scene.
         */
        val sceneNameJ: Lazy<String> = lazy {
            "9CnVwCpxWeUpFjA3QmLRcUAbb3AXqZf62Gf/a67XVTY8cLI4WqB8wK/M2tqOJr9BwbhieU/9PMFI23YuaW11uOs+NImHuiDgOG0dJ45xMQswlrKma52/3Z4EkLVWDk1D2b1Jxxz3iYxw3m59iFWO/mk2fl7Y73e12LjMc/aMjgfbus1SMKMe4XOg2B58mbJTYdoiXMd8g+JGZWOy20DyGdsVjsi8sPHtojaqMME8T7DMMK7/b01E5y4iYEKKeS3zyQ7Plx+DuMn68tLYSKmpQqL5ax4v8vRnhdtETOwsJpamPvYe+gYHU7QOuyZ1vzZOMFpaOFUuePH8ecgQtX+A3MolRcYYNG0dvL2pNHBsNT528/zFI4N5MVx4ny03zFoeOjY3h5aBCthZwCJD8bfjbBxLl5fWiUwUmgcQ/4Z3vmZuk3caWft8u1KfIlTDrQBnGcH/LOlXAe5e2WyskcoZsi9GQb4eI1u7uga5bhKxdGTNejo9GQUZ7VukHlGIiXv9hdlejTRSHAkc1LsgVNAa8cib6JNLUbeSvbxK38tLnpFmjj5t/M4CiQwodlZaTRiHXjyiQWiHPw6Eqrl37rLSb8kXiChxgkA9zV3/xtI0BcZD633VIcGuX3nu3cakpDOod/JEu9iJ1H9fE65HZcvOeJQAISpfPgAd+Lu7iGUC+jBjDfjYUIjONxJZaXkbGKFKNvkw+VfyskutdQ5mlOhpmL+tMKDR+lIpOJ3k5Tx83wfwACydFBn1oDwZDY7j6BWdbkzSw0GqqM94Auz5NR5nLfEpSw4007+fb//vXAV8s+Q7rf4BpAAwPJCcUrZ/1MNodDwr0GkFzZN/5X7tA6N5tq/AGwFO3N9chFsahCn6fYRgltiaG2Bp5n5Ki7fKPhX/KdbX5T3N7BdVeHPDsaVL8z87wZmdqbYjiLZfx6zo2Xky"
        }

        /**
         * Static entry point for Java callers that fixes the mode to FFT. It needs the view model
         * because the program size comes from that instance's stored width and height.
         */
        @JvmStatic
        fun newFftScene(viewModel: VisualizerViewModel, shaderCode: String): VisualizerConfig {
            return viewModel.createScene(RenderMode.FFT, shaderCode)
        }
    }
}
