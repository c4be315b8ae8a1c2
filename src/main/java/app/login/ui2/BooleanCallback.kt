/*
 * Provides one shared no-op callback that takes a Boolean and ignores it.
 */
package app.login.ui2

val BooleanCallback: (Boolean) -> Unit = {}
