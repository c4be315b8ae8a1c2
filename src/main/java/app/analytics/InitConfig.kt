/*
 * Carries the value that init passes to DeviceParams when building the device provider.
 */
package app.analytics

data class InitConfig(val anm: String)
