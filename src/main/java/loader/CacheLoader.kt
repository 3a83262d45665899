package loader

/** A loader over its cache. */
class CacheLoader(@JvmField val cache: LoaderCache, @JvmField val kind: Int) : Loader

class LoaderCache(@JvmField val kind: Int)
