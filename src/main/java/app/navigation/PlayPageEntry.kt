package app.navigation

/** One-shot flags set by whoever opens the now-playing page; the page reads and clears them. */
object PlayPageEntry {
    var showGuide = false
    var showTips = false
}
