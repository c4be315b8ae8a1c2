package app.media.migrate

/** What a repository is handed to migrate (VideoRepo takes a migration.MigrateListener). */
typealias FileInfoRecord = Any
