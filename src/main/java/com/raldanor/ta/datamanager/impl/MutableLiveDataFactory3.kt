/*
 * Holds a lambda returning a new empty MutableLiveData on each call.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData

private val createMutableLiveData = {
    MutableLiveData<Any>()
}
