package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the block on the main thread and gives its result. */
suspend fun <T> mainContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
