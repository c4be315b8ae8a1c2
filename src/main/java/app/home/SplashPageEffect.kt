/*
 * Suspends while collecting OpenAdHelper.propertyState, so that SplashStateCollector sets splash
 * visibility from each emission.
 */
package app.home

import androidx.compose.runtime.MutableState
import ads2.OpenAdHelper

suspend fun SplashPageEffect(splashVisible: MutableState<Boolean>) {
    val playbackStateHolder = OpenAdHelper.propertyState
    playbackStateHolder.collect(SplashStateCollector(splashVisible))
}
