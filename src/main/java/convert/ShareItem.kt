package convert

/** The name the converter queue knows its task by (the R8 name of Mp3Convert). */
typealias ShareItem = Mp3Convert
