/*
 * Pairs a string key with an integer resource id.
 */
package app.dallezo

data class LtChatData(val key: String, val resId: Int)
