/*
 * Lambda that starts fetchData in the app scope and returns Unit without waiting.
 */
package com.raldanor.ta.datamanager.impl

import kotlinx.coroutines.launch
import app.util.AppScopes as AppCoroutineScopes

private val FetchDataLauncher = {
    AppCoroutineScopes.appScope().launch { fetchData() }
    Unit
}
