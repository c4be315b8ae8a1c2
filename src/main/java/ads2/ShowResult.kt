package ads2

/** The outcome of showing a rewarded ad: shown, failed to show, or no ad to show. */
enum class ShowResult {
    Suc,
    Fail,
    NoAd
}
