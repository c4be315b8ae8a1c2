/*
 * Base for parameter sources; putParam writes into the map getParams returns, then notifies the
 * listener.
 */
package app.analytics

import java.util.HashMap

import app.callback2.ParamListener

abstract class ParamProvider {

    var listener: ParamListener? = null

    abstract fun getParams(): HashMap<String, String>

    fun putParam(key: String, value: String) {
        getParams()[key] = value
        listener?.onPair(key, value)
    }
}
