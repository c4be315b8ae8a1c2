/*
 * Declares a Room DAO with a method returning all VideoCollectionInfo items and a reset operation.
 */
package app.audio.dao;

import androidx.room.Dao;

import java.util.ArrayList;
import com.raldanor.ta.database.entity.video.VideoCollectionInfo;

@Dao
public interface VideoCollectionDao {

    ArrayList<VideoCollectionInfo> getItems();

    void reset();

}
