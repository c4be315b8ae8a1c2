/*
 * A lambda that creates a new, empty untyped MutableLiveData on each call.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData

internal val MutableLiveDataFactory2 = { MutableLiveData<Any?>() }
