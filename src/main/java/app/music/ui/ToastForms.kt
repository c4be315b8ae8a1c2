package app.music.ui

/** A short toast of this text, in the form the batch page calls it (`toast(show = true)`). */
internal fun String.toast(show: Boolean) = app.util.toast(this, true)
