/*
 * Loads one folder into the video database, returning the repository's result.
 */
package app.datamanager

fun homeVideoPreloadTask(
    folderName: String
) = VideoDataManager.videoRepo.loadFolderToDb(folderName, true, null)
