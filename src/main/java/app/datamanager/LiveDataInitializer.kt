/*
 * A private factory that returns a new, empty MutableLiveData<Any> on each call.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData

private val LiveDataInitializer: () -> MutableLiveData<Any> = { MutableLiveData<Any>() }
