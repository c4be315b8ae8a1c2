/*
 * A stateless singleton that implements three DAO interfaces by forwarding each call to a DAO of
 * BaseDatabase.instance, so callers can use one object for the room-info, play-history and
 * transfer-playlist tables. The database instance is looked up on every call rather than held, and
 * no method adds caching or transactions of its own. Only update(AudioFileInfo) does more than
 * delegate: it reads the stored row and writes back a merged copy.
 */
package app.cache

import app.dao.NewsDao
import app.dao.PlayHistoryDao
import app.dao.VideoConvertDao
import app.database.entity.AudioFileInfo
import app.database.entity.NewDataInfo
import app.database.entity.PlayHistoryInfo
import com.raldanor.musicplayer.db.BaseDatabase

object CacheDataSource: VideoConvertDao, PlayHistoryDao, NewsDao {
    override fun count2(): Int {
        return BaseDatabase.instance.roomInfoDao.count2()
    }

    override fun getPage(
        page: Int,
        pageSize: Int
    ): List<NewDataInfo> {
        return BaseDatabase.instance.roomInfoDao.getPage(page, pageSize)
    }

    /**
     * Spreads the vararg back out so the DAO receives each row as its own argument, and returns
     * whatever ids the DAO gives back.
     */
    override fun insert(vararg dbNewDataInfo: NewDataInfo): List<Long> {
        return BaseDatabase.instance.roomInfoDao.insert(*dbNewDataInfo)
    }

    // NewsDao
    override fun countAll(): Int = BaseDatabase.instance.roomInfoDao.countAll()

    override fun getById(id: String): NewDataInfo? = BaseDatabase.instance.roomInfoDao.getById(id)

    override fun countUnread(): Int = BaseDatabase.instance.roomInfoDao.countUnread()

    override fun markRead(id: String) {
        BaseDatabase.instance.roomInfoDao.markRead(id)
    }

    override fun getById2(id: String): PlayHistoryInfo? {
        return BaseDatabase.instance.playHistoryDao.getById2(id)
    }

    override fun getPlayHistoryPage(
        page: Int,
        hideSongList: List<String>,
        expireDay: Long
    ): List<String>? {
        return BaseDatabase.instance.playHistoryDao.getPlayHistoryPage(page,hideSongList,expireDay)
    }

    /**
     * Read-modify-write: only path, audioPath and flags are copied from the argument onto the
     * stored row, so every other field keeps its stored value; for example, an info with a new
     * path but a stale title changes only the path. Returns the DAO's update result, or -1 when no
     * row has that id, so callers can tell a missing row from a zero-row update.
     */
    override fun update(info: AudioFileInfo): Int {
        val item = getById3(info.id)
        if (null != item) {
            item.path = info.path
            item.audioPath = info.audioPath
            item.flags = info.flags
            return BaseDatabase.instance.transferPlaylistDao.update(item)
        }
        return -1
    }

    override fun getById3(id: String): AudioFileInfo? {
        return BaseDatabase.instance.transferPlaylistDao.getById3(id)
    }

    /**
     * Deletes from play history, while deleteById below deletes from the transfer-playlist table,
     * so the two are not a matching pair.
     */
    override fun deleteByIds(ids: List<String>): Int {
        return BaseDatabase.instance.playHistoryDao.deleteByIds(ids)
    }

    override fun deleteById(id: String): Int {
        return BaseDatabase.instance.transferPlaylistDao.deleteById(id)
    }

    override fun getCount(): Int {
        return BaseDatabase.instance.playHistoryDao.getCount()
    }

    override fun getLastPlayTime(): Long {
        return BaseDatabase.instance.playHistoryDao.getLastPlayTime()
    }

    override fun getPlayCountSince(expireDay: Long): Long {
        return BaseDatabase.instance.playHistoryDao.getPlayCountSince(expireDay)
    }

    override fun update(info: PlayHistoryInfo): Int {
        return BaseDatabase.instance.playHistoryDao.update(info)
    }

    /**
     * Unlike the NewDataInfo insert above, this returns nothing, so callers get no inserted row
     * ids.
     */
    override fun insert(vararg history: AudioFileInfo)  {
        BaseDatabase.instance.transferPlaylistDao.insert(*history)
    }

    override fun getRecentHistoryPage(
        page: Int,
        hideSongList: List<String?>,
        expireDay: Long
    ): List<String> {
        return BaseDatabase.instance.playHistoryDao.getRecentHistoryPage(page,hideSongList,expireDay)
    }

    override fun getPageByIds(
        page: Int,
        pageSize: Int,
        list: List<Int?>
    ): List<NewDataInfo?> {
        return BaseDatabase.instance.roomInfoDao.getPageByIds(page, pageSize, list)
    }

    override fun searchHistory(
        artist: String,
        hideSongList: List<String?>
    ): List<PlayHistoryInfo?> {
        return BaseDatabase.instance.playHistoryDao.searchHistory(artist,hideSongList)
    }

    override fun getByPath(path: String): AudioFileInfo {
        return BaseDatabase.instance.transferPlaylistDao.getByPath(path)
    }

    override fun getAll(): List<AudioFileInfo?> {
        return BaseDatabase.instance.transferPlaylistDao.getAll()
    }

    override fun insert (info: PlayHistoryInfo) {
        BaseDatabase.instance.playHistoryDao.insert(info)
    }

    override fun deleteBefore(expireDay: Long): Int {
        return BaseDatabase.instance.playHistoryDao.deleteBefore(expireDay)
    }

    /** This object, under the name the Java-style callers read it by. */
    val instance: CacheDataSource
        get() = this
}
