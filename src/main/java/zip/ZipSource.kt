package zip

import functions.ArrayFunction

/** Zips sources' values through [zipper]. */
class ZipSource(@JvmField val zipper: ArrayFunction)
