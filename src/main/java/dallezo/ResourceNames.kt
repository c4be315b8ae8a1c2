package dallezo

import app.compose.orDefaultInt
import app.intent2.getResourceIdByName

/*
 * Resource ids looked up by name (app.intent2's getResourceIdByName), in the call forms the listen-together screens
 * use: profile photos "icon_lt_profile_photo_N" and nicknames "lt_nickname_N".
 */

internal fun getResourceIdByName(name: String, type: String): Int = name.getResourceIdByName(type)

internal fun getResId(name: String, type: String): Int = name.getResourceIdByName(type)

internal fun String.getStringResId(): Int = getResourceIdByName("string")

/** [value] unless it is unset (0 or below), else [defaultVal]'s id. */
internal fun orDefaultInt(value: Int, defaultVal: () -> Int): Int = value.orDefaultInt(defaultVal)
