/*
 * Factory lambda that returns a new MutableLiveData<Any>, with no value set, on each call.
 */
package com.raldanor.ta.datamanager.impl

import androidx.lifecycle.MutableLiveData

private val MutableLiveDataFactoryG = { MutableLiveData<Any>() }
