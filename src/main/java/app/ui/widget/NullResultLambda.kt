package app.ui.widget

/**
 * 对任意参数都返回 null 的单例函数
 */
object NullResultLambda : Function1<Any?, Unit?> {
    /**
     * The argument is ignored; one shared instance serves every caller.
     */
    override fun invoke(mediaInfo: Any?): Unit? = null
}
