/*
 * Holds request identity and signing values. Strings default to empty, paddings to zero, and each
 * instance gets a new empty keyMap.
 */
package app.config2

import java.util.HashMap

data class RequestConfig(
    val appId:String = "",
    val anm:String = "",
    val signSecret:String = "",
    val signPadding1:Int = 0,
    val signPadding2:Int = 0,
    val keyMap:HashMap<String,String> = hashMapOf()
)
