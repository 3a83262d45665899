package encoding

import java.io.File

interface Encoder {
    fun encode(data: Any, file: File, options: Options): Boolean
}

/** Options of an encode. */
class Options
