package testsupport

import kotlin.concurrent.thread

/** Runs [block] on a thread of its own, as the app's database work runs off the main thread, and returns its result. */
fun <T> onDbThread(block: () -> T): T {
    var result: Result<T>? = null
    thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}
