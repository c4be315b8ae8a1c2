package testsupport

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * The host's part for the home screen's widget service: a phone's service applies an update by provider
 * (`updateAppWidget(ComponentName, RemoteViews)`) to every placed widget of that provider; Robolectric's
 * ShadowAppWidgetManager takes updates by id only. This is Robolectric's own ShadowAppWidgetManager with the update
 * by provider handed to its update of those ids (robolectric.properties, shadows=). Its launcher pins, as a phone's
 * does (a test may turn that off): a pin request is placed as the user's Add places it.
 */
@Implements(AppWidgetManager::class)
class ShadowWidgetService : ShadowAppWidgetManager() {
    init {
        setRequestPinAppWidgetSupported(true)
    }

    @Implementation
    fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)

    /**
     * The user's Add in the launcher's pin dialog: a widget id bound to [provider] (Robolectric's own pin), the
     * provider's APPWIDGET_ENABLED for its first widget and APPWIDGET_UPDATE for the new one, as the service sends
     * them, then [callback] with the new widget's id.
     */
    @Implementation
    override fun requestPinAppWidget(provider: ComponentName, extras: Bundle?, callback: PendingIntent?): Boolean {
        val placed = getAppWidgetIds(provider)
        if (!super.requestPinAppWidget(provider, extras, null)) return false
        val id = getAppWidgetIds(provider).first { it !in placed }
        val context = RuntimeEnvironment.getApplication()
        if (placed.isEmpty()) context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider))
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        callback?.send(context, 0, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        return true
    }
}
