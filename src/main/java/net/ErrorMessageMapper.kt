package net

/**
 * Messages of their own for server status codes (BaseViewModel shows one when a request fails with that status,
 * else its own failure text). No status has one in this app, so the failure text is always shown.
 */
object ErrorMessageMapper {
    val messages: Map<String, String> = emptyMap()
}
