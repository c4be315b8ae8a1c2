/*
 * Declares loading the DbTaskThread records for one task key and saving several.
 */
package app.download.db;

import java.util.ArrayList;

public interface RecordRepository {

    ArrayList<DbTaskThread> findRecordsByKey(String taskKey);

    void saveRecords(DbTaskThread... taskThreads);
}
