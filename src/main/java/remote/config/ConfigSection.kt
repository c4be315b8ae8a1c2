package remote.config

import app.json.ConfigReaders

/** The values of one remote config function (a section and function key), read by key. */
class ConfigSection(val values: ConfigReaders)
