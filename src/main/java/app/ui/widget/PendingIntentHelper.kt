/*
 * Builds activity and broadcast PendingIntents with mutability flags that match the running API
 * level. Both builders pass the caller's flags through addMutabilityFlags, and on API 34 and up
 * they give an intent with no package this app's package name first. createDefaultBroadcast is a
 * preset of the broadcast builder.
 */
package app.ui.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.context.getContext

object PendingIntentHelper {

    /**
     * On API 31+ exactly one of FLAG_MUTABLE or FLAG_IMMUTABLE is set; on older APIs the flags
     * pass through unchanged.
     */
    fun addMutabilityFlags(flags: Int, isMutable: Boolean): Int {
        var mutabilityFlags = flags

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Example: FLAG_UPDATE_CURRENT with isMutable true gives FLAG_UPDATE_CURRENT or
            // FLAG_MUTABLE, and any FLAG_IMMUTABLE the caller passed is cleared.
            mutabilityFlags = if (isMutable) {
                ((flags or PendingIntent.FLAG_MUTABLE) and PendingIntent.FLAG_IMMUTABLE.inv())
            } else {
                ((flags or PendingIntent.FLAG_IMMUTABLE) and PendingIntent.FLAG_MUTABLE.inv())
            }
        }

        return mutabilityFlags
    }

    fun createActivityPendingIntent(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int,
        isMutable: Boolean
    ): PendingIntent {
        // Changes the caller's Intent object itself; a package that is already set is kept, and on
        // API levels below 34 the intent is left as it is.
        intent.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (`package`.isNullOrEmpty()) setPackage(getContext().packageName)
            }
        }
        // The PendingIntent is built with getContext(), while the broadcast builder below uses the
        // context that is passed in.
        return PendingIntent.getActivity(
            getContext(),
            requestCode,
            intent,
            addMutabilityFlags(flags, isMutable)
        )
    }

    fun createBroadcastPendingIntent(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int,
        isMutable: Boolean
    ): PendingIntent {
        // Same package step as the activity builder, so the intent becomes explicit on API 34 and
        // up unless it already names a package.
        intent.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (`package`.isNullOrEmpty()) setPackage(getContext().packageName)
            }
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            addMutabilityFlags(flags, isMutable)
        )
    }

    /**
     * Mutable broadcast with FLAG_UPDATE_CURRENT, so a request code already in use takes this
     * intent's extras.
     */
    fun createDefaultBroadcast(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        return createBroadcastPendingIntent(
            context = context,
            requestCode = requestCode,
            intent = intent,
            flags = PendingIntent.FLAG_UPDATE_CURRENT,
            isMutable = true
        )
    }
}
