package ads.pangle

import com.bytedance.sdk.openadsdk.api.init.PAGSdk

/** Logs how the Pangle SDK's init ended; the factory asks PAGSdk.isInitSuccess() before each load. */
class PangleInitCallback : PAGSdk.PAGInitCallback {
    override fun success() {
        PangleAdapterFactory.PangleLog.log("init success")
    }

    override fun fail(code: Int, message: String?) {
        PangleAdapterFactory.PangleLog.log("init fail, $code, $message")
    }
}
