package app.component.bridge

import app.ads.loader.AdRequestHandle
import app.ads.loader.ReportEvent

/**
 * Adapts a ReportEvent to StatisticsListener by installing it as the listener on each handle
 * passed to attach.
 */
internal class ComponentDelegate(private val component: ReportEvent) : StatisticsListener {

    override fun attach(handle: AdRequestHandle) {
        handle.setListener(component)
    }
}
