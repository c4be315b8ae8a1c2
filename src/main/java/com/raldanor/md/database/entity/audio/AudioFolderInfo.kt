/*
 * Audio folder identified by its path. Equality and hash use path only, so id, audioCount and the
 * body flags for pen-drive, .nomedia and hidden folders play no part.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.Ignore

import pendrive.PenDriveDevice

/**
 *<pre>
 *     desc : 音乐目录信息
 *</pre>
 */
data class AudioFolderInfo(
    var id: String = "",
    var audioCount: Int = 0,
    var path: String? = null
) {
    @Ignore
    var audioInfoList: List<AudioInfo>? = null//对应该目录下的所有音频
    @Ignore
    var isPenDriveFolder = false//是否是U盘或者SD卡目录下的文件
    @Ignore
    var penDriveDevice: PenDriveDevice? = null//所在的U盘或者SD卡设备
    @Ignore
    var isNoMedia = false//是否为NoMedia目录
    @Ignore
    var isHidden = false//是否是隐藏目录

    override fun equals(other: Any?): Boolean {
        // Any other type reaches Any.equals, which compares identity and so returns false.
        if (other is AudioFolderInfo) {
            return other.path == path
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // A null path hashes to 0, and two folders with null paths are equal.
        return path?.hashCode() ?: 0
    }
}
