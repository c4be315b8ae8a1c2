package ads2

/**
 * How the app came to show a full-screen ad: a cold start of the process, a warm start (also the
 * default for other full-screen ads) or a hot return from the background.
 */
enum class LaunchType {
    Cold,
    Warm,
    Hot
}
