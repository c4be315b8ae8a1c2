package testsupport

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * The host's part for the home screen's widget service: a phone's service applies an update by provider
 * (`updateAppWidget(ComponentName, RemoteViews)`) to every placed widget of that provider; Robolectric's
 * ShadowAppWidgetManager takes updates by id only. This is Robolectric's own ShadowAppWidgetManager with the update
 * by provider handed to its update of those ids (robolectric.properties, shadows=).
 */
@Implements(AppWidgetManager::class)
class ShadowWidgetService : ShadowAppWidgetManager() {
    @Implementation
    fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
}
