/*
 * Holds the per-session listening statistics that DalleZoHistory fills in and logs; -1 in
 * mostUseEmoji means no emoji was counted.
 */
package app.listen

import com.raldanor.musicplayer.entity.ProfileInfoMsg

data class LtHistoryData(
    var playSongCount: Int = 0,//点歌次数
    var duration: Long = 0L,//收听时长
    var interactTimes: Int = 0,//互动次数
    var mostUseEmoji: Int = -1,//最多用狗头等
    var otherProfile: ProfileInfoMsg = ProfileInfoMsg(),
    var selfProfileInfoMsg: ProfileInfoMsg = ProfileInfoMsg()
)
