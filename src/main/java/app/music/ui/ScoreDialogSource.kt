package app.music.ui

import app.util.AnalyticsEvents

private var scoreDialogSourceValue: String? = null

/** Where the start's rating dialog was opened from, for its report. */
internal var AnalyticsEvents.scoreDialogSource: String?
    get() = scoreDialogSourceValue
    set(value) {
        scoreDialogSourceValue = value
    }
