/*
 * Holds tracking SharedPreferences, an a0_2, and a String-to-JSONObject function. The function
 * defaults to SearchState when none is supplied.
 */
package app.ads

import android.content.SharedPreferences
import com.chartboost.sdk.impl.a0_2
import org.json.JSONObject

internal class TrackingPrefs (
    private val sharedPreferences: SharedPreferences,
    private val trackingBodyBuilder: a0_2,
    private val jsonFactory: Function1<String, JSONObject> = SearchState
) {

}
