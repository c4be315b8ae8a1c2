package app.ui.mine

import app.remoteconfig.FunctionInfo

/**
 * Holds one section's lists of FunctionInfo, grouped by string key.
 */
data class DebugRemoteConfigInfo(val section: String, val functions: Map<String, List<FunctionInfo>>)
