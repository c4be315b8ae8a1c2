package app.dallezo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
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
import channels.NotificationChannelCompat;
import personalise.AppIconSettingPageKt;

public final class NotificationHelper {   
    /**
     * Posts a notification with the given text; exceptions while posting are caught and dropped.
     */
    public static void showNotification(String text) {
        Context appContext = AppContext.getAppContext();
        NotificationCompat.k_2 builder = new NotificationCompat.k_2(appContext, "channel_id_10001");
        builder.t.icon = R.drawable.icon_status_bar_logo;
        // 16 is Notification.FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
        builder.g(16, true);
        builder.p = 1;
        builder.j = 1;
        builder.f(-1);
        builder.d(app.compose.getLocalizedString(2131953185));
        builder.d(text);
        Context appContext2 = AppContext.getAppContext();
        // Truncated uptime serves as the request code, so successive calls usually get distinct
        // PendingIntents.
        int elapsedRealtime = (int) SystemClock.elapsedRealtime();
        Intent createLauncherIntent = AppIconSettingPageKt.createLauncherIntent();
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
        // non-activity context.
        createLauncherIntent.addFlags(268435456);
        kotlin.Unit unit = kotlin.Unit.a;
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT.
        builder.g = PendingIntentHelper.createActivityPendingIntent(appContext2, elapsedRealtime, createLauncherIntent, 134217728, true);
        try {
            // Notification channels exist only from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) com.google.android.gms.ads.internal.util.f_2.a(AppContext.getAppContext());
                if (manager != null) {
                    com.facebook.ads.internal.dynamicloading.a_2.d();
                    NotificationChannel channel = com.android.billingclient.api.e_2.a();
                    NotificationChannelCompat.setup(channel);
                    manager.createNotificationChannel(channel);
                }
            }
            NotificationManagerCompat.from(appContext).b(builder.b(), 2);
        } catch (Throwable th) {
            kotlin.ResultKt.a(th);
        }
    }
}
