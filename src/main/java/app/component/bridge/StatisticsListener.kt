package app.component.bridge

import app.ads.loader.AdRequestHandle

/** What is hooked onto the statistics backend's request handle once there is one (see ComponentDelegate). */
interface StatisticsListener {
    fun attach(handle: AdRequestHandle)
}
