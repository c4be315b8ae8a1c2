package app.state

/**
 * Load state of a network-backed home section. The error states tell whether cached content is
 * still shown.
 */
enum class LoadState {
    INIT,
    LOADING,
    COMPLETED,
    NETWORK_ERROR_HAS_CACHE,
    NETWORK_ERROR_NO_CACHE,
}
