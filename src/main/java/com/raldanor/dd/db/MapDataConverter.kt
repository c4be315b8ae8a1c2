package com.raldanor.dd.db

/**
 * The database's type converter class, named in DownloadDatabase_Impl's required converters; the
 * DAOs turn header maps into JSON themselves (MetadataDao).
 */
class MapDataConverter
