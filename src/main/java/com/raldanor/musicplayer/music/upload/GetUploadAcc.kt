/*
 * Holds nullable upload credential fields: policy, access key id, signature, host and directory.
 */
package com.raldanor.musicplayer.music.upload

import androidx.annotation.Keep

@Keep
data class GetUploadAcc(val policy: String? = null, val ossAccessKeyId: String? = null, val signature: String? = null, val host: String? = null, val dir: String? = null)
