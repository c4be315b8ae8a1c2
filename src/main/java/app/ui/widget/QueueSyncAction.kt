/*
 * Gives a vibration callback, used as the reorder list's onDrag handler.
 */
package app.ui.widget

import app.util.VibrateUtils

internal val QueueSyncAction: () -> Unit = { VibrateUtils.vibrate() }
