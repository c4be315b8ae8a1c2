/*
 * Animates one song's part of a batch fix progress bar held in the shared PlayerUiState room list.
 * It sets status 1, starts fixProgress at the beginning of song fixIndex's share, then advances it
 * in eleven random steps.
 */
package dorrerix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.intent2.PlayerUiState
import kotlin.random.Random

class DorreRixProgressAnimation(
    private val fixNum: Int,
    private val fixIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlayerUiState.roomList.value = PlayerUiState.roomList.value.copy(
            status = 1
        )
        val singleProgress = 1.0f / this.fixNum
        var currentProgress = this.fixIndex * singleProgress
        PlayerUiState.roomList.value = PlayerUiState.roomList.value.copy(
            fixProgress = currentProgress
        )
        val randomDelays = ArrayList<Long>()
        repeat(11) {
            randomDelays.add(Random.nextLong(120L, 180L))
        }
        val n = randomDelays.size
        // 每次随机延时后推进进度，进度已被更新到更大值或超出当前歌曲区间时结束
        for (index in 0 until n) {
            delay(randomDelays[index])
            // Each step adds delay/1500 of one share; e.g. fixNum 4, fixIndex 1 and a 150 ms delay
            // move progress from 0.25 to 0.275.
            currentProgress += randomDelays[index].toFloat() / 1500.0f * singleProgress
            // Ends without writing if another writer already pushed progress further, or if this
            // song's share would be exceeded.
            if (PlayerUiState.roomList.value.fixProgress > currentProgress || currentProgress > (this.fixIndex + 1) * singleProgress) return
            PlayerUiState.roomList.value = PlayerUiState.roomList.value.copy(
                fixProgress = currentProgress
            )
        }
    }
}
