package app.common

import app.compose.logDebug

/** Runs block, logging and dropping any exception it throws (work that must not stop its caller). */
inline fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        logDebug("runSafely: $e", "runSafely")
    }
}
