/*
 * Exposes the SearchAudioListLiveData constructor as a function reference for creating instances.
 */
package com.raldanor.ta.datamanager.impl

internal val SearchAudioListFactory = ::SearchAudioListLiveData
