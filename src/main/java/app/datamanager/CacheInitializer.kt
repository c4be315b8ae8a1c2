/*
 * A private factory that builds a new AudioSpaceLiveData on each call.
 */
package app.datamanager

private val CacheInitializer: () -> AudioSpaceLiveData = { AudioSpaceLiveData() }
