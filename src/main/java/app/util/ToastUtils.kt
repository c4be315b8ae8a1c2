package app.util

/**
 * Short toasts from any thread; see toast.
 */
object ToastUtils {

    @JvmStatic
    fun show(msg: String?) = toast(msg.orEmpty())

    @JvmStatic
    fun showToast(msg: String?) = toast(msg.orEmpty())

    @JvmStatic
    fun toast(msg: String?) = toast(msg.orEmpty(), true)
}
