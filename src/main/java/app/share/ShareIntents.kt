package app.share

/** The share actions (ShareViewModel.ShareIntents) under the top-level name the room pages import. */
typealias ShareIntents = ShareViewModel.ShareIntents
