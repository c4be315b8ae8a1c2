/*
 * Supplies the device id from AppInfo each time it is called.
 */
package app.room

import app.config5.AppInfo

private val SettingsProvider: () -> String = { AppInfo.deviceId }
