package app.datamanager

import androidx.lifecycle.b0_2

/**
 * Factory giving a new instance on every call.
 */
private val LiveDataInitializer: () -> b0_2<Any> = { b0_2<Any>() }
