/*
 * Reports a finished upload by md5, with an optional name.
 */
package com.raldanor.musicplayer.entity

import androidx.annotation.Keep

@Keep
data class UploadFinishMsg(val md5: String = "", val name: String? = null) {

}
