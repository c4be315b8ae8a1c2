package route

/** The routes the player's notification and media session open, by the names they read. */
object Routes {
    object MusicPlayPage {
        /** The now-playing page's route (the app's MusicPlayPage). */
        val page: String get() = app.intent2.MusicPlayPage.route
    }
}
