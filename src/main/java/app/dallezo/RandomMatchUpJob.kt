/*
 * Restarts random matching: stamps the match time, clears the request and miss counters, turns
 * randomEnabled off, then asks for a room.
 */
package app.dallezo

object RandomMatchUpJob {

    suspend fun run() {
        // 重置匹配数据
        DalleZoRandomMatchManager.lastMatchTime =
            System.currentTimeMillis()
        DalleZoRandomMatchManager.totalReqCount = 0
        DalleZoRandomMatchManager.normalRoomMissCount = 0
        DalleZoRandomMatchManager.sysRoomMissCount = 0
        DalleZoRandomMatchManager.randomEnabled = false
        // Runs after the resets, so the pick sees the cleared counters.
        DalleZoRandomMatchManager.pickRoomToMatch()
    }
}
