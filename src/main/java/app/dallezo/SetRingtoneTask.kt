/*
 * Makes an audio file the default ringtone, alarm or notification sound, in any combination.
 * execute first looks up an existing MediaStore Uri for the path with ExistsUriQueryTask, and only
 * when none is found inserts one with RingtoneInsertTask; both run on the IO dispatcher. The Uri
 * is then set with RingtoneManager for each requested type, and a second-SIM ringtone setting is
 * written when SimInfoHolder's values match. Any throwable makes execute return false.
 */
package app.dallezo

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import app.util.SimInfoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetRingtoneTask(
    private val context: Context,
    private val path: String,
    private val title: String,
    private val isRingtone: Boolean,
    private val isAlarm: Boolean,
    private val isNotification: Boolean,
) {
    suspend fun execute(): Boolean {
        return try {
            var existsUri: Uri?

            existsUri = withContext(Dispatchers.IO) {
                ExistsUriQueryTask(context, path).getExistsUri()
            }
            if (existsUri == null) {
                existsUri = withContext(Dispatchers.IO) {
                    // The arguments follow RingtoneInsertTask's constructor, where isNotification
                    // comes before isAlarm, the reverse of this class.
                    RingtoneInsertTask(context, path, title, isRingtone, isNotification, isAlarm).insert()
                }
            }

            // A failed insert leaves existsUri null, which fails the task.
            if (existsUri == null) return false
            if (isRingtone) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, existsUri)
            }
            if (isAlarm) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, existsUri)
            }
            if (isNotification) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, existsUri)
            }
            try {
                // An exception from the SIM lookup is caught here, so it does not turn an already
                // applied default sound into a false result.
                if (SimInfoHolder.dualSimStatus[0] == SimInfoHolder.simInfo().mSubscriptionId) {
                    Settings.System.putString(context.contentResolver, "ringtone_sim2", existsUri.toString())
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            true
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }
}
