/*
 * Invokes the optional callback; a null callback does nothing.
 */
package com.raldanor.ta.datamanager.impl

suspend fun sortTypeCallbackCoroutine(callback: (() -> Unit)?) {
    callback?.invoke()
}
