package app.cache.segment

/**
 * 描述缓存失败时的错误信息。
 *
 * @property code 错误码。不同的值代表不同的错误类型：
 * - 1: 请求失败（HTTP响应不成功或没有响应体）
 * - 3: 请求过程中抛出异常
 *
 * @property msg 错误信息的文本描述。
 */
data class CacheError(
    val code: Int,
    val msg: String
)
