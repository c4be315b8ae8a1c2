/*
 * Posts a high-priority notification with a localized title and the given text, which opens the
 * app's launcher intent when tapped. The channel is created or refreshed on each call before
 * posting. Any error thrown while creating the channel or posting is caught and its failure value
 * dropped, so those steps never throw to the caller.
 */
package app.dallezo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.raldanor.musicplayer.R;

import app.compose.CommonUtilsKt;
import app.context.AppContext;
import app.ui.widget.PendingIntentHelper;

public final class NotificationHelper {   
    public static void showNotification(String text) {
        Context appContext = AppContext.getAppContext();
        // This channel id must match the one created below, or on API 26 and later the
        // notification is posted to a channel that may not exist.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "channel_id_10001");
        builder.setSmallIcon(R.drawable.icon_status_bar_logo);
        // Tapping the notification dismisses it.
        builder.setAutoCancel(true);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentTitle(CommonUtilsKt.getLocalizedString(2131953185));
        builder.setContentText(text);
        Context appContext2 = AppContext.getAppContext();
        // Uptime in milliseconds, cast to int, serves as the pending intent's request code, so
        // calls made in different milliseconds get distinct pending intents.
        int elapsedRealtime = (int) SystemClock.elapsedRealtime();
        Intent createLauncherIntent = personalise.AppIconSettingPageKtKt.createLauncherIntent();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        createLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntentHelper.INSTANCE.createActivityPendingIntent(appContext2, elapsedRealtime, createLauncherIntent, PendingIntent.FLAG_UPDATE_CURRENT, true));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = AppContext.getAppContext().getSystemService(NotificationManager.class);
                if (manager != null) {
                    NotificationChannel channel = new NotificationChannel("channel_id_10001", "notification", NotificationManager.IMPORTANCE_HIGH);
                    // The channel has no sound even though DEFAULT_ALL is set on the builder; on
                    // API 26 and later the channel's settings govern sound.
                    channel.setSound(null, null);
                    manager.createNotificationChannel(channel);
                }
            }
            // The fixed id 2 means each new notification replaces the previous one rather than
            // stacking.
            NotificationManagerCompat.from(appContext).notify(2, builder.build());
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
    }
}
