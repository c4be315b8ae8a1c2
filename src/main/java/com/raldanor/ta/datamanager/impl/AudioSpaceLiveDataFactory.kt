/*
 * Exposes the AudioSpaceLiveData constructor as a function reference for creating instances.
 */
package com.raldanor.ta.datamanager.impl

internal val AudioSpaceLiveDataFactory = ::AudioSpaceLiveData
